/*
 * Shows the head office's supplier ledger records in a searchable list, and lets the user edit and
 * update one record through a popup form. Loadvalues fetches the records into the static
 * common_result. loadData binds the full list, and the search watcher rebinds the list through
 * filterValue. Tapping a row opens LoadEditPopup, which fills the form from that record and turns
 * country, state and city names into IDs. Submit runs CheckValidation and a confirmation dialog,
 * then posts the update; a 200 response shows an info dialog whose OK fetches the list again.
 * AutoRefreshList can repeat the fetch every two minutes until a lifecycle callback removes it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.dorronix.posbilling.Model.Bank;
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
 * Because common_result is static, the fetched list outlives this instance; a new instance shows
 * the cached records without a network call unless the list is empty.
 */
public class Fragment_SupplierReg extends Fragment {
    private View parent_view;
    private RecyclerView recyclerView;
    private AdapterRegistrationListExpand mAdapter;
    EditText et_search;
    KProgressHUD kProgressHUD;
    SwipeRefreshLayout refreshLayout;
    ImageButton clear_srch;
    TextView totalCount;
    ImageButton addBtn;
    /**
     * Static and null until addFragment sets it, so the add button throws NullPointerException if
     * addFragment was never called.
     */
    static Fragment_Masters fragment_masters;
    LinearLayout lytForm;
    /**
     * These form fields, together with the bank and title fields below, are rebound each time
     * LoadEditPopup opens a dialog. CheckValidation and the submit handler read whatever views the
     * latest dialog bound.
     */
    AppCompatEditText edtPinCode;
    AppCompatEditText edtAddress1;
    AppCompatEditText edtAddress2;
    SearchableSpinner edtCity;
    SearchableSpinner edtCountry, edtstate;
    AppCompatAutoCompleteTextView edtgst;
    AppCompatEditText edtemail;
    AppCompatEditText edtmobile;
    AppCompatAutoCompleteTextView edtledger;
    ImageButton btClose;
    LinearLayout execuitveLayout;

    AppCompatButton btnClear;
    AppCompatButton btnSubmit;

    /**
     * IDs of the chosen state, country and city. LoadEditPopup seeds them from the record, and the
     * spinner listeners change them. A value of 0 means nothing was chosen; CheckValidation
     * rejects that for state and country.
     */
    int stateid = 0, countryid = 0, cityid = 0;
    LinearLayout BankLayout;
    TextView Title;
    AppCompatEditText accountnumber;
    AppCompatEditText accountname;
    AppCompatEditText ifsccode;
    AppCompatEditText mailingname;
    AppCompatAutoCompleteTextView bankname;

    /**
     * Replaced as a whole by each successful fetch in Loadvalues; loadData, the search filter and
     * the row-click callback all read from it.
     */
    static List<Customer> common_result = new ArrayList<>();
    /**
     * Stays null until AutoRefreshList runs, which is why each lifecycle callback checks for null
     * before removing the runnable.
     */
    Handler timerHandler;
    Runnable timerRunnable;
    public static Fragment_SupplierReg newInstance() {
        return new Fragment_SupplierReg();
    }

    /**
     * The root view passed in is captured by the row-click callbacks and later passed as parent to
     * LoadEditPopup, so Loadvalues and loadData can rebind this fragment's list after an update.
     */
    private void initComponent(final View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        et_search = (EditText) view.findViewById(R.id.et_search);
        clear_srch = (ImageButton) view.findViewById(R.id.bt_clear);
        // setText("") fires the search watcher, which rebuilds the full list.
        clear_srch.setOnClickListener(v -> {
            et_search.setText("");
        });

        // on text search listener
        et_search.addTextChangedListener(new TextWatcher() {
            // All three callbacks rebuild the adapter, so one edit rebuilds the list three times.
            // beforeTextChanged still sees the old text, and afterTextChanged runs last, so the
            // final list matches the new query.
            @Override
            public void afterTextChanged(Editable s) {
                updateTextRecylerView(view);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateTextRecylerView(view);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextRecylerView(view);
            }
        });

    }

