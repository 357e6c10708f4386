/*
 * Shows the head office's item masters in a fast-scroll list, narrows that list as the search box
 * changes, and lets a tapped row be edited in a dialog whose Update sends the form to
 * updateItemMaster. Loadvalues replaces the static common_result with the fetched list, then
 * loaddata builds an adapter over it; updateTextRecylerView builds one over the whole list or a
 * filtered copy. Both route row taps to LoadEditPopup. LoadEditPopup binds the dialog fields and
 * reads the preference flags that CheckValidation uses, so validation depends on that dialog
 * having been set up first. The static list and decimal setting outlive any one instance, so a
 * recreated fragment shows the cached list without fetching.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorronix.posbilling.Adapter.AdapterListExpand_Items;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists item masters for the current head office, filters them from a search box, and opens an
 * edit dialog that updates one item through the API. It also reloads on swipe, and on a two-minute
 * timer once AutoRefreshList is called.
 */
public class Fragment_Items extends Fragment {
    ImageButton addBtn;
    /**
     * Number of decimal places used to format prices in the edit dialog and passed to each
     * adapter; onCreateView sets it from the "decimal" preference, defaulting to 2.
     */
    static int decimalvalue;

    /**
     * Reset to empty lists each time LoadEditPopup runs; the OK handler after a successful update
     * looks category and brand ids up in these lists rather than in the Constants lists.
     */
    public List<Items> categoryItems;
    public List<Items> brandItems;
    public List<Items> values3;
    /**
     * Static so that addFragment can hand over the parent before this view exists; the add button
     * calls LoadPopup_Items on it, so it must be set before that button is tapped.
     */
    static Fragment_Masters fragment_masters;
    private View parent_view;

    /**
     * These flags come from preferences in LoadEditPopup and decide which optional fields
     * CheckValidation treats as required or restricted to dropdown values; they keep their default
     * false until the edit dialog has been opened once.
     */
    boolean isBrand = false;
    boolean isGst = false;
    boolean isuom = false;
    boolean ismrp = false;
    boolean issalesprice = false;
    boolean ispurchae = false;


    private FastScrollRecyclerView recyclerView;


    AppCompatAutoCompleteTextView edtCategoryName;
    AppCompatEditText edtItemName;
    AppCompatEditText edtItemCode;
    AppCompatEditText edtHSNCode;
    AppCompatEditText mrp;
    JSONObject obj,jsonObject;
    TextView totalCount;
    EditText et_search;
    ImageButton clear_srch;

    AppCompatEditText edtSalesPrice;
    AppCompatEditText edtPurchasePrice;
    AppCompatAutoCompleteTextView edtMeasurement;
    AppCompatAutoCompleteTextView edtGst;
    AppCompatAutoCompleteTextView edtBrandName;
    AppCompatAutoCompleteTextView edtItemType;


    TextView addNew;
    TextView addNew1;


    private AdapterListExpand_Items mAdapter;

    private List<ItemMaster> items = new ArrayList<>();
    /**
     * Static cache of the last fetched list, shared by all instances; onCreateView skips the
     * network call whenever it is non-empty.
     */
    static List<ItemMaster> common_result=new ArrayList<>();
    KProgressHUD kProgressHUD;

    LinearLayout piceModificaitonLayout;

    /**
     * Maps a display name back to its id by case-insensitive match, trimming only the typed name;
     * for example " soap " matches an entry named "Soap" with id "7" and gives "7", and a name
     * found in no entry gives "0", which is then sent to the server as the id.
     */
    static String getItemId(List<Items> lst,String itemName){
        for (Items data:lst)
        {
            if(data.getName().equalsIgnoreCase(itemName.trim()))
            {
                return data.getId();
            }
        }
        return "0";
    }

    SwipeRefreshLayout refreshLayout;


    SharedPreferences sharedPreferences;
    AppCompatEditText noPacks;

    AppCompatButton btnClear;
    AppCompatButton btnSave;
    AppCompatEditText discount;

    /**
     * Needs recyclerView to be already found, since it sets the layout manager before anything
     * else; onCreateView binds it before calling here.
     */
    private void initComponent(View root) {
        ButterKnife.bind((Activity) root.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));

        et_search = (EditText) root.findViewById(R.id.et_search);

