/*
 * Hosts the eight master tabs and their add forms, and lends its static helpers to
 * Fragment_Account_Masters. Selecting a tab builds a fresh list fragment and stores reloadPage,
 * which the forms pass to saved so a successful add reloads the page shown. Units, taxes and
 * executives are added through formDialog dialogs. Items, brands, categories, customers and
 * suppliers are added through MasterForm dialog fragments, which may be opened from other screens
 * and then get no reload from reloadOf. On success saved closes the form, shows an info dialog and
 * reloads; otherwise it shows a toast.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The masters: one tab per master list (items, brands, categories, units, taxes, executives,
 * customers, suppliers). Each list's add button comes back here through LoadPopup_*, which opens
 * the add form; after a save the list shown is reloaded.
 */
public class Fragment_Masters extends Fragment {

    /**
     * Reloads the list of the tab shown.
     */
    Runnable reloadPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title order fixes showPage's positions. The bar is then made scrollable so all eight
        // tabs keep their width and scroll sideways.
        View rootView = tabs(inflater, container, new String[]{"Items", "Brand", "Category", "Unit", "Tax", "Executive", "Customer", "Supplier"}, this::showPage);
        ((TabLayout) rootView.findViewById(R.id.tab_layout)).setTabMode(TabLayout.MODE_SCROLLABLE);
        return rootView;
    }

    /**
     * The dashboard's tab layout with the given tabs; picking one shows its page, and the first
     * shows at once.
     */
    static View tabs(LayoutInflater inflater, ViewGroup container, String[] titles, IntConsumer showPage) {
        // The layout must hold tab_layout and simpleFrameLayout, where the showPage of both
        // containers puts its pages.
        View rootView = inflater.inflate(R.layout.dashbord_layout, container, false);
        TabLayout tab_layout = rootView.findViewById(R.id.tab_layout);
        for (String title : titles) {
            TabLayout.Tab tab = tab_layout.newTab();
            tab.setText(title);
            tab_layout.addTab(tab);
        }
        // Only a new selection shows a page; reselecting the current tab does nothing, so it does
        // not reload.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage.accept(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tabs are added before the listener is attached, so the first tab's initial selection
        // reaches no listener. This call shows that tab's page directly.
        showPage.accept(0);
        return rootView;
    }

    /**
     * Shows the list of one tab, handing it this container for its add button.
     */
    private void showPage(int position) {
        Fragment page;
        // Positions follow the titles: 0 items, 1 brand, 2 category, 3 unit, 4 tax, 5 executive, 6
        // customer, and any other value supplier.
        switch (position) {
            case 0: {
                Fragment_Items items = Fragment_Items.newInstance();
                // Hands this container to the page so its add button can call the matching
                // LoadPopup method.
                items.addFragment(this);
                // Replaced on each switch, so it reloads the page built last, passing that page's
                // current view.
                reloadPage = () -> items.Loadvalues(items.getView());
                page = items;
                break;
            }
            case 1: {
                Fragment_Brand brand = Fragment_Brand.newInstance();
                brand.addFragment(this);
                reloadPage = () -> brand.Loadvalues(brand.getView());
                page = brand;
                break;
            }
            case 2: {
                Fragment_Categories category = Fragment_Categories.newInstance();
                category.addFragment(this);
                reloadPage = () -> category.Loadvalues(category.getView());
                page = category;
                break;
            }
            case 3: {
                Fragment_Uom uom = Fragment_Uom.newInstance();
                uom.addFragment(this);
                reloadPage = () -> uom.Loadvalues(uom.getView());
                page = uom;
                break;
            }
            case 4: {
                Fragment_Tax tax = Fragment_Tax.newInstance();
                tax.addFragment(this);
                reloadPage = () -> tax.Loadvalues(tax.getView());
                page = tax;
                break;
            }
            case 5: {
                Fragment_Executive executive = Fragment_Executive.newInstance();
                executive.addFragment(this);
                reloadPage = () -> executive.Loadvalues(executive.getView());
                page = executive;
                break;
            }
            case 6: {
                // Constants.RegistrationStatic is set to the page's type before the page is made:
                // 1 here, and 2 in the supplier case.
                Constants.RegistrationStatic = 1;
                Fragment_CustomerReg customer = Fragment_CustomerReg.newInstance();
                customer.addFragment(this);
                reloadPage = () -> customer.Loadvalues(customer.getView());
                page = customer;
                break;
            }
            default: {
                Constants.RegistrationStatic = 2;
                Fragment_SupplierReg supplier = Fragment_SupplierReg.newInstance();
                supplier.addFragment(this);
                reloadPage = () -> supplier.Loadvalues(supplier.getView());
                page = supplier;
                break;
            }
        }
        // Replacing drops the previous tab's page, so only the current page sits in
        // simpleFrameLayout.
        getChildFragmentManager().beginTransaction().replace(R.id.simpleFrameLayout, page).commit();
    }

    /**
     * Creates a new ApiInterface on each call, from the client ApiClient returns for the context.
     */
    static ApiInterface api(Context context) {
        return ApiClient.getClient(context).create(ApiInterface.class);
    }

    /**
     * A form dialog as the edit popups build them: no title, full width, closed only by its
     * buttons.
     */
    static Dialog formDialog(Context context, int layout) {
        // Built like the adapters' dialog but full width, so form fields get the screen's width.
        // Because it is not cancelable, only its buttons or a successful save close it.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Marks each empty field "Required"; tells whether all were filled.
     */
    static boolean required(EditText... fields) {
        // Checks every field without stopping, so all empty ones get the mark in one pass, and
        // focus ends on the last empty field. Text of spaces only counts as empty, so "  " fails.
        boolean valid = true;
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("Required");
                field.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    static String text(EditText field) {
        // Trimmed, so every value these forms send has no surrounding spaces.
        return field.getText().toString().trim();
    }

    /**
     * The reload of the masters list under a form, or nothing for forms opened from other screens.
     */
    static Runnable reloadOf(Fragment masters) {
        // The MasterForms pass their parent here. A form opened by Fragment_Masters gets the
        // reload of the list shown; one opened from another screen gets null, which saved skips.
        return masters instanceof Fragment_Masters ? ((Fragment_Masters) masters).reloadPage : null;
    }

    /**
     * Answers an add: on success closes the form, says so and reloads the list shown (reload may
     * be null).
     */
    static Callback<BResponse> saved(Context context, Runnable reload, String what, Runnable close) {
        return new Callback<BResponse>() {
            @Override
            public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                // Success needs both a 200 code and IsSuccess. The close runs first, then the info
                // dialog, then the reload.
                if (response.code() == 200 && response.body().IsSuccess) {
                    close.run();
                    showInfo(context, what + " added successfully...");
                    if (reload != null) {
                        reload.run();
                    }
                } else {
                    // A 200 reply with IsSuccess false shows the server's ReturnMessage; any other
                    // code shows the generic text.
                    Toast.makeText(context, response.code() == 200 ? response.body().ReturnMessage : "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BResponse> call, Throwable t) {
                // On a network failure the form stays open with its entries, so Save can be tapped
                // again.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        };
    }

    static void showInfo(Context context, String message) {
        // The info dialog keeps the window's default size, unlike formDialog, and only its OK
        // closes it.
        Dialog dialog_win = new Dialog(context);
        dialog_win.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_win.setContentView(R.layout.dialog_info);
        dialog_win.setCancelable(false);
        ((TextView) dialog_win.findViewById(R.id.title)).setText("Info");
        ((TextView) dialog_win.findViewById(R.id.content)).setText(message);
        // Uses the same dialog_info layout as the adapters' success dialog, with only the OK
        // button left.
        dialog_win.findViewById(R.id.btn_no).setVisibility(View.GONE);
        AppCompatButton ok = dialog_win.findViewById(R.id.btn_yes);
        ok.setText("OK");
        ok.setOnClickListener(view -> dialog_win.dismiss());
        dialog_win.show();
    }

    private void showForm(DialogFragment form) {
        // setStyle takes effect only when called before the dialog is created, hence before show.
        form.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // Shown as a child of this fragment, so the form's getParentFragment is this container and
        // reloadOf finds reloadPage.
        form.show(getChildFragmentManager().beginTransaction(), "master");
    }

    public void LoadPopup_Items(View v) {
        showForm(new Master_ItemDetails());
    }

    public void LoadPopup_Brands(View v) {
        showForm(new Master_Brand());
    }

    public void LoadPopup_Category(View v) {
        showForm(new Master_Category());
    }

    /**
     * Opens the customer (1) or supplier (2) form.
     */
    public void LoadPopup(View v, int type) {
        // Type 2 gives the supplier form; 1 or any other value gives the customer form.
        // RegistrationStatic is set to the same value.
        Constants.RegistrationStatic = type;
        Master_Registration registration = new Master_Registration();
        registration.setsupplier(type == 2);
        showForm(registration);
    }

    public void LoadPopup_Uom(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.activity_mstr_uom);
        AppCompatEditText uomName = dialog.findViewById(R.id.uom_name);
        AppCompatEditText description = dialog.findViewById(R.id.description);
        dialog.findViewById(R.id.bt_close).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btn_clear).setOnClickListener(view -> {
            uomName.setText("");
            description.setText("");
        });
        dialog.findViewById(R.id.btn_save).setOnClickListener(view -> {
            // Only the unit name is required; the description may be empty.
            if (required(uomName)) {
                // The unit goes as separate arguments rather than a map. reloadPage is read when
                // Save is tapped, so the unit tab reloads if it is still shown.
                api(getContext()).addUOMMaster(text(uomName), text(description), Constants.UserID, Integer.parseInt(Constants.HeadofficeID), 1)
                        .enqueue(saved(getContext(), reloadPage, "UOM", dialog::dismiss));
            }
        });
        dialog.show();
    }

    public void LoadPopup_Gst(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.activity_mstr_tax);
        // ids and keys are parallel: the field at each index is sent under the key at the same
        // index, so R.id.cgst goes as "CGST". Adding a field means adding to both arrays at the
        // same position.
        int[] ids = {R.id.tax_name, R.id.tax_percentage, R.id.cgst, R.id.sgst, R.id.igst, R.id.cess};
        String[] keys = {"TaxName", "TaxPercentage", "CGST", "SGST", "IGST", "Cess"};
        dialog.findViewById(R.id.bt_close).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btn_clear).setOnClickListener(view -> {
            for (int id : ids) {
                ((EditText) dialog.findViewById(id)).setText("");
            }
        });
        dialog.findViewById(R.id.btn_save).setOnClickListener(view -> {
            // Only name and percentage are required; the other four fields go as "" when empty.
            if (required(dialog.findViewById(R.id.tax_name), dialog.findViewById(R.id.tax_percentage))) {
                HashMap<String, String> input = new HashMap<>();
                input.put("TaxID", "0");
                for (int i = 0; i < ids.length; i++) {
                    // Each field's trimmed text is sent under its key, with TaxID fixed at "0" for
                    // every add.
                    input.put(keys[i], text(dialog.findViewById(ids[i])));
                }
                input.put("CreatedUserID", String.valueOf(Constants.UserID));
                input.put("HeadOfficeID", Constants.HeadofficeID);
                // IsActive goes as "1".
                input.put("IsActive", String.valueOf(1));
                api(getContext()).addTaxMaster(input).enqueue(saved(getContext(), reloadPage, "Tax", dialog::dismiss));
            }
        });
        dialog.show();
    }

    public void LoadPopup_Executive(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.executive_layout);
        // The executive layout reuses the edt_brand_name id for its name field.
        AppCompatAutoCompleteTextView name = dialog.findViewById(R.id.edt_brand_name);
        dialog.findViewById(R.id.bt_close).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btn_clear).setOnClickListener(view -> name.setText(""));
        dialog.findViewById(R.id.btn_save).setOnClickListener(view -> {
            if (required(name)) {
                HashMap<String, String> params = new HashMap<>();
                // ExecutiveID is sent as "0", with the user and head office from Constants.
                params.put("ExecutiveID", "0");
                params.put("ExecutiveName", text(name));
                params.put("CreatedID", String.valueOf(Constants.UserID));
                params.put("HeadofficeID", Constants.HeadofficeID);
                params.put("IsActive", "1");
                api(getContext()).addExecutive(params).enqueue(saved(getContext(), reloadPage, "Executive", dialog::dismiss));
            }
        });
        dialog.show();
    }

    /**
     * A form shown as a dialog, or embedded in android.R.id.content by the item edit popup; it
     * closes the way it was opened.
     */
    public static class MasterForm extends DialogFragment {
        /**
         * A form shown with show() is a dialog and dismisses itself. One embedded by a fragment
         * transaction pops the back stack, which expects it to have been added there.
         */
        void close() {
            if (getShowsDialog()) {
                dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }

        /**
         * Every form gets a white background and its bt_close wired to close, so each subclass
         * wires only clear and save.
         */
        View form(LayoutInflater inflater, ViewGroup container, int layout) {
            View view = inflater.inflate(layout, container, false);
            view.setBackgroundColor(Color.WHITE);
            view.findViewById(R.id.bt_close).setOnClickListener(v -> close());
            return view;
        }
    }

    /**
     * Adds a brand; the argument "brand" fills its name.
     */
    public static class Master_Brand extends MasterForm {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = form(inflater, container, R.layout.activity_mstr_brand);
            AppCompatAutoCompleteTextView name = view.findViewById(R.id.edt_brand_name);
            // The item form sets the arguments, carrying the brand typed there. LoadPopup_Brands
            // sets none, so the name starts empty.
            if (getArguments() != null) {
                name.setText(getArguments().getString("brand"));
            }
            view.findViewById(R.id.btn_clear).setOnClickListener(v -> name.setText(""));
            view.findViewById(R.id.btn_save).setOnClickListener(v -> {
                if (required(name)) {
                    Context context = getContext();
                    // Sends the name, the head office ID parsed to int, the user ID and 1 as
                    // separate arguments.
                    api(context).addBrand(text(name), Integer.parseInt(Constants.HeadofficeID), Constants.UserID, 1)
                            .enqueue(saved(context, reloadOf(getParentFragment()), "Brand", () -> {
                                // the item forms look brands up in this list
                                Constants.loadMaster(context, 3);
                                close();
                            }));
                }
            });
            return view;
        }
    }

    /**
     * Adds a category; the argument "category" fills its name.
     */
    public static class Master_Category extends MasterForm {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = form(inflater, container, R.layout.activity_mstr_category);
            AppCompatAutoCompleteTextView code = view.findViewById(R.id.edt_cate_code);
            AppCompatAutoCompleteTextView name = view.findViewById(R.id.edt_cate_name);
            if (getArguments() != null) {
                name.setText(getArguments().getString("category"));
            }
            view.findViewById(R.id.btn_clear).setOnClickListener(v -> {
                code.setText("");
                name.setText("");
            });
            View.OnClickListener save = v -> {
                // Both fields must be filled, and then the code must be digits only. "12" passes,
                // while "1a" or "-3" is marked "Numbers only" and nothing is sent.
                if (!required(code, name)) {
                    return;
                }
                if (!text(code).matches("\\d+")) {
                    code.setError("Numbers only");
                    return;
                }
                Context context = getContext();
                // The code is parsed only after the digit check, so parseInt sees digits only.
                api(context).addCategory(text(name), Integer.parseInt(text(code)), Integer.parseInt(Constants.HeadofficeID), Constants.UserID, 1, 1)
                        .enqueue(saved(context, reloadOf(getParentFragment()), "Category", () -> {
                            // the item forms look categories up in Constants.categoryItems
                            Constants.loadAutoCompleteMaster(context, name, 4);
                            close();
                        }));
            };
            view.findViewById(R.id.btn_save).setOnClickListener(save);
            view.findViewById(R.id.bt_save).setOnClickListener(save);
            return view;
        }
    }

    /**
     * Adds an item, from the masters or from the purchase screen. The links to add a missing
     * category or brand show while the typed one is not in its list (showNewItem).
     */
    public static class Master_ItemDetails extends MasterForm {
        /**
         * Static, so showNewItem and hideNewItem, called without a form reference, reach the links
         * of the item form that is open. A second open form would take them over.
         */
        static TextView newCategory, newBrand;

        /**
         * type 4 shows the new-category link, type 3 the new-brand link, of the form open.
         */
        public static void showNewItem(int type) {
            // Any type other than 4 picks the brand link. Before a form exists, or after it
            // closes, both links are null and nothing happens.
            TextView link = type == 4 ? newCategory : newBrand;
            if (link != null) {
                link.setVisibility(View.VISIBLE);
            }
        }

        public static void hideNewItem() {
            // Both links are set and cleared together, so checking one covers both.
            if (newCategory != null) {
                newCategory.setVisibility(View.GONE);
                newBrand.setVisibility(View.GONE);
            }
        }

        AppCompatEditText itemName, itemCode, packs, salesPrice, purchasePrice, hsnCode, mrp, discount;
        AppCompatAutoCompleteTextView itemType, category, brand, gst, uom;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = form(inflater, container, R.layout.activity_mstr_items);
            itemName = view.findViewById(R.id.edt_item_name);
            itemType = view.findViewById(R.id.item_type);
            itemCode = view.findViewById(R.id.edt_item_code);
            packs = view.findViewById(R.id.edt_packs);
            category = view.findViewById(R.id.edt_category_name);
            brand = view.findViewById(R.id.edt_brand_name);
            gst = view.findViewById(R.id.edt_gst);
            salesPrice = view.findViewById(R.id.edt_sales_price);
            purchasePrice = view.findViewById(R.id.edt_purchase_price);
            uom = view.findViewById(R.id.edt_measurment);
            hsnCode = view.findViewById(R.id.edt_Hsn_code);
            mrp = view.findViewById(R.id.mrp);
            discount = view.findViewById(R.id.edt_discount);
            newCategory = view.findViewById(R.id.add_new);
            newBrand = view.findViewById(R.id.add_new1);
            // Both links start hidden until showNewItem is called.
            hideNewItem();
            // Each link opens the add form pre-filled with what was typed in its field.
            newCategory.setOnClickListener(v -> openMaster(new Master_Category(), "category", category));
            newBrand.setOnClickListener(v -> openMaster(new Master_Brand(), "brand", brand));

            Context context = getContext();
            // Each list's master type is its array index plus one: 1 unit, 2 tax, 3 brand, 4
            // category, 5 item type, matching values(). Reordering the array changes what each
            // list loads and checks.
            AppCompatAutoCompleteTextView[] lists = {uom, gst, brand, category, itemType};
            for (int type = 1; type <= lists.length; type++) {
                AppCompatAutoCompleteTextView list = lists[type - 1];
                list.setThreshold(1);
                Constants.loadAutoCompleteMaster(context, list, type);
                // A copy of the loop variable, because the lambda can capture only an effectively
                // final value.
                int masterType = type;
                list.setOnClickListener(v -> {
                    // On click the list is refilled from the current Constants list for its type,
                    // which the brand and category forms reload after a save.
                    Constants.LoadAutocompleteMasters(values(masterType), list, context, masterType);
                    list.showDropDown();
                });
            }
            // With the isAuto setting the code is generated: the field becomes unfocusable and is
            // filled from the first getAutoGenerate entry. An empty reply or a failure leaves it
            // blank.
            if (Constants.getData(context).getBoolean("isAuto", false)) {
                itemCode.setFocusable(false);
                api(context).getAutoGenerate(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<ItemCode>>() {
                    @Override
                    public void onResponse(Call<List<ItemCode>> call, Response<List<ItemCode>> response) {
                        if (response.code() == 200 && response.body().size() > 0) {
                            itemCode.setText(response.body().get(0).itemcode);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ItemCode>> call, Throwable t) {
                    }
                });
            }
            view.findViewById(R.id.btn_clear).setOnClickListener(v -> {
                for (EditText field : new EditText[]{itemName, itemCode, packs, salesPrice, purchasePrice, hsnCode, mrp, discount, itemType, category, brand, gst, uom}) {
                    if (field.isFocusable()) {
                        field.setText("");
                    }
                }
            });
            view.findViewById(R.id.btn_save).setOnClickListener(v -> {
                if (checkValidation()) {
                    save(context);
                }
            });
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Drops the static links when the view goes, so later showNewItem or hideNewItem calls
            // do nothing and the old views are not held.
            newCategory = null;
            newBrand = null;
        }

        /**
         * The Constants list that loadAutoCompleteMaster fills for a master type.
         */
        private static List<Items> values(int type) {
            // The default covers type 5 and any other value.
            switch (type) {
                case 1:
                    return Constants.uomItems;
                case 2:
                    return Constants.gstItems;
                case 3:
                    return Constants.brandItems;
                case 4:
                    return Constants.categoryItems;
                default:
                    return Constants.itemTypeItems;
            }
        }

        private void openMaster(MasterForm master, String key, EditText typed) {
            Bundle bundle = new Bundle();
            bundle.putString(key, text(typed));
            master.setArguments(bundle);
            master.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
            // Shown as a child of this form, so the new form's getParentFragment is this form.
            // reloadOf then gives null and no masters list reloads. The key doubles as the tag.
            master.show(getChildFragmentManager().beginTransaction(), key);
        }

        /**
         * Name, code and category are always needed; brand, tax, unit and the prices as the item
         * master settings say. A name typed into a list must be one of its entries, and the sales
         * price may not pass the MRP.
         */
        private boolean checkValidation() {
            SharedPreferences prefs = Constants.getData(getContext());
            // &= evaluates every check, so all problems are marked at once. Each setting guards
            // its required call through ||, so with "brand" false the brand field is never
            // checked.
            boolean valid = required(itemName, itemCode, category);
            valid &= !prefs.getBoolean("brand", false) || required(brand);
            valid &= !prefs.getBoolean("gst", false) || required(gst);
            valid &= !prefs.getBoolean("uom", false) || required(uom);
            valid &= !prefs.getBoolean("mrp", false) || required(mrp);
            valid &= !prefs.getBoolean("salesprice", false) || required(salesPrice);
            valid &= !prefs.getBoolean("purchase", false) || required(purchasePrice);
            AppCompatAutoCompleteTextView[] lists = {uom, gst, brand, category, itemType};
            for (int type = 1; type <= lists.length; type++) {
                // A list with text must name one of its entries; a getItemId result of "0" is
                // treated as not listed. A misspelled unit is marked "Choose from dropdown", while
                // empty optional lists pass.
                if (!text(lists[type - 1]).isEmpty() && Fragment_Items.getItemId(values(type), text(lists[type - 1])).equals("0")) {
                    lists[type - 1].setError("Choose from dropdown");
                    valid = false;
                }
            }
            // Compared only when all else passed and an MRP was typed. A sales price of 120 fails
            // against an MRP of 100 and passes when the MRP is empty.
            if (valid && number(salesPrice) > number(mrp) && !text(mrp).isEmpty()) {
                Toast.makeText(getContext(), "Sales price should be less than or equal to MRP Price", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            return valid;
        }

        private static double number(EditText field) {
            // Empty text counts as 0.
            return text(field).isEmpty() ? 0 : Double.parseDouble(text(field));
        }

        private void save(Context context) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("ItemName", text(itemName));
            // The print name is always the item name.
            maps.put("PrintName", text(itemName));
            maps.put("ItemCode", text(itemCode));
            // Each list's text is sent as the id getItemId finds in the matching Constants list.
            maps.put("ItemTypeID", Fragment_Items.getItemId(Constants.itemTypeItems, text(itemType)));
            maps.put("CategoryID", Fragment_Items.getItemId(Constants.categoryItems, text(category)));
            maps.put("BrandID", Fragment_Items.getItemId(Constants.brandItems, text(brand)));
            maps.put("GST", Fragment_Items.getItemId(Constants.gstItems, text(gst)));
            // Prices go as Java doubles: "120" becomes "120.0", and an empty field becomes "0.0".
            maps.put("SalesPrice1", String.valueOf(number(salesPrice)));
            maps.put("PurchasePrice", String.valueOf(number(purchasePrice)));
            maps.put("UomID", Fragment_Items.getItemId(Constants.uomItems, text(uom)));
            maps.put("HsnNo", text(hsnCode));
            maps.put("MRP", String.valueOf(number(mrp)));
            // An empty pack count or discount goes as "0"; otherwise the text is sent as typed.
            maps.put("NoOfPacks", text(packs).isEmpty() ? "0" : text(packs));
            maps.put("DiscountPercent", text(discount).isEmpty() ? "0" : text(discount));
            maps.put("HeadOfficeID", Constants.HeadofficeID);
            api(context).addItemMaster(maps).enqueue(saved(context, reloadOf(getParentFragment()), "Item", () -> {
                // the purchase screen picks items from this list
                Constants.loadMaster(context, 7);
                close();
            }));
        }
    }

    /**
     * Adds a customer, or a supplier (setsupplier(true)); a supplier saved from the purchase
     * screen is offered there at once.
     */
    public static class Master_Registration extends MasterForm {
        /**
         * Read in onCreateView, so setsupplier must be called before the form is shown, as
         * LoadPopup does.
         */
        boolean isSupplier;
        /**
         * Filled by loadPlaces in reply order. Each spinner's entries line up index by index with
         * its list, which selected relies on.
         */
        final List<Master> countries = new ArrayList<>(), states = new ArrayList<>(), cities = new ArrayList<>();
        SearchableSpinner country, state, city;

        public void setsupplier(boolean isSupplier) {
            this.isSupplier = isSupplier;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = form(inflater, container, R.layout.activity_registration_popup);
            Context context = getContext();
            ((TextView) view.findViewById(R.id.txttitle)).setText(isSupplier ? "Supplier - Registration Form" : "Customer - Registration Form");
            // Suppliers see the bank details and customers the executive field.
            view.findViewById(R.id.bank_layout).setVisibility(isSupplier ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.executive_layout).setVisibility(isSupplier ? View.GONE : View.VISIBLE);
            AppCompatAutoCompleteTextView executive = view.findViewById(R.id.executive);
            AppCompatAutoCompleteTextView bank = view.findViewById(R.id.bank);
            AppCompatAutoCompleteTextView list = isSupplier ? bank : executive;
            // Suppliers get bank suggestions with master type 11, customers executive suggestions
            // with type 9.
            int listType = isSupplier ? 11 : 9;
            list.setThreshold(1);
            Constants.loadAutoCompleteMaster(context, list, listType);
            list.setOnClickListener(v -> {
                Constants.LoadAutocompleteMasters(isSupplier ? Constants.bankItems : Constants.executiveItems, list, context, listType);
                list.showDropDown();
            });
            country = view.findViewById(R.id.ediCountry);
            state = view.findViewById(R.id.edtstate);
            city = view.findViewById(R.id.edtcity);
            // The spinners stay empty until the places reply arrives.
            loadPlaces(context);

            // Clear empties both the executive and the bank field, whichever is showing, and
            // leaves the spinners as chosen.
            int[] ids = {R.id.edtledger, R.id.mailing_name, R.id.edtmobile, R.id.edtemail, R.id.edtgst1, R.id.edtAddress1, R.id.edtAddress2, R.id.edtPinCode, R.id.loyalty, R.id.account_name, R.id.account_no, R.id.ifsc_code, R.id.executive, R.id.bank};
            view.findViewById(R.id.btn_clear).setOnClickListener(v -> {
                for (int id : ids) {
                    ((EditText) view.findViewById(id)).setText("");
                }
            });
            view.findViewById(R.id.btn_submit).setOnClickListener(v -> {
                EditText name = view.findViewById(R.id.edtledger);
                // Name, country and state are needed. An unset country or state returns without
                // any mark, while the city may go as 0.
                if (!required(name) || selected(country, countries) == 0 || selected(state, states) == 0) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("LedgerID", "0");
                map.put("LedgerName", text(name));
                map.put("MailingName", text(view.findViewById(R.id.mailing_name)));
                map.put("MobileNo", text(view.findViewById(R.id.edtmobile)));
                map.put("EmailID", text(view.findViewById(R.id.edtemail)));
                map.put("ShipGSTIN", text(view.findViewById(R.id.edtgst1)));
                // SalesTAXNo always goes as "1".
                map.put("SalesTAXNo", String.valueOf(1));
                map.put("Address1", text(view.findViewById(R.id.edtAddress1)));
                map.put("Address2", text(view.findViewById(R.id.edtAddress2)));
                map.put("CityID", String.valueOf(selected(city, cities)));
                map.put("CountryID", String.valueOf(selected(country, countries)));
                map.put("PinCode", text(view.findViewById(R.id.edtPinCode)));
                map.put("StateID", String.valueOf(selected(state, states)));
                map.put("HeadOfficeID", Constants.HeadofficeID);
                map.put("CreatedUserID", String.valueOf(Constants.UserID));
                // The parent tells which screen opened the form. reloadOf reloads the masters
                // list, and for suppliers any other parent refreshes the purchase screen's
                // supplier list.
                Fragment masters = getParentFragment();
                if (isSupplier) {
                    map.put("AccountNo", text(view.findViewById(R.id.account_no)));
                    map.put("AccountHolderName", text(view.findViewById(R.id.account_name)));
                    map.put("IFSCode", text(view.findViewById(R.id.ifsc_code)));
                    // BankID is what getItemId finds for the typed bank in Constants.bankItems.
                    map.put("BankID", Fragment_Items.getItemId(Constants.bankItems, text(bank)));
                    api(context).addSupplier(map).enqueue(saved(context, reloadOf(masters), "Supplier", () -> {
                        if (!(masters instanceof Fragment_Masters)) {
                            PurchaseFrgament.loadsupplier(context);
                        }
                        close();
                    }));
                } else {
                    map.put("ExecutiveID", Fragment_Items.getItemId(Constants.executiveItems, text(executive)));
                    map.put("LoyaltyNo", text(view.findViewById(R.id.loyalty)));
                    // CustomerTypeID always goes as "1".
                    map.put("CustomerTypeID", "1");
                    api(context).addCustomer(map).enqueue(saved(context, reloadOf(masters), "Customer", this::close));
                }
            });
            return view;
        }

        /**
         * Countries, states and cities from getMaster into the three spinners.
         */
        private void loadPlaces(Context context) {
            api(context).getMaster().enqueue(new Callback<List<Master>>() {
                @Override
                public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                    if (response.code() == 200) {
                        for (Master master : response.body()) {
                            // Types are compared ignoring case; any type other than country or
                            // state lands in cities.
                            List<Master> list = master.Type.equalsIgnoreCase("country") ? countries
                                    : master.Type.equalsIgnoreCase("state") ? states : cities;
                            list.add(master);
                        }
                        // The spinners are filled only after every entry has been sorted into its
                        // list.
                        fill(context, country, countries);
                        fill(context, state, states);
                        fill(context, city, cities);
                    }
                }

                @Override
                public void onFailure(Call<List<Master>> call, Throwable t) {
                }
            });
        }

        private static void fill(Context context, SearchableSpinner spinner, List<Master> masters) {
            List<String> names = new ArrayList<>();
            for (Master master : masters) {
                names.add(master.DEscription);
            }
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names));
            spinner.setArrayList();
        }

        /**
         * The id of the place the spinner shows, 0 when none.
         */
        private static int selected(SearchableSpinner spinner, List<Master> masters) {
            int position = spinner.getSelectedItemPosition();
            // An out-of-range position, such as -1 when nothing is selected or any position before
            // the lists fill, gives 0. Otherwise the Id at the same index is returned.
            return position < 0 || position >= masters.size() ? 0 : masters.get(position).Id;
        }
    }
}