    /**
     * Each call makes a new adapter and a new layout manager. The click listener must therefore be
     * attached again, because it belongs to the adapter that was just replaced.
     */
    private void updateTextRecylerView(final View view) {
        // An empty query binds all of common_result. Any other text goes through filterValue, so a
        // query of only spaces shows nothing: filterValue returns an empty list for blank input.
        if (et_search.getText().toString().isEmpty() || et_search.getText().toString().equalsIgnoreCase("")) {
            mAdapter = new AdapterRegistrationListExpand(this, getContext(), common_result, 2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mAdapter = new AdapterRegistrationListExpand(this, getContext(), filterValue(common_result, et_search.getText().toString()), 2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(mAdapter);
        // LoadEditPopup calls tableMasters.get(position), so the position must index the list the
        // adapter hands back; that may be the filtered list, not common_result. Any exception from
        // the popup is caught and printed, so a bad index just opens no dialog.
        mAdapter.setOnItemClickListener(new AdapterRegistrationListExpand.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Customer obj, int position, List<Customer> tableMasters) {
                try {
                    LoadEditPopup(tableMasters, view, position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Always binds the full unfiltered list, whatever text is in the search box. It is called
     * after each successful fetch, and from onCreateView when cached records exist.
     */
    private void loadData(final View view) {
        mAdapter = new AdapterRegistrationListExpand(this, view.getContext(),
                common_result, 2);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterRegistrationListExpand.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Customer obj, int position, List<Customer> tableMasters) {
                try {
                    LoadEditPopup(tableMasters, view, position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The count is set only here, so it always shows the size of the full list, not of a
        // filtered one.
        totalCount.setText("TotalCount: " + common_result.size());
    }


    /**
     * The first reload comes 120000 ms (two minutes) after this call, not at once. Each run then
     * posts itself again for another two minutes.
     */
    public void AutoRefreshList(View v) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Loadvalues(v);
                // Posting again from inside run keeps the chain going until onPause, onStop or
                // onDestroy removes the runnable.
                timerHandler.postDelayed(this, 120000);
            }
        };
        timerHandler.postDelayed(timerRunnable, 120000);
    }


    /**
     * Compares names case-insensitively and returns true on the first match, so "Tea" matches an
     * item named "TEA". An empty list returns false.
     */
    public boolean CheckArray(List<Items> changesList, String name1) {

        for (Items ls : changesList) {
            if (ls.getName().toString().equalsIgnoreCase(name1)) {
                Log.e("True: ", ls.getName().toString() + "//" + name1);
                return true;

            }
        }
        return false;
    }

    /**
     * All three checks run with no early return, so each failure sets Flag to false. The state
     * check only moves focus and sets no error text. The country check gives no visible cue at
     * all. When both state and ledger fail, focus ends on the ledger field, because it is
     * requested last. A city ID of 0 passes.
     */
    public boolean CheckValidation() {
        boolean Flag = true;
        if (stateid == 0) {
            edtstate.requestFocus();
            Flag = false;
        }
        if (countryid == 0) {
            Flag = false;
        }
        if (edtledger.getText().toString().isEmpty()) {
            edtledger.setError("Required");
            edtledger.requestFocus();
            Flag = false;

        }
        return Flag;

    }

    /**
     * Walks Constants.bankList in order and returns the Bankid of the first BankName that matches
     * case-insensitively. It returns 0 when no name matches, and that 0 is what the update sends
     * as BankID.
     */
    static int getbankID(String name) {
        int itemid = 0;
        for (Bank m : Constants.bankList) {
            if (m.BankName.equalsIgnoreCase(name)) {
                return m.Bankid;
            }
        }
        return itemid;
    }

    /**
     * Builds a non-cancelable dialog, binds the form fields, and picks customer or supplier
     * layout. It fills the location spinners, prefills the form from tableMasters.get(position)
     * and wires submit. Any exception during setup is caught and printed, and then no dialog is
     * shown.
     */
    public void LoadEditPopup(List<Customer> tableMasters, View parent, int position) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_registration_popup);
            dialog.setCancelable(false);
            // Copies the dialog window's current attributes and widens them to full width. They
            // take effect only when setAttributes is called just before show.
            LayoutParams lp = new LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mailingname = dialog.findViewById(R.id.mailing_name);
            Title = dialog.findViewById(R.id.txttitle);
            BankLayout = dialog.findViewById(R.id.bank_layout);
            accountnumber = dialog.findViewById(R.id.account_no);
            accountname = dialog.findViewById(R.id.account_name);
            ifsccode = dialog.findViewById(R.id.ifsc_code);
            bankname = dialog.findViewById(R.id.bank);
            execuitveLayout = dialog.findViewById(R.id.executive_layout);
            // A RegistrationStatic of 1 hides the bank section and shows the executive section
            // with the customer title. Any other value shows the bank section with the supplier
            // title.
            if(Constants.RegistrationStatic==1){
                BankLayout.setVisibility(View.GONE);
                Title.setText("Customer - Details Form");
                execuitveLayout.setVisibility(View.VISIBLE);
            }else{
                BankLayout.setVisibility(View.VISIBLE);
                Title.setText("Supplier - Registration Form");
                execuitveLayout.setVisibility(View.GONE);
            }

            btClose = dialog.findViewById(R.id.bt_close);
            lytForm = dialog.findViewById(R.id.lyt_form);
            edtledger = dialog.findViewById(R.id.edtledger);
            edtmobile = dialog.findViewById(R.id.edtmobile);
            edtemail = dialog.findViewById(R.id.edtemail);
            edtgst = dialog.findViewById(R.id.edtgst1);
            edtCountry = dialog.findViewById(R.id.ediCountry);
            edtAddress1 = dialog.findViewById(R.id.edtAddress1);
            edtAddress2 = dialog.findViewById(R.id.edtAddress2);
            edtPinCode = dialog.findViewById(R.id.edtPinCode);
            edtCity = dialog.findViewById(R.id.edtcity);
            // With a threshold of 1, suggestions appear after the first typed character.
            edtgst.setThreshold(1);

            bankname.setThreshold(1);


            edtstate = dialog.findViewById(R.id.edtstate);

            Constants.loadAutoCompleteMaster(getContext(),bankname,11);

            // Tapping the bank field reloads its suggestions from Constants.bankItems and opens
            // the dropdown, so the user can pick a bank without typing.
            bankname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.bankItems, bankname, getContext(),11);
                    bankname.showDropDown();
                }
            });

            btnClear = dialog.findViewById(R.id.btn_clear);
            btnSubmit = dialog.findViewById(R.id.btn_submit);


            // An editor action equal to IME_NULL, or equal to the submit button's ID, clicks
            // submit. That goes through the same handler, so validation and confirmation still
            // apply.
            edtgst.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == R.id.btn_submit || actionId == EditorInfo.IME_NULL) {
                    btnSubmit.performClick();
                    return true;
                }
                return false;
            });

            Customer event = tableMasters.get(position);
            ArrayAdapter adapter1 = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, Constants.countryList);
            edtCountry.setAdapter(adapter1);
            edtCountry.setArrayList();
            // Selects the record's country only if it appears in countryList. A null Country never
            // matches, because equalsIgnoreCase returns false for null. The listeners are attached
            // further down, so this preselection does not set countryid; the ID comes from the
            // record instead.
            try {
                for (int i = 0; i < Constants.countryList.size(); i++) {
                    if (Constants.countryList.get(i).equalsIgnoreCase(event.Country)) {
                        edtCountry.onSearchableItemClicked(event.Country, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, Constants.stateList);
            edtstate.setAdapter(adapter);
            edtstate.setArrayList();

            try {
                for (int i = 0; i < Constants.stateList.size(); i++) {
                    if (Constants.stateList.get(i).equalsIgnoreCase(event.State)) {
                        edtstate.onSearchableItemClicked(event.State, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayAdapter adapter2 = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, Constants.cityList);
            edtCity.setAdapter(adapter2);
            edtCity.setArrayList();
            try {
                for (int i = 0; i < Constants.cityList.size(); i++) {
                    if (Constants.cityList.get(i).equalsIgnoreCase(event.City)) {
                        edtCity.onSearchableItemClicked(event.City, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Turns the chosen text into an ID by case-insensitive match on DEscription. The loop
            // does not stop early, so the last match wins. For example, if two entries are named
            // "North" with Ids 4 and 9, picking "north" sets countryid to 9. If nothing matches,
            // countryid keeps its previous value.
            edtCountry.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String value = parent.getSelectedItem().toString();
                    for (int i = 0; i < Constants.countryDataList.size(); i++) {
                        Master m = Constants.countryDataList.get(i);
                        if (m.DEscription.equalsIgnoreCase(value)) {
                            countryid = m.Id;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same lookup as for country, over stateDataList. An unmatched name leaves stateid
            // unchanged, so a record seeded with 0 still fails validation.
            edtstate.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String value = parent.getSelectedItem().toString();
                    for (int i = 0; i < Constants.stateDataList.size(); i++) {
                        Master m = Constants.stateDataList.get(i);
                        if (m.DEscription.equalsIgnoreCase(value)) {
                            stateid = m.Id;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same lookup over cityDataList. cityid is sent as CityID but is never validated.
            edtCity.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String value = parent.getSelectedItem().toString();
                    for (int i = 0; i < Constants.cityDataList.size(); i++) {
                        Master m = Constants.cityDataList.get(i);
                        if (m.DEscription.equalsIgnoreCase(value)) {
                            cityid = m.Id;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            {
                // The form always works in update mode: the button reads Update and Clear is
                // hidden, because this dialog edits an existing record.
                btnSubmit.setText("Update");
                btnClear.setVisibility(View.GONE);
                // Captured before the dialog opens, so the update always targets the record that
                // was tapped, even if the ledger name is edited.
                int ledgerID = event.LedgerID;
                edtledger.setText(event.LedgerName);
                edtmobile.setText(event.MobileNo);
                edtemail.setText(event.EmailID);
                // Seeding the IDs from the record means a user who never touches the spinners
                // submits the stored IDs unchanged.
                countryid = event.CountryID;
                stateid = event.StateID;
                cityid = event.CityID;
                edtgst.setText(event.ShipGSTIN);
                edtAddress1.setText(event.Address1);
                edtAddress2.setText(event.Address2);
                edtPinCode.setText(event.PinCode);
                accountnumber.setText(event.Accountno);
                accountname.setText(event.AccountHolderName);
                ifsccode.setText(event.IFSCode);
                mailingname.setText(event.MailingName);
                bankname.setText(event.bankname);

                btClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                // If validation fails, a toast appears and the edit dialog stays open. If it
                // passes, a second confirmation dialog must be accepted before any request is
                // sent.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CheckValidation()) {
                            // The confirmation dialog is sized to its content and cannot be
                            // cancelled by touching outside it; only Yes or No closes it.
                            Dialog dialog1 = new Dialog(getContext());
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.dialog_confiramtion);
                            dialog1.setCancelable(false);
                            LayoutParams lp = new LayoutParams();
                            lp.copyFrom(dialog1.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            TextView content = dialog1.findViewById(R.id.content);
                            content.setText("Are you sure want to Update Supplier?");

                            (dialog1.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                }
                            });
                            (dialog1.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the confirmation dialog closes here. The edit dialog
                                    // stays open until a 200 response arrives, so the user can
                                    // retry after a failure.
                                    dialog1.dismiss();
                                    try{
                                        // Every value goes as a string. Only the mailing name is
                                        // trimmed; the other text fields go as typed. BankID comes
                                        // from looking up the typed bank name, not from a stored
                                        // ID.
                                        HashMap<String, String> formBody = new HashMap<>();
                                        formBody.put("LedgerID",String.valueOf(ledgerID));
                                        formBody.put("LedgerName", edtledger.getText().toString());
                                        formBody.put("MailingName", mailingname.getText().toString().trim());
                                        formBody.put("MobileNo", edtmobile.getText().toString());
                                        formBody.put("EmailID", edtemail.getText().toString());
                                        formBody.put("ShipGSTIN", edtgst.getText().toString());
                                        // This key always sends 1, whatever is in the form.
                                        formBody.put("SalesTAXNo", String.valueOf(1));
                                        formBody.put("Address1",edtAddress1.getText().toString());
                                        formBody.put("Address2", edtAddress2.getText().toString());
                                        formBody.put("CityID", String.valueOf(cityid));
                                        formBody.put("CountryID", String.valueOf(countryid));
                                        formBody.put("PinCode", edtPinCode.getText().toString());
                                        formBody.put("StateID", String.valueOf(stateid));
                                        formBody.put("HeadOfficeID", Constants.HeadofficeID);
                                        formBody.put("CreatedUserID", String.valueOf(Constants.UserID));
                                        formBody.put("AccountNo", accountnumber.getText().toString());
                                        formBody.put("AccountHolderName", accountname.getText().toString());
                                        formBody.put("IFSCode", ifsccode.getText().toString());
                                        formBody.put("BankID", String.valueOf(getbankID(bankname.getText().toString())));
                                        // A new client and interface are built for each update.
                                        // enqueue runs the call off the main thread, and Retrofit
                                        // on Android delivers the callbacks back on the main
                                        // thread, where the dialogs can be touched.
                                        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                        apiInterface.updateSupplier(formBody).enqueue(new Callback<BResponse>() {
                                            @Override
                                            public void onFailure(Call<BResponse> call, Throwable t) {

                                            }

                                            @Override
                                            public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                                // Only a 200 closes the edit dialog and shows the
                                                // info box. Any other status, and onFailure, leave
                                                // the edit dialog open without a message. OK on the
                                                // info box reloads the list.
                                                if(response.code()==200){
                                                    BResponse bResponse = response.body();
                                                    // Closing the edit dialog only here ties the form's
                                                    // lifetime to a confirmed 200 status.
                                                    dialog.dismiss();
                                                    Dialog success_dialog = new Dialog(getContext());
                                                    success_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    success_dialog.setContentView(R.layout.dialog_info);
                                                    success_dialog.setCancelable(false);
                                                    LayoutParams lp = new LayoutParams();
                                                    lp.copyFrom(success_dialog.getWindow().getAttributes());
                                                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                    ImageView icon = success_dialog.findViewById(R.id.icon);
                                                    TextView title = success_dialog.findViewById(R.id.title);
                                                    TextView content = success_dialog.findViewById(R.id.content);
                                                    title.setText("Info");
                                                    content.setText("Information updated successfully...");
                                                    LinearLayout lyt_action = success_dialog.findViewById(R.id.lyt_action);
                                                    AppCompatButton btn_no = success_dialog.findViewById(R.id.btn_no);
                                                    btn_no.setVisibility(View.GONE);
                                                    AppCompatButton btn_yes = success_dialog.findViewById(R.id.btn_yes);
                                                    btn_yes.setText("OK");
                                                    btn_yes.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            success_dialog.dismiss();
                                                            // The list is fetched again through the root view
                                                            // captured in initComponent, so the edited values
                                                            // show up once the server returns them.
                                                            Loadvalues(parent);
                                                        }
                                                    });
                                                    // The attributes are applied before show so the info
                                                    // dialog first appears at its content size.
                                                    success_dialog.getWindow().setAttributes(lp);
                                                    success_dialog.show();
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog1.getWindow().setAttributes(lp);
                            dialog1.show();
                        } else {
                            Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Applying the full-width attributes and showing the dialog come last, after every
                // listener is attached, so nothing on the form can be used half-wired.
                dialog.getWindow().setAttributes(lp);
                dialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric HeadofficeID, before any
     * request goes out. Callers outside onCreateView do not catch it.
     */
    public void Loadvalues(View root) {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        apiInterface.getSupplier(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<Customer>>() {
            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                // Only a 200 replaces the cached list and rebinds it. Other status codes and
                // network failures keep the old list on screen with no message.
                if(response.code()==200){
                    common_result = new ArrayList<>();
                    common_result = response.body();
                    loadData(root);
                }
            }
        });
    }


    /**
     * Stores the host fragment in a static field, so every instance shares the last one set.
     */
    public void addFragment(Fragment_Masters fragment_masters) {
        Fragment_SupplierReg.fragment_masters = fragment_masters;
    }

    /**
     * Keeps records whose LedgerName or Address1 contains the trimmed query, ignoring case. For
     * example, "ab" matches a ledger named "Cabot Stores". Input order is kept. A blank query
     * returns an empty list, not the full one.
     */
    public List<Customer> filterValue(List<Customer> list, String start) {
        List<Customer> temp = new ArrayList<>();
        if (!start.trim().isEmpty()) {
            //iterate all items
            for (int d = 0; d < list.size(); d++) {

                // A null LedgerName throws NullPointerException. A null Address1 also throws, but
                // only when the ledger name did not already match, because || stops at the first
                // true result.
                if ((list.get(d).LedgerName.trim().toLowerCase().contains(start.trim().toLowerCase())
                        || list.get(d).Address1.trim().toLowerCase().contains(start.trim().toLowerCase()))) {
                    temp.add(list.get(d));
                }
            }
        }
        return temp;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        // Everything below sits inside one try, so a failure in setup still returns the inflated
        // view, possibly only partly wired.
        try {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            refreshLayout = rootView.findViewById(R.id.refresh_Layout);
            kProgressHUD = Constants.showDialog(getContext());

            totalCount = rootView.findViewById(R.id.total_count);

            // The master fetch runs only when the stored isFirst flag is true. An absent flag
            // reads as false, so the fetch never runs unless something has set the flag. commit
            // then writes false synchronously, so later views skip the fetch.
            if (Constants.getData(getContext()).getBoolean("isFirst", false)) {
                Constants.getMaster(getContext(), kProgressHUD);
                Constants.getData(getContext()).edit().putBoolean("isFirst", false).commit();
            }

            addBtn = rootView.findViewById(R.id.add_btn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the host fragment's popup with argument 2; adding a record goes
                    // through the host, not through LoadEditPopup.
                    fragment_masters.LoadPopup(v, 2);

                }
            });
            rootView.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);

            rootView.findViewById(R.id.update).setVisibility(View.GONE);
            rootView.findViewById(R.id.filter).setVisibility(View.GONE);

            initComponent(rootView);

            // An empty cache, either on a first visit or after the server returned no records,
            // triggers a fetch. Otherwise the cached list is shown straight away without a network
            // call.
            if (common_result.size() == 0) {
                Loadvalues(rootView);
            } else {
                loadData(rootView);
            }
            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            // Loadvalues is asynchronous, so the refresh spinner stops straight away, before the
            // new list arrives. Without a connection only the no-internet message is shown and the
            // cache stays as it is.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(rootView);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Removing the runnable here stops auto-refresh whenever the fragment leaves the foreground.
     * Nothing in this class posts it again on resume; only another AutoRefreshList call restarts
     * it.
     */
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
