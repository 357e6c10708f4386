/*
 * Lists the head office's customers in a swipe-to-refresh RecyclerView, filters them through a
 * search box, and edits one customer in a popup that posts the changes to the server. The list
 * lives in the static common_result, so a new instance reuses it and calls Loadvalues only when it
 * is empty; Loadvalues replaces the list and loadData rebinds the adapter. Typing in the search
 * box rebuilds the adapter over filterValue's result, and tapping a row opens LoadEditPopup on the
 * tapped list and position. The popup stores its widgets and the country, state, city and
 * executive ids in fields that CheckValidation and the submit handler read, and a successful
 * update reloads the list.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Adapter.AdapterRegistrationListExpand;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the customer list. It is also an item-selection listener, and its callback resolves
 * the country id and resets the state spinner.
 */
public class Fragment_CustomerReg extends Fragment implements AdapterView.OnItemSelectedListener {


    TextView totalCount,Title;
    private RecyclerView recyclerView;
    private AdapterRegistrationListExpand mAdapter;
    EditText et_search;
    ImageButton btClose,imageButton2;
    ImageButton addBtn,clear_srch;
    LinearLayout lytForm,BankLayout;

    /**
     * LoadEditPopup assigns these form fields each time it opens, so they point at the latest
     * popup's widgets. They stay null until a popup has been built, and onItemSelected and
     * CheckValidation depend on them.
     */
    SearchableSpinner edtstate,edtCity;
    AppCompatEditText edtmobile;
    KProgressHUD kProgressHUD;
    /**
     * AutoRefreshList is the only place that creates this handler, so the lifecycle callbacks
     * check it for null before removing the runnable.
     */
    Handler timerHandler;
    Runnable timerRunnable;
    AppCompatEditText loyaltyNo,mailingName,accountnumber,accountname,ifsccode;
    AppCompatAutoCompleteTextView edtledger,executive;
    AppCompatEditText edtemail;
    SearchableSpinner edtCountry;

    AppCompatAutoCompleteTextView edtgst;
    AppCompatEditText edtAddress1;
    AppCompatEditText edtAddress2;
    AppCompatEditText edtPinCode;
    AppCompatButton btnClear,btnSubmit;

    private View parent_view;
    SwipeRefreshLayout refreshLayout;
    /**
     * Static, so it outlives any one instance. addFragment must have set it before the add button
     * is tapped, because the click handler calls it directly.
     */
    static Fragment_Masters fragment_masters ;
    /**
     * Customer cache shared by every instance of this fragment. Loadvalues swaps in a new list
     * instead of clearing this one, and the search filter and row taps read whichever list is
     * current.
     */
    static List<Customer> common_result=new ArrayList<>();
    /**
     * Ids for the popup's current selections, where 0 means unset. CheckValidation rejects 0 for
     * country and state. LoadEditPopup seeds the ids from the customer, and the spinner listeners
     * overwrite them.
     */
    int countryid=0,stateid=0,cityid=0,executiveid=0;