        clear_srch=(ImageButton)root.findViewById(R.id.bt_clear);
        clear_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });


        // All three callbacks rebuild the list, so one edit builds several adapters;
        // beforeTextChanged still sees the old text, and the later calls leave the list matching
        // the new text.
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateTextRecylerView(root);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                updateTextRecylerView(root);
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                updateTextRecylerView(root);
            }

        });

    }

    /**
     * Builds a new adapter over the current common_result, so a list replaced by Loadvalues only
     * appears once this runs again; the count label shows the full list size, not a filtered one.
     */
    private void loaddata(View v) {
         mAdapter = new AdapterListExpand_Items(this,getContext(),common_result,decimalvalue);
        recyclerView.setAdapter(mAdapter);
        // The adapter passes back the list it is showing together with the row index, and
        // LoadEditPopup reads the item from that list, so pos stays correct even when the list is
        // filtered.
        mAdapter.setOnItemClickListener(new AdapterListExpand_Items.OnItemClickListener() {
            @Override
            public void onItemClick2(AdapterListExpand_Items.OriginalViewHolder view, ItemMaster obj, int pos, List<ItemMaster> lstData, boolean b) {



                try {
                    LoadEditPopup(pos,lstData,v);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        totalCount.setText("TotalCount: "+String.valueOf(common_result.size()));
    }

    public static Fragment_Items newInstance() {
        return new Fragment_Items();
    }

    /**
     * Both conditions test for empty text. With empty text the full cached list is shown;
     * otherwise filterValue's result is, so text of only spaces reaches filterValue and shows no
     * rows.
     */
    private void updateTextRecylerView(View v)
    {
        if(et_search.getText().toString().isEmpty() || et_search.getText().toString().equalsIgnoreCase("")){
             mAdapter =new AdapterListExpand_Items(this,getContext(),common_result,decimalvalue);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }else{
            // The filtered list is a new ArrayList holding the same ItemMaster objects, so edits
            // to an item through the dialog index into this copy, not into common_result.
            mAdapter = new AdapterListExpand_Items(this,getContext(),filterValue(common_result,et_search.getText().toString()),decimalvalue);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }




        recyclerView.setAdapter(mAdapter);
        // A new adapter has no listener, so the tap handler has to be attached again on each
        // rebuild.
        mAdapter.setOnItemClickListener(new AdapterListExpand_Items.OnItemClickListener() {
            @Override
            public void onItemClick2(AdapterListExpand_Items.OriginalViewHolder view, ItemMaster obj, int pos, List<ItemMaster> lstData, boolean b) {
                try {
                    LoadEditPopup(pos,lstData,v);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }





    Handler timerHandler;
    Runnable timerRunnable;

    /**
     * The runnable reloads and then posts itself again, giving one reload every 120000 ms (two
     * minutes) with the first one two minutes after this call. Each call replaces both fields with
     * a new handler and runnable.
     */
    public void AutoRefreshList(View v) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Loadvalues(v);
                timerHandler.postDelayed(this, 120000);
            }
        };
        // Start Repeated task for the first time.
        timerHandler.postDelayed(timerRunnable, 120000);

    }

    /**
     * Case-insensitive exact match of Name against the master names, with no trimming on either
     * side; used by CheckValidation to insist that a field holds a value picked from its dropdown
     * list.
     */
    public boolean CheckArray(List<Items> values,String Name){
        for(Items d:values)
        {
            if(d.getName().toString().equalsIgnoreCase(Name))
            {
                Log.e("True: ",d.getName().toString()+"//"+Name);
                return true;

            }
        }
        return false;
    }

    /**
     * Every check runs even after one fails, so each bad field gets its own error; the focus ends
     * on the last failing field in this order, with item name checked last.
     */
    public boolean CheckValidation(){

        boolean isValid=true;


        // The dropdown membership check is skipped while the master list is empty, so any text
        // passes it then; the empty-field checks further down still apply.
        if(Constants.gstItems.size()>0) {
            if (isGst && !CheckArray(Constants.gstItems,edtGst.getText().toString())) {
                edtGst.requestFocus();
                edtGst.setError("Choose from dropdown");
                isValid = false;
            }
        }

        if(Constants.brandItems.size()>0) {
            if (isBrand && !CheckArray(Constants.brandItems,edtBrandName.getText().toString())) {
                edtBrandName.requestFocus();
                edtBrandName.setError("Choose from dropdown");
                isValid = false;
            }
        }

        // Category is checked regardless of preferences, unlike GST and brand, which only count
        // when their flags are set.
        if(Constants.categoryItems.size()>0) {
            if (!CheckArray(Constants.categoryItems,edtCategoryName.getText().toString())) {
                edtCategoryName.requestFocus();
                edtCategoryName.setError("Choose from dropdown");
                isValid = false;
            }
        }
        // An empty GST or brand field with a non-empty master list fails both the membership check
        // above and this one, and both set the same message.
        if (isGst && edtGst.getText().toString().isEmpty()) {
            edtGst.requestFocus();
            edtGst.setError("Choose from dropdown");
            isValid = false;
        }
        if (isBrand && edtBrandName.getText().toString().isEmpty()) {
            edtBrandName.requestFocus();
            edtBrandName.setError("Choose from dropdown");
            isValid = false;
        }
        if (edtCategoryName.getText().toString().isEmpty()) {
            edtCategoryName.requestFocus();
            edtCategoryName.setError("Choose from dropdown");
            isValid = false;
        }



        if (ismrp && mrp.getText().toString().isEmpty()) {
            mrp.requestFocus();
            mrp.setError("Required*");
            isValid = false;
        }


        if (ispurchae && edtPurchasePrice.getText().toString().isEmpty()) {
            edtPurchasePrice.requestFocus();
            edtPurchasePrice.setError("Required*");
            isValid = false;
        }
        if (issalesprice && edtSalesPrice.getText().toString().isEmpty()) {
            edtSalesPrice.requestFocus();
            edtSalesPrice.setError("Required*");
            isValid = false;
        }



        if (edtItemCode.getText().toString().isEmpty()) {
            edtItemCode.requestFocus();
            edtItemCode.setError("Required*");
            isValid = false;
        }
        if (edtItemName.getText().toString().isEmpty()) {
            edtItemName.setError("Required*");
            edtItemName.requestFocus();
            isValid = false;
        }


        return isValid;
    }

    /**
     * Builds and shows a non-cancelable, full-width dialog for the item at pos in lstdata. It
     * rebinds all form fields to this dialog, loads dropdown sources and flags, fills in the
     * item's values, and wires Update to a confirm step and then the API call. Any exception
     * during setup is caught here and the dialog may not appear. The v parameter is not read in
     * this method.
     */
    public void LoadEditPopup(int pos,List<ItemMaster> lstdata,View v){
        try {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_items);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

             edtItemName=(AppCompatEditText)dialog.findViewById(R.id.edt_item_name);
             edtItemType=(AppCompatAutoCompleteTextView) dialog.findViewById(R.id.item_type);
             edtItemCode=(AppCompatEditText)dialog.findViewById(R.id.edt_item_code);
             noPacks=(AppCompatEditText) dialog.findViewById(R.id.edt_packs);
             edtCategoryName=dialog.findViewById(R.id.edt_category_name);
            edtBrandName=dialog.findViewById(R.id.edt_brand_name);
            edtGst=dialog.findViewById(R.id.edt_gst);
            edtSalesPrice=dialog.findViewById(R.id.edt_sales_price);
            edtPurchasePrice=dialog.findViewById(R.id.edt_purchase_price);
            edtMeasurement=dialog.findViewById(R.id.edt_measurment);
            edtHSNCode=dialog.findViewById(R.id.edt_Hsn_code);
            mrp=dialog.findViewById(R.id.mrp);

            btnClear = dialog.findViewById(R.id.btn_clear);
            btnClear.setVisibility(View.GONE);
            btnSave = dialog.findViewById(R.id.btn_save);
            addNew=(TextView)dialog.findViewById(R.id.add_new);
            addNew1=(TextView)dialog.findViewById(R.id.add_new1);
            discount=(AppCompatEditText) dialog.findViewById(R.id.edt_discount);

            // These lists start empty each time the dialog opens and are not filled in the shown
            // code.
            categoryItems=new ArrayList<>();
            brandItems=new ArrayList<>();
            values3=new ArrayList<>();



            // A threshold of 1 makes suggestions appear after the first typed character.
            edtCategoryName.setThreshold(1);
            edtBrandName.setThreshold(1);
            edtGst.setThreshold(1);
            edtMeasurement.setThreshold(1);
            edtItemType.setThreshold(1);


            // With "isAuto" set the item code field is made not focusable below, and Next from the
            // item name skips straight to category.
            boolean auto=sharedPreferences.getBoolean("isAuto",false);

            edtItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 5 is the value of EditorInfo.IME_ACTION_NEXT; returning true consumes the
                    // action so the focus change made here is the only one.
                    if(actionId==5){
                        if(auto){
                            edtCategoryName.requestFocus();
                        }else{
                            edtItemCode.requestFocus();
                        }

                        return true;
                    }else {
                        return false;
                    }
                }
            });

            addNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the category master form, prefilled with the typed name, only when
                    // some text is entered and the field can take focus. It is added over
                    // android.R.id.content on the back stack, so Back returns to this dialog's
                    // screen.
                    if(!edtCategoryName.getText().toString().isEmpty() && edtCategoryName.isFocusable()) {
                        FragmentManager frag=getFragmentManager();
                       Bundle bundle=new Bundle();
                       bundle.putString("category",edtCategoryName.getText().toString().trim());
                       Fragment_Masters.Master_Category category=new Fragment_Masters.Master_Category();
                       category.setArguments(bundle);
                       FragmentTransaction fragmentTransaction = frag.beginTransaction();
                       fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                       fragmentTransaction.add(android.R.id.content, category).addToBackStack(null).commit();
                    }
                }
            });




            addNew1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The brand form also gets "isbrand" set to true along with the typed brand
                   // name; it opens only under the same conditions as the category one.
                   if(!edtBrandName.getText().toString().isEmpty() && edtBrandName.isFocusable()){
                       FragmentManager frag=getFragmentManager();
                       Bundle bundle=new Bundle();
                       bundle.putString("brand",edtBrandName.getText().toString().trim());
                       bundle.putBoolean("isbrand",true);
                       Fragment_Masters.Master_Brand category=new Fragment_Masters.Master_Brand();
                       category.setArguments(bundle);
                       FragmentTransaction fragmentTransaction = frag.beginTransaction();
                       fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                       fragmentTransaction.add(android.R.id.content, category).addToBackStack(null).commit();
                   }
                }
            });

            // Each flag defaults to false when its preference is missing, which leaves that field
            // optional in CheckValidation.
            isBrand=sharedPreferences.getBoolean("brand",false);
            isGst=sharedPreferences.getBoolean("gst",false);
            ismrp=sharedPreferences.getBoolean("mrp",false);
            isuom=sharedPreferences.getBoolean("uom",false);
            issalesprice=sharedPreferences.getBoolean("salesprice",false);
            ispurchae=sharedPreferences.getBoolean("purchase",false);


            if(auto){
                edtItemCode.setFocusable(false);
            }else{
                edtItemCode.setFocusable(true);
            }

            Constants.Navigations(edtItemName,edtItemCode,R.id.edt_item_name);
            // Each field's code here matches the one its click handler passes to
            // LoadAutocompleteMasters, so both calls refer to the same master list.
            Constants.loadAutoCompleteMaster(getContext(),edtCategoryName,4);
            Constants.loadAutoCompleteMaster(getContext(),edtBrandName,3);
            Constants.loadAutoCompleteMaster(getContext(),edtGst,2);
            Constants.loadAutoCompleteMaster(getContext(),edtMeasurement,1);
            Constants.loadAutoCompleteMaster(getContext(),edtItemType,5);





            // Tapping a field reloads its adapter from the Constants list and opens the dropdown
            // at once, so choices show without typing.
            edtItemType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.itemTypeItems, edtItemType,getContext(),5);
                    edtItemType.showDropDown();
                }
            });

            edtCategoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.categoryItems, edtCategoryName,getContext(),4);
                    edtCategoryName.showDropDown();
                }
            });


            edtBrandName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.brandItems, edtBrandName,getContext(),3);
                    edtBrandName.showDropDown();
                }
            });



            edtGst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.gstItems, edtGst,getContext(),2);
                    edtGst.showDropDown();
                }
            });


            edtMeasurement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.uomItems, edtMeasurement,getContext(),1);
                    edtMeasurement.showDropDown();
                }
            });

            // Keeps sales price at or below MRP while typing: an empty MRP is first set to "0",
            // and a larger sales price is replaced by MRP's text. For example, with MRP "50.00",
            // typing 60 shows the toast and sets sales price to "50.00". That setText runs this
            // callback again, which then finds the values equal and stops.
            edtSalesPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if(!edtSalesPrice.getText().toString().equalsIgnoreCase("")){
                            if(mrp.getText().toString().equalsIgnoreCase("")){
                                mrp.setText(String.valueOf(0));
                            }
                            try {
                                if(Float.parseFloat(edtSalesPrice.getText().toString())>Float.parseFloat(mrp.getText().toString())){
                                    Toast.makeText(getContext(),"Sales price should be less than or equal to MRP Price",Toast.LENGTH_SHORT).show();
                                    edtSalesPrice.setText(mrp.getText().toString());
                                }
                            } catch (NumberFormatException e) {
                                // A price still being typed, such as ".", is compared once it is a number.
                            }
                        }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });



            // The local obj shadows the field and is what the save handlers capture, so the ItemID
            // sent is this row's; the field itself is cleared.
            ItemMaster obj=lstdata.get(pos);
            this.obj=null;

                try {
                    edtItemName.setText(obj.ItemName);
                    edtItemCode.setText(obj.ItemCode);
                    edtCategoryName.setText(obj.CategoryName);
                    edtBrandName.setText(obj.BrandName);
                    edtGst.setText(obj.GSTName);



                    // MRP is set before sales price on purpose: the watcher above already fires on
                    // this setText, and with MRP still empty it would write "0" into MRP and cut
                    // the sales price down to it. With decimalvalue 3, an MRP of 12.5 shows as
                    // "12.500"; any value outside 2 to 5 gives one decimal place.
                    if(decimalvalue==2) {
                        mrp.setText(String.format("%.2f", obj.MRP));
                        edtSalesPrice.setText(String.format("%.2f", obj.SalesPrice1));
                        edtPurchasePrice.setText(String.format("%.2f", obj.Purchase));
                    }else if(decimalvalue==3){
                        mrp.setText(String.format("%.3f", obj.MRP));
                        edtSalesPrice.setText(String.format("%.3f", obj.SalesPrice1));
                        edtPurchasePrice.setText(String.format("%.3f", obj.Purchase));
                    }else if(decimalvalue==4){
                        mrp.setText(String.format("%.4f", obj.MRP) );
                        edtSalesPrice.setText(String.format("%.4f", obj.SalesPrice1) );
                        edtPurchasePrice.setText(String.format("%.4f", obj.Purchase) );
                    }else if(decimalvalue==5){
                        mrp.setText(String.format("%.5f", obj.MRP) );
                        edtSalesPrice.setText(String.format("%.5f", obj.SalesPrice1) );
                        edtPurchasePrice.setText(String.format("%.5f", obj.Purchase) );
                    }else {
                        mrp.setText(String.format("%.1f", obj.MRP) );
                        edtSalesPrice.setText(String.format("%.1f", obj.SalesPrice1) );
                        edtPurchasePrice.setText(String.format("%.1f", obj.Purchase) );
                    }

                    edtMeasurement.setText(obj.UOMName);
                    edtHSNCode.setText(obj.HsnNo);
                    noPacks.setText(String.valueOf(obj.NoOfPacks));
                    edtItemType.setText(obj.ItemTypeName);
               }catch (Exception e){
                   e.printStackTrace();
               }



            // EditorInfo.IME_NULL is the action for a plain Enter key, so pressing Enter in MRP
            // goes through the same validation and confirmation as tapping Update.
            mrp.setOnEditorActionListener((v1, actionId, event) -> {
                if (actionId == R.id.btn_save || actionId == EditorInfo.IME_NULL) {
                    btnSave.performClick();
                    return true;
                }
                return false;
            });


            ImageButton btn_close = dialog.findViewById(R.id.bt_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSave.setText("Update");

            // Saving needs a passing CheckValidation and MRP greater than or equal to sales price,
            // an empty one counting as 0. Otherwise both toasts are shown, whichever check failed.
            btnSave.setOnClickListener(view -> {
                boolean isValid=CheckValidation();
                // The price comparison runs only when validation passes, because && stops at the
                // first false; a price that is not a number there throws NumberFormatException
                // inside this click handler.
                if(isValid && Float.parseFloat(Constants.CheckJsonIsEmpty(mrp.getText().toString()))>=Float.parseFloat(Constants.CheckJsonIsEmpty(edtSalesPrice.getText().toString()))){

                    // A second non-cancelable dialog asks for confirmation; the request is sent
                    // only from its yes button, and no just closes it, leaving the edit dialog
                    // open.
                    Dialog cnfmdlg = new Dialog(getContext());
                    cnfmdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cnfmdlg.setContentView(R.layout.dialog_confiramtion);
                    cnfmdlg.setCancelable(false);
                    WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                    lp2.copyFrom(cnfmdlg.getWindow().getAttributes());
                    lp2.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    TextView txt_msg=cnfmdlg.findViewById(R.id.content);
                    txt_msg.setText("Are you sure want to Update Item?");

                    View btn_no=cnfmdlg.findViewById(R.id.btn_no);
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cnfmdlg.dismiss();
                        }
                    });
                    View btn_yes=cnfmdlg.findViewById(R.id.btn_yes);
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cnfmdlg.dismiss();
                            try {

                                // Empty PurchasePrice, NoOfPacks and DiscountPercent are sent as
                                // "0", while empty HSN or sales price go as typed. The five
                                // dropdown fields are sent as ids found by name in the Constants
                                // lists, "0" when no name matches.
                                HashMap<String,String> maps=new HashMap<>();

                                    maps.put("ItemID",obj.ItemID);
                                    maps.put("ItemName",edtItemName.getText().toString());
                                    maps.put("PrintName",edtItemName.getText().toString().trim());
                                    maps.put("ItemCode",edtItemCode.getText().toString());
                                    maps.put("ItemTypeID",getItemId(Constants.itemTypeItems,edtItemType.getText().toString()));
                                    maps.put("CategoryID",getItemId(Constants.categoryItems,edtCategoryName.getText().toString()));
                                    maps.put("BrandID",getItemId(Constants.brandItems,edtBrandName.getText().toString()));
                                    maps.put("GST",getItemId(Constants.gstItems,edtGst.getText().toString()));
                                    maps.put("SalesPrice1",edtSalesPrice.getText().toString());
                                    maps.put("PurchasePrice",edtPurchasePrice.getText().toString().equalsIgnoreCase("")?String.valueOf(0):edtPurchasePrice.getText().toString());
                                    maps.put("UomID",getItemId(Constants.uomItems,edtMeasurement.getText().toString()));
                                    maps.put("HsnNo",edtHSNCode.getText().toString());
                                    maps.put("MRP",mrp.getText().toString());
                                    maps.put("NoOfPacks",noPacks.getText().toString().equalsIgnoreCase("")?String.valueOf(0):noPacks.getText().toString());
                                    maps.put("DiscountPercent",discount.getText().toString().isEmpty()?"0":discount.getText().toString().trim());
                                    maps.put("HeadOfficeID", Constants.HeadofficeID);



                                    // The call is asynchronous, so the confirm dialog is already
                                    // gone when the reply arrives; the edit dialog stays open
                                    // until a 200 reply.
                                    ApiClient.getClient(getContext()).create(ApiInterface.class).updateItemMaster(maps).enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                            // Only a 200 reply is acted on: the edit dialog closes
                                            // and an info dialog with a single OK button appears.
                                            // Other codes and failures leave the edit dialog open
                                            // with no message.
                                            if (response.code() == 200) {
                                                BResponse bResponse = response.body();

                                                dialog.dismiss();

                                                final Dialog cnfmdlg = new Dialog(getContext());
                                                cnfmdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                cnfmdlg.setContentView(R.layout.dialog_info);
                                                cnfmdlg.setCancelable(false);
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(cnfmdlg.getWindow().getAttributes());
                                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


                                                ImageView icon = cnfmdlg.findViewById(R.id.icon);
                                                TextView title = (TextView)cnfmdlg.findViewById(R.id.title);
                                                title.setText("Info");
                                                TextView content = cnfmdlg.findViewById(R.id.content);
                                                content.setText("Item updated successfully...");

                                                LinearLayout lyt_action = (LinearLayout) cnfmdlg.findViewById(R.id.lyt_action);
                                                View btn_no = cnfmdlg.findViewById(R.id.btn_no);
                                                btn_no.setVisibility(View.GONE);
                                                View btn_yes = cnfmdlg.findViewById(R.id.btn_yes);
                                                AppCompatButton btnyes = (AppCompatButton) btn_yes;
                                                btnyes.setText("OK");

                                                btn_yes.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        cnfmdlg.dismiss();
                                                        // OK reloads the whole list from the server, so the
                                                        // edited values show only after that reply rebuilds
                                                        // the adapter.
                                                        Loadvalues(v);
                                                        try {
                                                            // This object is built and filled but not passed
                                                            // anywhere in the code shown.
                                                            JSONObject jsonObject = new JSONObject();
                                                            jsonObject.put("ItemID",obj.ItemID);
                                                            jsonObject.put("ItemName",edtItemName.getText().toString());
                                                            jsonObject.put("ItemCode",edtItemCode.getText().toString());
                                                            jsonObject.put("GST",edtGst.getText().toString());

                                                            jsonObject.put("CategoryName",edtCategoryName.getText().toString());
                                                            jsonObject.put("CategoryID",getItemId(categoryItems,edtCategoryName.getText().toString()));
                                                            jsonObject.put("BrandID",getItemId(brandItems,edtBrandName.getText().toString()));
                                                            jsonObject.put("BrandName",edtBrandName.getText().toString());

                                                            jsonObject.put("SalesPrice1",edtSalesPrice.getText().toString());
                                                            jsonObject.put("Purchase",edtSalesPrice.getText().toString());
                                                            jsonObject.put("MRP",mrp.getText().toString());

                                                            jsonObject.put("HeadOfficeID", Constants.HeadofficeID);
                                                        }catch (JSONException e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                                // The layout params built above are applied only
                                                // now, after the content view is set, so the info
                                                // dialog wraps its content.
                                                cnfmdlg.getWindow().setAttributes(lp);
                                                cnfmdlg.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;


                                                cnfmdlg.show();


                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BResponse> call, Throwable t) {

                                        }
                                    });

                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                                   }

                    });


                    cnfmdlg.getWindow().setAttributes(lp2);


                    cnfmdlg.show();
                }else{
                        // Both toasts are shown whichever condition failed, and the edit dialog
                        // stays open for corrections.
                        Toast.makeText(getContext(),"Mrp should be greater than sales price.",Toast.LENGTH_SHORT).show();
                        Toast.makeText(getContext(),"Fill all mandatory fields.. (*) ",Toast.LENGTH_SHORT).show();
                }

            });




            // The MATCH_PARENT width set up earlier takes effect here, just before the dialog is
            // shown.
            dialog.getWindow().setAttributes(lp);
            dialog.show();

                     }catch (Exception e){
            e.printStackTrace();
        }
      }

    /**
     * Shows the progress HUD, then fetches the list for Constants.HeadofficeID, which must parse
     * as an int or this throws before the call. A 200 reply replaces common_result with a new list
     * and rebuilds the adapter; the HUD is dismissed on every reply and on failure, and other
     * codes leave the shown list as it was.
     */
    public void Loadvalues(View v)
    {
        kProgressHUD.show();
        ApiClient.getClient(getContext()).create(ApiInterface.class).getItemMaster(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<ItemMaster>>() {
            @Override
            public void onResponse(Call<List<ItemMaster>> call, Response<List<ItemMaster>> response) {
                if(response.code()==200){
                    List<ItemMaster> lstItems=response.body();
                    // A new list object is made rather than clearing the old one, so adapters
                    // still holding the old list keep showing it until loaddata replaces them.
                    common_result=new ArrayList<ItemMaster>();
                    common_result.addAll(lstItems);
                    loaddata(v);
                }
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<ItemMaster>> call, Throwable t) {
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }


    /**
     * Stores the parent in a static field, so the last call wins for all instances.
     */
    public void addFragment(Fragment_Masters fragment_master)
    {
        fragment_masters =fragment_master;

    }

    /**
     * Keeps items whose name, type name or code contains the filter, ignoring case and surrounding
     * spaces; for example "ab" keeps an item named "Cab Soap". A blank filter gives an empty list,
     * not the input, and a null name, type name or code in any item throws.
     */
    public List<ItemMaster> filterValue(List<ItemMaster> lstData,String filter){

        List<ItemMaster> lstFilterdata=new ArrayList<>();

        if (!filter.trim().isEmpty()) {
            for (int i = 0; i < lstData.size(); i++) {
                if (lstData.get(i).ItemName.trim().toLowerCase().contains(filter.trim().toLowerCase()) || lstData.get(i).ItemTypeName.trim().toLowerCase().contains(filter.trim().toLowerCase()) || lstData.get(i).ItemCode.toLowerCase().contains(filter.trim().toLowerCase())) {
                    lstFilterdata.add(lstData.get(i));
                }

            }

        }
        return lstFilterdata;
    }


    /**
     * Returns names that start with the filter, ignoring case and surrounding spaces, as an array
     * in list order; for example "so" turns ["Soap", "Salt"] into ["Soap"]. Any exception gives
     * null instead of an array.
     */
    String[] filterValues(List<Items> arr, String filter){
        try {
            List<Items> lstItems = new ArrayList<>();


            for (Items Str : arr) {
                if (Str.getName().toLowerCase().trim().startsWith(filter.toLowerCase().trim())) {
                    lstItems.add(Str);

                }

            }
            String[] strData = new String[lstItems.size()];
            for (int i = 0; i < lstItems.size(); i++) {
                strData[i] = lstItems.get(i).getName();
            }
            return strData;
        }catch (Exception e){ e.printStackTrace();}

        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_form_registrationview, container, false);

        try {

            // The views are found before initComponent runs, since it uses recyclerView at once.
            recyclerView = (FastScrollRecyclerView)rootView.findViewById(R.id.recyclerView);
            parent_view=rootView.findViewById(R.id.parent_view);

            totalCount=rootView.findViewById(R.id.total_count);
            refreshLayout=rootView.findViewById(R.id.refresh_Layout);
            addBtn=rootView.findViewById(R.id.add_btn);



            // The HUD is created once per view and reused by every Loadvalues call, including
            // timer and swipe reloads.
            kProgressHUD=Constants.showDialog(getContext());


            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on addFragment having been called with the parent beforehand.
                    fragment_masters.LoadPopup_Items(v);
                }
            });


            // The price modification, update and filter views in this shared layout are hidden on
            // this screen.
            piceModificaitonLayout=(LinearLayout)rootView.findViewById(R.id.price_modificaiton_layout);
            piceModificaitonLayout.setVisibility(View.GONE);


            rootView.findViewById(R.id.update).setVisibility(View.GONE);
            rootView.findViewById(R.id.filter).setVisibility(View.GONE);


            sharedPreferences=Constants.getData(getContext());


            // A missing "decimal" preference gives 2 places. A value that is not a number throws
            // here, and the enclosing catch then skips the rest of the setup, including the search
            // box and list loading.
            if(sharedPreferences.getString("decimal","").equals("")){
                decimalvalue = 2;
            }else{
                decimalvalue =Integer.parseInt(sharedPreferences.getString("decimal","")) ;
            }



            initComponent(rootView);

            // A non-empty cache is shown at once with no network call, so it only changes on
            // swipe, the timer, or after a successful update.
            if(common_result.size()==0){
                Loadvalues(rootView);
            }else{
              loaddata(rootView);
            }




            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);

            // When online, the spinner is stopped right after the request is queued, so the HUD,
            // not the spinner, shows the load in progress. When offline, only the no-internet
            // message is shown.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    boolean isConnected=Constants.isNetworkConnected(getActivity());

                    if(isConnected) {
                        Loadvalues(rootView);
                        refreshLayout.setRefreshing(false);
                    }else{
                        Constants.showNoInternet(getContext(),getString(R.string.str_nointernet));
                    }
                }
            });





        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * onDestroy, onPause and onStop all remove the pending reload, and nothing here posts it again
     * on resume, so auto refresh stays off until AutoRefreshList is called again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }
}
