/*
 * Shows a price list of items loaded from the server in a searchable list, where the user types
 * new sales prices and sends them back. Loadvalues fetches the list for the current brand and
 * category IDs ("0" when none is picked) and places it in a fresh MyFilterableAdapter. The search
 * box filters that adapter on item name, brand, category or code. Typing a number no greater than
 * a row's MRP in its new-price field marks that row checked. After confirmation, the update button
 * sends one request per checked row through updatePrice, and the first success shows an info
 * dialog whose OK reloads the list with the same filters, which clears every check.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.UpdatePriceList;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the filter button, the update button and the item-name
 * header, all wired in onCreateView.
 */
public class Fragment_Price extends Fragment implements View.OnClickListener {
    JSONObject obj;
    AppCompatAutoCompleteTextView category, brand;
    AppCompatButton applyBtn;
    ImageButton closeBtn;
    KProgressHUD kProgressHUD;
    private FastScrollRecyclerView recyclerView;
    private MyFilterableAdapter mAdapter;
    private View parent_view;
    SharedPreferences sharedPreferences;
    /**
     * Holds the list from the latest successful load. Each load replaces it with the response list
     * itself, which is the same list the adapter receives as items.
     */
    List<UpdatePriceList> common_result = new ArrayList<>();
    /**
     * Flipped by a tap on the item-name header.
     */
    boolean ascending = false;
    List<UpdatePriceList> updateList = new ArrayList<>();
    String[] priceType = {"SalesPrice1", "MRP"};
    String spinner;
    EditText et_search;
    ImageButton clear_srch;
    Runnable timerRunnable;
    Handler timerHandler;
    /**
     * Creates the fragment with no arguments. All of its state is set up in onCreateView.
     */
    public static Fragment_Price newInstance() {
        return new Fragment_Price();
    }
    public List<Items> values1, values2;
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    /**
     * Category and brand IDs of the active filter, kept as strings and parsed to int when sent.
     * "0" means nothing is picked, and the reload after a successful update reuses these values.
     */
    String categoryID = "0";
    String brandID = "0";
    TextView sort;
    /**
     * Expects recyclerView to be set already, since this gives it a layout manager. onCreateView
     * looks it up first.
     */
    private void initComponent(View v) {
        ButterKnife.bind((Activity) v.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        et_search = v.findViewById(R.id.et_search);
        clear_srch = v.findViewById(R.id.bt_clear);

        // Clearing sets the text to an empty string, which fires onTextChanged. An empty
        // constraint is contained in every field, so all rows show again.
        clear_srch.setOnClickListener(v1 -> et_search.setText(""));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first load returns. Text typed before then filters
                // nothing.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the brand and category picker each time it is opened. The two fields are stored in
     * fields so the apply listener can read them. If building throws, the exception is printed and
     * the dialog is not shown.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filter_category_dialog);
            dialog.setCancelable(false);
            // Layout params are copied from the window and applied just before show, so the dialog
            // spans the full width and wraps its height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            category = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.category);
            brand = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.brand);
            // With a threshold of 1, suggestions open after the first typed character.
            category.setThreshold(1);
            brand.setThreshold(1);
            closeBtn = (ImageButton) dialog.findViewById(R.id.bt_close);
            applyBtn = (AppCompatButton) dialog.findViewById(R.id.apply);
            Constants.loadAutoCompleteMaster(getContext(), category, 4);
            Constants.loadAutoCompleteMaster(getContext(), brand, 3);
            // A tap reloads the suggestions from the shared Constants lists and opens the dropdown
            // without any typing.
            category.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Constants.LoadAutocompleteMasters(Constants.categoryItems, category, getContext(),4);
                    category.showDropDown();
                }
            });
            brand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Constants.LoadAutocompleteMasters(Constants.brandItems, brand, getContext(),3);
                    brand.showDropDown();
                }
            });
            // Closing resets both IDs but does not reload, so the rows on screen stay those of the
            // old filter until the next load.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    categoryID = "0";
                    brandID = "0";
                }
            });
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // An empty field maps to "0". A typed name with no case-insensitive match in
                    // the shared list also maps to "0" through getItemId, so an unknown brand
                    // loads as if none were picked.
                    brandID = (!brand.getText().toString().isEmpty()) ? getItemId(Constants.brandItems, brand.getText().toString().trim()) : "0";
                    categoryID = (!category.getText().toString().isEmpty()) ? getItemId(Constants.categoryItems, category.getText().toString().trim()) : "0";
                    // The button is passed as the view, but Loadvalues does not read it.
                    Loadvalues(v,brandID,categoryID);
                }
            });
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ID of the first item whose name equals the text, ignoring case and outer spaces,
     * or "0" if none does. For example, with items "Soap" (ID "7") and "Oil", the text " soap "
     * yields "7" and "Salt" yields "0".
     */
    static String getItemId(List<Items> values, String trim) {
        for (Items item : values) {
            if (item.getName().equalsIgnoreCase(trim.trim())) {
                return item.getId();
            }
        }
        return "0";
    }


    /**
     * Only OK starts the update. Cancel and dismiss just close the dialog.
     */
    private void showconfirmationdialog() {

        String string1 = "Are you sure you want to Update Price?";
        new com.pepperonas.materialdialog.MaterialDialog.Builder(getContext())
                .title("Update Price")
                .message(string1)
                .positiveText("OK")
                .negativeText("CANCEL")
                .positiveColor(R.color.green_700)
                .negativeColor(R.color.pink_700)
                .showListener(new com.pepperonas.materialdialog.MaterialDialog.ShowListener() {
                    @Override
                    public void onShow(AlertDialog dialog) {
                        super.onShow(dialog);
                    }
                })
                .dismissListener(new com.pepperonas.materialdialog.MaterialDialog.DismissListener() {

                    @Override
                    public void onDismiss() {
                        super.onDismiss();

                    }
                })
                .buttonCallback(new com.pepperonas.materialdialog.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(com.pepperonas.materialdialog.MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(com.pepperonas.materialdialog.MaterialDialog dialog) {
                        super.onPositive(dialog);
                        updateData();
                    }
                })
                .show();

    }

    private void updateData() {
        // Set before any request goes out, so the first success of this batch shows the dialog.
        // Retrofit delivers responses on the main thread, so the flag is read and cleared there
        // one response at a time.
        isFirst = true;
        // Every checked row is sent, also one that the current search hides. Each checked row
        // becomes its own request.
        // Before the list has come there is nothing to send either.
        List<UpdatePriceList> itemList = mAdapter == null ? new ArrayList<>() : mAdapter.items;
        // An empty list shows the toast. A non-empty list with no checked row sends nothing and
        // shows nothing.
        if (itemList.size() > 0) {
            // Here ItemID and salesPriceNew are parsed. A checked row always has salesPriceNew
            // set, because the price watcher sets both together.
            for (int i = 0; i < itemList.size(); i++) {

                if (itemList.get(i).isChecked)
                    updatePrice(
                            Integer.parseInt(itemList.get(i).ItemID),
                            Float.parseFloat(itemList.get(i).salesPriceNew));
            }

        } else Toast.makeText(getContext(), "Price does not change", Toast.LENGTH_SHORT).show();

    }
    /**
     * True from the start of a batch until its first successful response.
     */
    boolean isFirst=false;
    /**
     * Sends one item's new price together with the purchase-rate flag, head office ID and user ID.
     * The request runs asynchronously and its outcome shows only in the UI.
     */
    private void updatePrice(int ItemId, float givenSalesPrice) {
        // The stored "purchaserate" preference becomes 1 or 0. A missing key counts as false.
        int isPurchaseRate = sharedPreferences.getBoolean("purchaserate", false) ? 1 : 0;
        ApiInterface mApiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        mApiInterface.updatePriceList(isPurchaseRate,
                ItemId,
                givenSalesPrice, Integer.parseInt(Constants.HeadofficeID),
                Constants.UserID).enqueue(new Callback<BResponse>() {
            @Override
            public void onFailure(Call<BResponse> call, Throwable t) {

                // Each failed request shows its own toast with the error message, so several
                // failures in one batch give several toasts.
                Toast.makeText(Fragment_Price.this.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                // A non-200 code, or a body with IsSuccess false, shows nothing.
                if (response.code() == 200) {
                    if (response.body().IsSuccess) {
                        // Only the first successful update of a batch shows the confirmation
                        if(isFirst) {
                            // Cleared before the dialog is built, so later successes in the same
                            // batch skip it.
                            isFirst=false;
                            final Dialog cnfmdlg = new Dialog(getContext());
                            cnfmdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            cnfmdlg.setContentView(R.layout.dialog_info);
                            cnfmdlg.setCancelable(false);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(cnfmdlg.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            final ImageView img_dialog = (ImageView) cnfmdlg.findViewById(R.id.icon);
                            // The layout's btn_no is hidden and btn_yes is relabelled OK, so the
                            // dialog offers a single button.
                            final AppCompatButton yesBtn = (AppCompatButton) cnfmdlg.findViewById(R.id.btn_no);
                            final AppCompatButton noBtn = (AppCompatButton) cnfmdlg.findViewById(R.id.btn_yes);
                            TextView title = (TextView) cnfmdlg.findViewById(R.id.title);
                            title.setText("Info");
                            final TextView tv_warning = (TextView) cnfmdlg.findViewById(R.id.content);
                            tv_warning.setText("Price updated successfully...");
                            LinearLayout actnLyt = (LinearLayout) cnfmdlg.findViewById(R.id.lyt_action);
                            yesBtn.setVisibility(View.GONE);
                            noBtn.setText("OK");
                            // The listener goes on btn_yes, the visible OK button. Since the
                            // dialog is not cancelable, this is the only way to close it.
                            cnfmdlg.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cnfmdlg.dismiss();
                                    // Reloading with the current brand and category IDs replaces
                                    // the adapter with fresh rows whose isChecked is false, which
                                    // ends the batch's selection.
                                    Loadvalues(v, brandID, categoryID);
                                }
                            });
                            cnfmdlg.getWindow().setAttributes(lp);
                            cnfmdlg.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                            cnfmdlg.show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Starts a repeating timer on a handler for the calling thread. Each run only schedules the
     * next one 1000 * 120 = 120000 ms later, which is two minutes.
     */
    public void AutoRefreshList(View v) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.postDelayed(this, 1000 * 120);
            }
        };
        timerHandler.postDelayed(timerRunnable, 1000 * 120);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null handler means AutoRefreshList never ran.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the runnable in onPause, onStop and onDestroy stops the timer whenever the
        // fragment leaves the foreground. Removing a runnable that is not queued does nothing.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Returns true when some item's name equals itemName ignoring case, logging both names at
     * error level. Both loops apply the same test, so false means no item matched; an empty list
     * gives false.
     */
    public boolean CheckArray(List<Items> item, String itemName) {
        for (Items i : item) {
            if (i.getName().toString().equalsIgnoreCase(itemName)) {
                Log.e("True: ", i.getName().toString() + "//" + itemName);
                return true;
            }
        }
        for (int i = 0; i < item.size(); i++) {
            if (item.get(i).getName().toString().equalsIgnoreCase(itemName)) {
                Log.e("True: ", item.get(i).getName().toString() + "//" + itemName);
                return true;
            }

        }
        return false;
    }

    /**
     * Fills the field's dropdown with every item name, then adds a watcher that swaps in a
     * prefix-filtered adapter on each text change while the field is not empty. Each call adds one
     * more watcher to the field. Any exception is printed and leaves the field as it was at that
     * point.
     */
    public void LoadAutocompleteMasters(List<Items> value, final AutoCompleteTextView text, final Context context, int type) {
        try {
            String[] itemsList = new String[value.size()];
            for (int i = 0; i < value.size(); i++) {
                itemsList[i] = value.get(i).getName();
            }
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_1, itemsList);
            text.setAdapter(adapter);
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // All three callbacks rebuild the adapter from the current text, so one
                    // keystroke builds it up to three times. In beforeTextChanged the field still
                    // holds the old text.
                    if (text.getText().toString().length() > 0)

                        text.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, filterValues(value, text.getText().toString())));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (text.getText().toString().length() > 0)

                        text.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, filterValues(value, text.getText().toString())));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (text.getText().toString().length() > 0)

                        text.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, filterValues(value, text.getText().toString())));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches rows for the head office, brand, category and purchase-rate flag, and shows them
     * through a new adapter. The request is asynchronous, so the method always returns null and
     * the view argument is not read. Brand and category must be integer strings, because they are
     * parsed before sending.
     */
    public List<UpdatePriceList> Loadvalues(View view, String brandid, String categoryId) {
        kProgressHUD.show();
        int isPurchaseRate = sharedPreferences.getBoolean("purchaserate",
                false) ? 1 : 0;
        ApiInterface mApiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        mApiInterface.getPriceList(Integer.parseInt(Constants.HeadofficeID), Integer.parseInt(brandid), Integer.parseInt(categoryId),isPurchaseRate).enqueue(new Callback<List<UpdatePriceList>>() {
            @Override
            public void onFailure(Call<List<UpdatePriceList>> call, Throwable t) {
                // A failure only hides the progress HUD and keeps the old rows on screen.
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onResponse(Call<List<UpdatePriceList>> call, Response<List<UpdatePriceList>> response) {
                if (response.code() == 200) {
                    common_result = new ArrayList<>();
                    List<UpdatePriceList> list = response.body();
                    // Every row starts unchecked, so edits from the previous list do not carry
                    // over.
                    for (int i = 0; i < list.size(); i++) {
                        UpdatePriceList priceList = list.get(i);
                        priceList.isChecked = false;
                        list.set(i, priceList);
                    }
                    common_result = list;
                    // A fresh adapter starts with filteredItems equal to the full list, so text
                    // already in the search box is not applied until it changes.
                    mAdapter = new MyFilterableAdapter(getContext(),
                            common_result);
                    recyclerView.setAdapter(mAdapter);
                }
                // The HUD is hidden for any response code.
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }
        });
        return null;
    }

    /**
     * Returns rows whose trimmed item name contains the trimmed text, ignoring case. Blank text
     * gives an empty list rather than all rows. For example, "  SOAP " matches an item named "Bath
     * Soap 100g".
     */
    public List<UpdatePriceList> filterValue(List<UpdatePriceList> listValues,
                                             String textValue) {
        List<UpdatePriceList> list = new ArrayList<>();
        if (!textValue.trim().isEmpty()) {
            for (int i = 0; i < listValues.size(); i++) {
                if (listValues.get(i).ItemName.trim().toLowerCase()
                        .contains(textValue.trim().toLowerCase()))
                    list.add(listValues.get(i));
            }
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.activity_form_registrationview, container, false);
        // If any setup step throws, the exception is printed and the partly set up view is still
        // returned.
        try {
            kProgressHUD = Constants.showDialog(getContext());
            sharedPreferences = Constants.getData(getContext());
            recyclerView = rootView.findViewById(R.id.recyclerView);
            parent_view = rootView.findViewById(R.id.parent_view);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_Layout);
            AppCompatButton updateBtn = (AppCompatButton) rootView.findViewById(R.id.update);
            // The shared layout hides its add button and shows the update button, the filter and
            // the price-modification section for this screen.
            rootView.findViewById(R.id.add_btn).setVisibility(View.GONE);
            updateBtn.setVisibility(View.VISIBLE);
            ImageButton filter = (ImageButton) rootView.findViewById(R.id.filter);
            filter.setVisibility(View.VISIBLE);
            filter.setOnClickListener(this);
            updateBtn.setOnClickListener(this);
            rootView.findViewById(R.id.item_name).setOnClickListener(this);
            rootView.findViewById(R.id.price_modificaiton_layout).setVisibility(View.VISIBLE);
            // Must come after the recyclerView lookup, which initComponent needs for its layout
            // manager.
            initComponent(rootView);
            // Initial load with both IDs set to "0".
            Loadvalues(rootView, "0", "0");

            refreshLayout
                    .setColorSchemeResources(
                            android.R.color.holo_green_dark,
                            android.R.color.holo_red_dark,
                            android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(),
                            "refreshing...", Toast.LENGTH_SHORT)
                            .show();
                    // Refresh drops any brand and category filter. The swipe spinner stops right
                    // away, and the progress HUD from Loadvalues shows the request instead.
                    if (Constants.isNetworkConnected(getActivity())) {
                        brandID = "0";
                        categoryID = "0";

                        Loadvalues(rootView, brandID, categoryID);
                        refreshLayout.setRefreshing(false);
                    } else {
                        Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                        refreshLayout.setRefreshing(false);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    SwipeRefreshLayout refreshLayout;

    /**
     * Returns the names of items whose name starts with the given text, both lowercased and
     * trimmed. For example, "ba" over "Banana", "Bar Soap" and "Apple" gives {"Banana", "Bar
     * Soap"}. Returns null if an exception occurs.
     */
    String[] filterValues(List<Items> items, String itemname) {
        try {
            List<Items> itemList = new ArrayList<>();
            for (Items item : items) {
                if (item.getName().toLowerCase().trim().startsWith(itemname.toLowerCase().trim())) {
                    itemList.add(item);
                }
            }
            String[] filteredList = new String[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                filteredList[i] = itemList.get(i).getName();
            }
            return filteredList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_name:
                // XOR with true flips the flag: false becomes true and true becomes false.
                ascending ^= true;
                break;
            case R.id.update:
                showconfirmationdialog();
                break;
            case R.id.filter:
                showDialog();
                break;
        }
    }

    /**
     * items holds the loaded list and is what updateData sends. filteredItems is what is displayed.
     * Both point to the same list until the first filter pass replaces filteredItems with a new
     * one.
     */
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder>
            implements Filterable {
        private List<UpdatePriceList> items;
        private List<UpdatePriceList> filteredItems;
        private ItemFilter mFilter = new ItemFilter();
        private Context context;
        boolean isChecked;

        /**
         * Gets the row appended on each accepted edit, so a price typed over several keystrokes
         * adds the same row several times. updateData reads isChecked on items rather than this
         * list.
         */
        private List<UpdatePriceList> updatedList = new ArrayList<>();

        public MyFilterableAdapter(Context context, List<UpdatePriceList> items) {
            this.items = items;
            this.filteredItems = items;
            this.context = context;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * priceWatcher is the single watcher currently attached to newSalesPrice. It is kept so it
         * can be removed before the field is rebound or the watcher replaced.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {

            TextView price;
            TextView itemName;
            TextView brand;
            TextView category;
            TextView batch;
            TextView salesPrice;
            EditText newSalesPrice;
            TextWatcher priceWatcher;
            LinearLayout
                    headerLayout;

            public OriginalViewHolder(View v) {
                super(v);

                itemName = (TextView) v.findViewById(R.id.item_name);
                brand = (TextView) v.findViewById(R.id.brand);
                category = (TextView) v.findViewById(R.id.category);
                batch = (TextView) v.findViewById(R.id.bacth_no);
                salesPrice = (TextView) v.findViewById(R.id.price);
                newSalesPrice = (EditText) v.findViewById(R.id.new_price);
                headerLayout = (LinearLayout) v.findViewById(R.id.header_layout);


            }
        }

        @Override
        public int getItemCount() {
            // Counts the filtered rows, so the positions passed to onBindViewHolder index
            // filteredItems.
            return filteredItems.size();
        }

        public List<UpdatePriceList> getUpdatePriceList(){
            return updatedList;
        }

        /**
         * lastpos2 records the position of the last touched price field.
         */
        int lastpos1, lastpos2;

        @Override
        public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
            if (holder instanceof OriginalViewHolder) {
                final UpdatePriceList priceData = filteredItems.get(position);
                holder.itemName.setText(priceData.ItemName);
                holder.salesPrice.setTag(position);
                holder.salesPrice.setText(priceData.SalesPrice1);

                // The position is stored as a tag so the touch listener can read which row the
                // field belongs to at the moment it is touched.
                holder.newSalesPrice.setTag(position);

                // PurchaseBrand is shown when it is non-null and not empty; otherwise BrandName is
                // shown.
                holder.brand.setText(priceData.PurchaseBrand != null && !priceData.PurchaseBrand.equalsIgnoreCase("") ? priceData.PurchaseBrand : priceData.BrandName);
                holder.category.setText(priceData.CategoryName);
                holder.batch.setText(priceData.Batch);
                // The old watcher is removed before setText. Otherwise, writing this row's price
                // into a recycled field would run the previous row's watcher and change that row's
                // data.
                holder.newSalesPrice.removeTextChangedListener(holder.priceWatcher);
                // Shows the edited price if one was accepted, otherwise the loaded SalesPrice1.
                holder.newSalesPrice.setText(priceData.salesPriceNew == null ?
                        priceData.SalesPrice1 : priceData.salesPriceNew);
                // Even positions get the first color and odd positions the second, which stripes
                // the list.
                holder.headerLayout.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#ffffff") : Color.parseColor("#cccccc"));
                holder.newSalesPrice.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The row is read from the tag at touch time, so the new watcher writes to
                        // the row bound when the user touched the field.
                        final int pos = Integer.parseInt(v.getTag().toString());
                        // A touch replaces the field's watcher with one for the row bound now.
                        holder.newSalesPrice.removeTextChangedListener(holder.priceWatcher);
                        holder.priceWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // MRP is parsed as a float when it has a dot and as an int
                                // otherwise, so "50" and "50.00" both give 50.
                                UpdatePriceList listData = filteredItems.get(pos);
                                float mrp = listData.MRP.contains(".") ?
                                        Float.parseFloat(listData.MRP) :
                                        Integer.parseInt(listData.MRP);
                                // Empty text is ignored, so deleting the whole price keeps the
                                // last accepted value in salesPriceNew.
                                if (!s.toString().equalsIgnoreCase("")) {
                                    float sp;
                                    try {
                                        sp = s.toString().contains(".") ?
                                                Float.parseFloat(s.toString()) :
                                                Integer.parseInt(s.toString());
                                    } catch (NumberFormatException e) {
                                        // A price still being typed, such as "." or "-", is taken once it is a number.
                                        return;
                                    }
                                    // The new price may be up to the MRP. With MRP "50", "50" is
                                    // accepted but "50.5" is rejected with the toast.
                                    if (mrp >= sp) {
                                        // Each accepted keystroke updates the row. With MRP "50",
                                        // typing "5" sets salesPriceNew to "5" and checks the row.
                                        // Typing another "5" gives "55", which is rejected, so the
                                        // row keeps "5" while the field shows "55".
                                        listData.salesPriceNew = s.toString();
                                        listData.isChecked = true;
                                        updatedList.add(listData);
                                    } else
                                        Toast.makeText(getContext(), "SalesPrice should not be grater than MRP", Toast.LENGTH_SHORT).show();
                                }


                            }
                        };
                        holder.newSalesPrice.addTextChangedListener(holder.priceWatcher);
                        lastpos2 = pos;
                        // Returning false lets the EditText handle the touch as well, so it still
                        // gets focus and the cursor.
                        return false;
                    }
                });
            }
        }


        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.activity_price_modification, parent, false);
            return new OriginalViewHolder(v);
        }

        /**
         * Calling removeAll with the list itself empties it.
         */
        public void reserList() {
            updatedList.removeAll(updatedList);
        }

        @SuppressWarnings("unchecked")
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Runs on a worker thread, as Filter does, and always matches over the full items
                // list, so widening a search after narrowing it brings rows back. For example,
                // "soap" keeps any row whose ItemName, BrandName, CategoryName or ItemCode
                // contains "soap" in any case.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                final int count = items.size();
                final List<UpdatePriceList> nlist = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    if (items.get(i).ItemName.toLowerCase().contains(filterString) ||
                            items.get(i).BrandName.toLowerCase().contains(filterString) ||
                            items.get(i).CategoryName.toLowerCase().contains(filterString)
                            || items.get(i).ItemCode.toLowerCase().contains(filterString)) {
                        nlist.add(items.get(i));
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list and redraws all rows on the main thread. The
                // filtered list holds the same row objects as items, so edits made while filtered
                // stay in items.
                filteredItems = (ArrayList<UpdatePriceList>) results.values;
                notifyDataSetChanged();
            }

        }
    }


}