    public static Fragment_CustomerReg newInstance() {
        return new Fragment_CustomerReg();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up from root. The try/catch only prints a setup error, so a partly
        // wired root is still returned.
        final View root = inflater.inflate(R.layout.activity_form_registrationview, container, false);
            try{
                recyclerView = root.findViewById(R.id.recyclerView);
                refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_Layout);

                root.findViewById(R.id.update).setVisibility(View.GONE);
                addBtn = (ImageButton) root.findViewById(R.id.add_btn);
                totalCount=(TextView) root.findViewById(R.id.total_count);
                // This HUD is passed to Constants.getMaster when masters are loaded, and nothing
                // else in this fragment uses it.
                kProgressHUD=Constants.showDialog(getContext());
                // load masters once on the first start
                if (Constants.getData(getContext()).getBoolean("isFirst", false)) {
                    Constants.getMaster(getContext(), kProgressHUD);

                    // commit() writes synchronously, so the next onCreateView skips the master
                    // load. When the key is absent, the default of false means masters are not
                    // loaded here at all.
                    Constants.getData(getContext()).edit().putBoolean("isFirst", false).commit();
                }
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment_masters.LoadPopup(view,1);
                    }
                });

                root.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);
                root.findViewById(R.id.filter).setVisibility(View.GONE);

                // initComponent must run before loadData, because it gives the RecyclerView its
                // layout manager and attaches the search watcher.
                initComponent(root);
                // A non-empty cache left by an earlier instance is shown at once without a network
                // call. Only an empty cache triggers a fetch, so a swipe refresh is the way to get
                // fresh data.
                if(common_result.size()==0) {
                    Loadvalues(root);
                }else{
                    loadData(root);
                }


                refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,android.R.color.holo_red_dark,android.R.color.holo_blue_bright);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Toast.makeText(getActivity(),"refreshing...",Toast.LENGTH_SHORT).show();
                        if(Constants.isNetworkConnected(getActivity())) {

                            // Loadvalues only enqueues the request, so the spinner stops right
                            // away and the list changes later, when a 200 response arrives. When
                            // offline, only the no-internet message is shown.
                            Loadvalues(root);
                            refreshLayout.setRefreshing(false);
                        }else
                        {
                            Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                        }

                    }
                });


                return root;
            }catch (Exception e){
                e.printStackTrace();
            }
        return root;

    }

    /**
     * Wires the list and the search box. The clear button empties the box, and every text change
     * rebuilds the list from common_result.
     */
    private void initComponent(final View root) {
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));


        et_search=(EditText) root.findViewById(R.id.et_search);
        clear_srch=(ImageButton) root.findViewById(R.id.bt_clear);
        clear_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which rebuilds the full list.
                et_search.setText("");

            }
        });
        // All three callbacks rebuild the adapter, so one keystroke rebuilds it three times.
        // beforeTextChanged still sees the old text, and the two later calls replace that result
        // with one built from the new text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateTextRecylerView(root);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTextRecylerView(root);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTextRecylerView(root);
            }
        });
    }

    /**
     * Binds a fresh adapter over the full common_result and sets the total from its size; for
     * example, 42 customers show "TotalCount: 42". Search filtering only swaps the adapter, so the
     * count keeps showing the full total.
     */
    private void loadData(final View v) {
        //set data and list adapter
        mAdapter = new AdapterRegistrationListExpand(Fragment_CustomerReg.this ,v.getContext(), common_result,1);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterRegistrationListExpand.OnItemClickListener() {
            @Override
            public void onItemClick(View view,Customer obj, int position, List<Customer> obj1) {
                try {
                    // The tapped row's list and position are passed on, and LoadEditPopup reads
                    // the customer as obj1.get(position).
                    LoadEditPopup(obj1, v,position);
                }catch (Exception e){e.printStackTrace();}
            }
        });
        totalCount.setText("TotalCount: "+ String.valueOf(common_result.size()));
    }


    /**
     * Replaces the adapter on every call. Any non-empty text shows filterValue's matches, and
     * empty text shows all of common_result. Text of only spaces counts as non-empty here, but
     * filterValue returns nothing for it, so typing "  " empties the list.
     */
    private void updateTextRecylerView(View v) {
        if (!(et_search.getText().toString().isEmpty()||et_search.getText().toString().equalsIgnoreCase(""))){
            mAdapter = new AdapterRegistrationListExpand(Fragment_CustomerReg.this,getContext(), filterValue(common_result, et_search.getText().toString()),1);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        }
        else {
            mAdapter = new AdapterRegistrationListExpand(Fragment_CustomerReg.this,getContext(), common_result,1);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        }
        // The listener is set on the adapter just built, so row taps still open the edit popup
        // after every rebuild.
        mAdapter.setOnItemClickListener(new AdapterRegistrationListExpand.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Customer obj, int position, List<Customer> obj1) {
                LoadEditPopup(obj1, v, position);
            }



        });

    }

    /**
     * Returns the id of the first item whose name equals Name, ignoring case and Name's
     * surrounding spaces, or "0" when nothing matches. For example, Name " Cash " matches an item
     * named "CASH".
     */
    static String getItemId(List<Items> item,String Name)
    {
        for (Items datafile_Model : item) {
            if(datafile_Model.getName().equalsIgnoreCase(Name.trim())) {

                return datafile_Model.getId();
            }
        }
        return "0";
    }
    /**
     * Starts a Handler loop that fires every 120000 ms (two minutes). The runnable's only work is
     * to post itself again, so the loop keeps running until onPause, onStop or onDestroy removes
     * it.
     */
    public void AutoRefreshList(final View view){

        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {


                timerHandler.postDelayed(this, 120000);
            }
        };


        timerHandler.postDelayed(timerRunnable, 120000);
    }

    /**
     * True when any item's name equals Value, ignoring case, and the match is logged at error
     * level. Unlike getItemId, Value is not trimmed, so " Cash" does not match "Cash".
     */
    public boolean CheckArray(List<Items> item,String Value){
        for (Items datafile_Model : item) {
            if(datafile_Model.getName().toString().equalsIgnoreCase(Value)) {
                Log.e("True: ", datafile_Model.getName().toString()+"//"+ Value);
                return true;
            }
        }
        return false;

    }


    /**
     * Returns false when the state id or country id is 0 or the ledger name is empty, and it
     * checks all three instead of stopping at the first failure. Focus goes to the state spinner
     * and then to the ledger box, so when both fail the ledger box ends up focused. A missing
     * country sets no error and moves no focus.
     */
    public boolean CheckValidation()

    {

        boolean check=true;
        if(stateid==0){
            edtstate.requestFocus();
            check=false;
        }
        if(countryid==0){
            check=false;
        }

        // As a side effect, this resolves executiveid from the typed name. If several names match,
        // the last one wins. If none matches, or the box is empty, executiveid is 0.
        executiveid=0;
        if(!executive.getText().toString().isEmpty()) {

            for (int i = 0; i < Constants.executiveList.size(); i++) {
                if (Constants.executiveList.get(i).ExecutiveName.equalsIgnoreCase(executive.getText().toString().trim())) {
                    executiveid = Constants.executiveList.get(i).ExecutiveID;

                }
            }
        }
        if(edtledger.getText().toString().isEmpty()){
            edtledger.setError("Required");
            edtledger.requestFocus();
            check=false;
        }


        return check;
    }
    /**
     * Builds a non-cancelable popup for donlist.get(pos), fills it from that customer, and wires
     * submit to a confirmation dialog and then the update call. The widgets go into fields so
     * CheckValidation and the submit handler read the open popup. Any exception while building is
     * printed, and the popup is then never shown.
     */
    public void LoadEditPopup(List<Customer> donlist,View view,int pos) {
        try {

            final Dialog progress = new Dialog(getContext());
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(R.layout.activity_registration_popup);
            progress.setCancelable(false);
            // lp copies the window attributes now, but it is applied only just before show, which
            // makes the popup full width and as tall as its content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progress.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Title = (TextView) progress.findViewById(R.id.txttitle);
            loyaltyNo=(AppCompatEditText) progress.findViewById(R.id.loyalty);
            mailingName=(AppCompatEditText) progress.findViewById(R.id.mailing_name);
            executive=(AppCompatAutoCompleteTextView) progress.findViewById(R.id.executive);
            BankLayout=(LinearLayout) progress.findViewById(R.id.bank_layout);
            accountnumber=(AppCompatEditText) progress.findViewById(R.id.account_no);
            accountname=(AppCompatEditText) progress.findViewById(R.id.account_name);
            ifsccode=(AppCompatEditText) progress.findViewById(R.id.ifsc_code);
            // RegistrationStatic 1 is customer mode, which hides the bank fields and shows the
            // executive box. Any other value is supplier mode, which shows the bank fields and
            // hides the executive box.
            if(Constants.RegistrationStatic==1){
                BankLayout.setVisibility(View.GONE);
                Title.setText("Customer - Details Form");
                executive.setVisibility(View.VISIBLE);}else{
                BankLayout.setVisibility(View.VISIBLE);
                Title.setText("Supplier - Registration Form");
                executive.setVisibility(View.GONE);
            }

            btClose = progress.findViewById(R.id.bt_close);
            lytForm=(LinearLayout) progress.findViewById(R.id.lyt_form);
            edtledger = (AppCompatAutoCompleteTextView) progress.findViewById(R.id.edtledger);
            edtmobile=(AppCompatEditText) progress.findViewById(R.id.edtmobile);
            edtemail=(AppCompatEditText) progress.findViewById(R.id.edtemail);
            edtgst =progress.findViewById(R.id.edtgst1);
            edtCountry=(SearchableSpinner) progress.findViewById(R.id.ediCountry);
            edtAddress1=(AppCompatEditText) progress.findViewById(R.id.edtAddress1);
            edtAddress2=(AppCompatEditText) progress.findViewById(R.id.edtAddress2);
            edtPinCode=(AppCompatEditText) progress.findViewById(R.id.edtPinCode);
            edtCity= (SearchableSpinner) progress.findViewById(R.id.edtcity);

            // Suggestions start after one typed character. A tap reloads executiveItems into the
            // box with the same argument 9 and opens the list without any typing.
            executive.setThreshold(1);
            Constants.loadAutoCompleteMaster(getContext(), executive, 9);
            executive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.executiveItems,executive,getContext(),9);
                    executive.showDropDown();
                }
            });
            edtstate= (SearchableSpinner) progress.findViewById(R.id.edtstate);


            btnClear = (AppCompatButton) progress.findViewById(R.id.btn_clear);
            btnSubmit = (AppCompatButton) progress.findViewById(R.id.btn_submit);
            edtgst.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Submit fires when the action id equals the submit button's id or is
                    // IME_NULL, the value a hardware Enter key gives. Any other IME action returns
                    // false and falls through to default handling.
                    if (actionId == R.id.btn_submit || actionId == EditorInfo.IME_NULL) {

                        btnSubmit.performClick();
                        return true;
                    }
                    return false;
                }
            });

            // A pos outside donlist throws here, and the outer catch only prints it, so no popup
            // appears.
            final Customer dist=donlist.get(pos);

            ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,Constants.countryList);

            edtCountry.setAdapter(countryAdapter);
            edtCountry.setArrayList();


            // The spinner is preselected by name: each list entry that equals the customer's
            // country, ignoring case, triggers onSearchableItemClicked with that name and position
            // 0. With no match nothing is preselected, and a null country never matches because
            // equalsIgnoreCase(null) is false.
            try {
                for (int i = 0; i < Constants.countryList.size(); i++) {
                    if (Constants.countryList.get(i).equalsIgnoreCase(dist.Country)) {
                        edtCountry.onSearchableItemClicked(dist.Country,0);
                    }
                }
            }catch (Exception e){e.printStackTrace();
            }

            // State and city are preselected the same way, matching stateList and cityList against
            // the customer's State and City.
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,Constants.stateList);

            edtstate.setAdapter(stateAdapter);
            edtstate.setArrayList();


            try {
                for (int i = 0; i < Constants.stateList.size(); i++) {
                    if (Constants.stateList.get(i).equalsIgnoreCase(dist.State)) {
                        edtstate.onSearchableItemClicked(dist.State,0);
                    }
                }
            }catch (Exception e){e.printStackTrace();
            }

            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,Constants.cityList);

            edtCity.setAdapter(cityAdapter);
            edtCity.setArrayList();


            try {
                for (int i = 0; i < Constants.cityList.size(); i++) {
                    if (Constants.cityList.get(i).equalsIgnoreCase(dist.City)) {
                        edtCity.onSearchableItemClicked(dist.City,0);
                    }
                }
            }catch (Exception e){e.printStackTrace();
            }

            Log.d("count",String.valueOf(countryAdapter.getCount()));



            // Each listener maps the selected text back to an id through a case-insensitive match
            // on Master.DEscription. With duplicate descriptions the last match wins, and with no
            // match the id keeps its earlier value.
            edtCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String Text = adapterView.getSelectedItem().toString();
                    for(int k=0;k<Constants.countryDataList.size();k++){

                        Master m=Constants.countryDataList.get(k);
                        if(m.DEscription.equalsIgnoreCase(Text)){
                            countryid=m.Id;

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            edtstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String Text = adapterView.getSelectedItem().toString();
                    for(int k=0;k<Constants.stateDataList.size();k++){

                        Master m=Constants.stateDataList.get(k);
                        if(m.DEscription.equalsIgnoreCase(Text)){
                            stateid=m.Id;

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            edtCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String Text = adapterView.getSelectedItem().toString();
                    for(int k=0;k<Constants.cityDataList.size();k++){

                        Master m=Constants.cityDataList.get(k);
                        if(m.DEscription.equalsIgnoreCase(Text)){
                            cityid=m.Id;

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // The shared registration form becomes an edit form: the button reads Update and Clear
            // is hidden.
            btnSubmit.setText("Update");
            btnClear.setVisibility(View.GONE);

            // ledgerID is captured from the customer when the popup opens, while the text fields
            // are read only at submit, so the edits made in the popup are what get sent under this
            // id.
            final int ledgerID=dist.LedgerID;
            edtledger.setText(dist.LedgerName);
            mailingName.setText(dist.MailingName);
            edtmobile.setText(dist.MobileNo);
            edtemail.setText(dist.EmailID);
            executive.setText(dist.ExecutiveName);
            // These ids come straight from the stored customer, so an unchanged record submits its
            // saved ids unless a spinner callback replaces them.
            countryid=dist.CountryID;
            stateid=dist.StateID;
            cityid=dist.CityID;
            edtgst.setText(dist.ShipGSTIN);
            edtAddress1.setText(dist.Address1);
            edtAddress2.setText(dist.Address2);
            edtPinCode.setText(dist.PinCode);
            mailingName.setText(dist.MailingName);
            executive.setText(dist.ExecutiveName);
            loyaltyNo.setText(dist.LoyaltyNo);


            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progress.dismiss();

                }
            });


            // Submit runs CheckValidation first, which also resolves executiveid, and then asks
            // for confirmation; only Yes builds the request. A failed validation shows a toast and
            // keeps the popup open.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(CheckValidation()) {

                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_confiramtion);
                        dialog.setCancelable(false);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        TextView txt_dismiss = (TextView) dialog.findViewById(R.id.content);
                        txt_dismiss.setText("Are you sure want to Update Customer?");
                        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();

                                try {
                                    // Every value is sent as a string. Ids go as decimal text, the
                                    // head office and user ids come from Constants, and SalesTAXNo
                                    // and CustomerTypeID are fixed at "1". The loyalty number is
                                    // trimmed, while the other text goes as typed.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("LedgerID", String.valueOf(ledgerID));

                                    map.put("LedgerName", edtledger.getText().toString());
                                    map.put("MailingName", mailingName.getText().toString());
                                    map.put("MobileNo", edtmobile.getText().toString());
                                    map.put("EmailID", edtemail.getText().toString());
                                    map.put("ShipGSTIN", edtgst.getText().toString());
                                    map.put("SalesTAXNo", String.valueOf(1));
                                    map.put("Address1", edtAddress1.getText().toString());
                                    map.put("Address2", edtAddress2.getText().toString());
                                    map.put("CityID", String.valueOf(cityid));
                                    map.put("CountryID", String.valueOf(countryid));
                                    map.put("PinCode", edtPinCode.getText().toString());
                                    map.put("StateID", String.valueOf(stateid));
                                    map.put("HeadOfficeID", Constants.HeadofficeID);
                                    map.put("CreatedUserID", String.valueOf(Constants.UserID));
                                    map.put("ExecutiveID", String.valueOf(executiveid));
                                    map.put("LoyaltyNo", loyaltyNo.getText().toString().trim());

                                    map.put("CustomerTypeID", "1");


                                    // enqueue returns at once, and Retrofit runs the callbacks
                                    // later on the Android main thread, where they can safely
                                    // touch the dialogs. The edit popup stays open while the
                                    // request is pending.
                                    Call<BResponse> call = ApiClient.getClient(getContext()).create(ApiInterface.class).updateCustomer(map);
                                    call.enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {

                                            // Only a 200 closes the edit popup and shows the
                                            // success dialog, whose OK reloads the list. Other
                                            // codes and network failures leave the popup open with
                                            // no message.
                                            if (response.code() == 200) {
                                                BResponse result = response.body();
                                                progress.dismiss();
                                                final Dialog dialog = new Dialog(getContext());
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_info);
                                                dialog.setCancelable(false);
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(dialog.getWindow().getAttributes());
                                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                final ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
                                                final TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
                                                tvTitle.setText("Info");
                                                final TextView tvContent = (TextView) dialog.findViewById(R.id.content);
                                                tvContent.setText("Information updated successfully...");
                                                final LinearLayout lyt_action = (LinearLayout) dialog.findViewById(R.id.lyt_action);
                                                final AppCompatButton btn_no = (AppCompatButton) dialog.findViewById(R.id.btn_no);
                                                btn_no.setVisibility(View.GONE);
                                                final AppCompatButton btn_yes = (AppCompatButton) dialog.findViewById(R.id.btn_yes);
                                                btn_yes.setText("OK");
                                                dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                        // The button's view is passed only so that loadData
                                                        // can take a context from it when the reloaded list
                                                        // arrives.
                                                        Loadvalues(view);
                                                    }
                                                });
                                                dialog.getWindow().setAttributes(lp);
                                                dialog.show();


                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BResponse> call, Throwable t) {

                                        }
                                    });

                                } catch (Exception exe) {
                                    exe.printStackTrace();
                                }

                            }
                        });
                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                    }else{
                        Toast.makeText(getContext(),"Fill all mandatory fields.. (*) ",Toast.LENGTH_SHORT).show();
                    }
                }

            });


            progress.getWindow().setAttributes(lp);
            progress.show();
        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * Fetches the head office's customers. HeadofficeID must be numeric text, because
     * Integer.parseInt throws on anything else before a request is made. On a 200 the body
     * replaces common_result and loadData rebinds it; other codes and failures keep the old list.
     */
    public void Loadvalues(final View v) {
        Call<List<Customer>> call = ApiClient.getClient(getContext()).create(ApiInterface.class).getCustomer(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Customer>>() {
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {

                if (response.code() == 200) {
                    List<Customer> customers = response.body();
                    // A new list is built instead of calling clear() on the old one, so adapters
                    // built on the old list keep their rows until loadData replaces them.
                    common_result = new ArrayList<>();
                    common_result.addAll(customers);
                    loadData(v);
                }

            }

            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {

            }
        });

    }
    /**
     * Stores the host in the static field used by the add button. Because the field is static, the
     * last call from any instance wins.
     */
    public void addFragment(Fragment_Masters frag)
    {
        fragment_masters=frag;
    }
    /**
     * Returns a new list of the customers whose LedgerName or Address1 contains s, ignoring case
     * and surrounding spaces, or whose MobileNo contains s. The else-if chain adds each customer
     * at most once, in input order, and an empty or all-space s gives an empty list. For example,
     * "ram" matches both a ledger "Rama Traders" and an address "Ram Nagar Road".
     */
    public List<Customer> filterValue(List<Customer> followUpd, String s){
        List<Customer> list_temp = new ArrayList<>();
        if(!s.trim().isEmpty()) {
            for (int i = 0; i < followUpd.size(); i++) {
                if (followUpd.get(i).LedgerName.trim().toLowerCase().contains(s.trim().toLowerCase())) {
                    list_temp.add(followUpd.get(i));
                } else if (followUpd.get(i).Address1.trim().toLowerCase().contains(s.trim().toLowerCase())) {
                    list_temp.add(followUpd.get(i));

                } else if (followUpd.get(i).MobileNo.trim().contains(s.trim().toLowerCase())) {
                    list_temp.add(followUpd.get(i));

                }

            }
        }
        return list_temp;
    }
    /**
     * Listener callback for a country selection. It resolves countryid from the selected text the
     * same way the popup's country listener does, then gives the state spinner a new adapter over
     * the full stateList. It needs edtstate, which exists only after a popup has been built.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String Text = adapterView.getSelectedItem().toString();
        for(int k=0;k<Constants.countryDataList.size();k++){

            Master m=Constants.countryDataList.get(k);
            if(m.DEscription.equalsIgnoreCase(Text)){
                countryid=m.Id;

            }
        }
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,Constants.stateList);



        edtstate.setAdapter(stateAdapter);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Stops the refresh loop whenever the fragment leaves the foreground. Repeating the removal in
     * onStop and onDestroy does nothing when the runnable is not queued.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

}
