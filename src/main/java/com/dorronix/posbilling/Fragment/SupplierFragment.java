/*
 * Shows suppliers with their outstanding balances from a server, and a search box narrows that
 * list to names starting with the typed text. Tapping a supplier opens a detail fragment that
 * lists that supplier's open bills and records a payment. A payment is either one overall amount
 * with a pay mode, or, when the stored "billwise" flag is set, a header call followed by one
 * detail call per ticked bill. The bill rows live in a static list on the nested bill adapter,
 * which the dialog's select-all, focus and save logic all read and change; static fields also
 * carry the outstanding total and several views between the dialog and that adapter. After a
 * successful save the list fragment is replaced with a fresh instance, so the balances are fetched
 * again.
 */
package com.dorronix.posbilling.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Supplier;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the supplier list. onCreateView wires the search box and starts the load, but the adapter
 * only exists once the server has replied.
 */
public class SupplierFragment extends Fragment {
    RecyclerView supplierRecyclerView;
    SupplierAdapter supplierAdapter;
    ImageButton clearBtn;
    EditText editsearch;
    /**
     * Static, so the nested static dialog class can reset it and sum into it. Its value is shared
     * by every instance of both classes.
     */
    static float TotalOutStandingAmt;
    /**
     * Passed unchanged as the supplier id of the list request; nothing in this class gives it
     * another value.
     */
    int supplierid = 0;

    public SupplierFragment() {
    }

    private void initView(View view) {
        supplierRecyclerView = (RecyclerView) view.findViewById(R.id.supplier_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        supplierRecyclerView.setLayoutManager(layoutManager);

        editsearch = (EditText) view.findViewById(R.id.et_search);
        clearBtn = (ImageButton) view.findViewById(R.id.bt_clear);

        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Runs on every keystroke with the whole current text, so each query is filtered from
            // scratch rather than from the previous result.
            @Override
            public void onTextChanged(CharSequence query, int arg1, int arg2,
                                      int arg3) {
                // filter the supplier list by the typed text
                if (supplierAdapter != null) {
                    supplierAdapter.getFilter().filter(query.toString());
                }

            }
        });
    }




    /**
     * Enqueues the request and returns at once. On HTTP 200 it builds a new adapter over the
     * returned list and replaces any earlier one, so any earlier filter result is dropped and the
     * full list shows. Other status codes are ignored, and failures are only logged. HeadofficeID
     * is a string that is parsed to an int before the call is built, so a non-numeric value throws
     * here.
     */
    public void LoadValues(int supplierid) {
        Call<List<Supplier>> call = ApiClient.getClient(getContext()).create(ApiInterface.class).getSupplierDueAmt(supplierid,Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Supplier>>() {
            @Override
            public void onResponse(Call<List<Supplier>> call, Response<List<Supplier>> response) {
                if (response.code() == 200) {
                    List<Supplier> paymentList = response.body();
                    supplierAdapter = new SupplierAdapter(getContext(), paymentList);
                    supplierRecyclerView.setAdapter(supplierAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Supplier>> call, Throwable t) {
                Log.d("error", t.getMessage());
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.supplier_layout, container, false);
        initView(view);
        // The load starts each time the view is created, so a replaced or re-shown fragment always
        // fetches fresh balances.
        LoadValues(supplierid);

        return view;

    }


    /**
     * Detail screen for one supplier, covering its open bills, the amount field, the pay mode,
     * remarks and saving. onCreateView reads item.SupplierID without a check, so this fragment
     * needs the one-argument constructor that sets item.
     */
    public static class SupplierReceiptDetails extends DialogFragment {

        /**
         * Shared by the error and success dialogs, and each call replaces it. The button lambdas
         * read this field when clicked, so they dismiss whichever dialog it holds at that moment.
         */
        static Dialog dialog;
        Button btSave;
        AppCompatButton btnClear, btnSave;
        TextView tvPaymentNo, paymentDate, tvCustName, tvCustMobile,paymentLayout;
        Supplier item;
        ImageButton btClose;
        public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
        View root_view;
        AdapterInvoiceDetails adapterInvoiceDetails;
        /**
         * Static so LoadValues' callback can fill it. It must be assigned in onCreateView before
         * LoadValues runs.
         */
        static RecyclerView recItemDetails;
        LinearLayout lytExpandItems;
        NestedScrollView nestedScrollView;
        /**
         * Holds the outstanding total as text. The amount watcher and supplierPayment parse it
         * back with Float.parseFloat.
         */
        static TextView tvOutStanding;
        /**
         * Public and static so the static nested bill adapter can write its running total into it
         * from a row's checkbox listener.
         */
        public static EditText amtPayable;
        static float totalamounttopay;
        AppCompatAutoCompleteTextView remarks;
        Button spnPayMode;
        String str_ICustomerPayment = "", str_ICustomerPaymentDetails = "", str_ICustomerChequeDetails = "", str_ICustomerAmount = "";
        JSONArray FullJsonArray = new JSONArray();
        JSONObject FullJsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        /**
         * Scratch sum that the amount field's focus listener rebuilds from the rows each time it
         * runs.
         */
        float payment = 0;
        /**
         * Number of per-bill detail calls still waiting for a reply. The header reply sets it, and
         * each successful detail reply lowers it.
         */
        int pending;
        /**
         * Read from stored preferences under "billwise" in onCreateView. It chooses the layout,
         * whether the amount can be typed, and which save path supplierPayment takes.
         */
        boolean isBillwise;
        private static final int REQUEST_WRITE_PERMISSION = 786;
        AppCompatCheckBox selectAll;
        boolean check = false;

        public SupplierReceiptDetails() {
        }

        /**
         * Lint would reject a fragment with a non-default constructor; this one carries the chosen
         * supplier in.
         */
        @SuppressLint("ValidFragment")
        public SupplierReceiptDetails(Supplier item) {
            this.item = item;
        }


        /**
         * Posts one ticked bill: the header id returned by the bill-wise header call, the row's
         * SupplierAmountID and Balance, the amount paid on it and its paymentType. Example with
         * three ticked rows: pending starts at 3, successful replies bring it to 2, then 1, then
         * 0, and only the third shows the success dialog. A reply with IsSuccess false, or a
         * failure, shows the error dialog instead and does not lower pending.
         */
        private void addSupplierdetails(Supplier supplier, int PurchaseID, float payAmount) {
            Call<BResponse> callSales = ApiClient.getClient(getContext()).create(ApiInterface.class).addSupplierDetailsPayment(PurchaseID, supplier.SupplierAmountID, supplier.Balance, payAmount, supplier.paymentType,Integer.parseInt(Constants.HeadofficeID));
            callSales.enqueue(new Callback<BResponse>() {
                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    if (response.code() == 200) {

                        BResponse analysisResponse = response.body();
                        if (analysisResponse.IsSuccess) {


                            remarks.setText("");
                            amtPayable.setText("");

                            // Runs once per ticked row; the success dialog comes after the last
                            // row's reply.
                            AdapterInvoiceDetails.Invoice_items.clear();

                            if (analysisResponse.IsSuccess) {
                                // The pre-decrement means the reply that brings the count from 1
                                // to 0 is the one that opens the dialog.
                                if (--pending == 0) showSuccessDialog();
                            } else {
                                showErrorDialog();
                            }
                        } else {
                            showErrorDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    Log.d("Error", t.getMessage());
                    showErrorDialog();
                }
            });

        }

        private String changeDate(String date) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd hh:mm a");
            Date conversionDate = new Date();
            try {
                conversionDate = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            com.google.api.client.util.DateTime dtt = new com.google.api.client.util.DateTime(
                    conversionDate);
            String[] dateall = dtt.toString().split("T");
            String[] time = dateall[1].split(":");

            String date1 = dateall[0] + " " + time[0] + ":" + time[1];
            return date1;
        }

        /**
         * Reports whether this app process holds external-storage write permission.
         * checkCallingOrSelfPermission also covers the app's own process.
         */
        private boolean checkWriteExternalPermission() {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int res = getActivity().checkCallingOrSelfPermission(permission);
            return (res == PackageManager.PERMISSION_GRANTED);
        }

        private String getFilepath(String name) {
            File path = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath(), "/Pdf/" + name
            );
            return path.getPath();
        }

        /**
         * Asks only when the permission is missing, and only on API 23 and above, where runtime
         * permission prompts exist. Below that, install-time grants apply. Any answer arrives in
         * onRequestPermissionsResult under REQUEST_WRITE_PERMISSION.
         */
        private void requestPermission() {
            if (checkWriteExternalPermission()) {
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                }
            }
        }

        /**
         * Reuses the invalid-login layout for a payment failure. Because the dialog is not
         * cancelable, only its button closes it. The copied window attributes are set to wrap
         * content and applied just before show.
         */
        private void showErrorDialog() {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info_invalid_login);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
            lWindowParams.copyFrom(dialog.getWindow().getAttributes());
            lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            TextView content = dialog.findViewById(R.id.content);
            content.setText("Failed to update..try later");
            TextView title = dialog.findViewById(R.id.title);
            title.setText("Payment");
            // OK leaves the user on this supplier's details to try again.
            dialog.findViewById(R.id.btn_yes).setOnClickListener(v1 -> dialog.dismiss());

            dialog.getWindow().setAttributes(lWindowParams);
            dialog.show();
        }

        /**
         * Offers the pay modes as a single choice with the first entry preselected. The chosen text is
         * written to the button, and supplierPayment later reads it as the pay mode.
         */
        public static void showPaymodeChoiceDialog(Button button, String[] paymodes) {
            AlertDialog.Builder builder = new AlertDialog.Builder(button.getContext());
            builder.setCancelable(true);

            // which is the index in paymodes of the tapped entry. Dismissing on the first tap
            // makes the list act as a picker without an OK button.
            builder.setSingleChoiceItems(paymodes, 0, (dialog, which) -> {
                dialog.dismiss();
                button.setTextColor(Color.BLACK);
                button.setText(paymodes[which]);
            });
            builder.show();
        }

        /**
         * Calls requestPermission, so a storage permission prompt can appear together with this
         * dialog.
         */
        private void showSuccessDialog() {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info);
            dialog.setCancelable(false);
            requestPermission();
            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
            lWindowParams.copyFrom(dialog.getWindow().getAttributes());
            lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            TextView content = dialog.findViewById(R.id.content);
            content.setText("Successfully updated");
            TextView title = dialog.findViewById(R.id.title);
            title.setText("Payment");
            // Hiding the no button leaves OK as the only way out of this non-cancelable dialog.
            dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_no).setOnClickListener(v1 -> dialog.dismiss());
            ((AppCompatButton) dialog.findViewById(R.id.btn_yes)).setText("OK");
            // OK closes the info dialog and this fragment, then replaces the host's container with
            // a new SupplierFragment, whose onCreateView reloads every supplier's balance.
            dialog.findViewById(R.id.btn_yes).setOnClickListener(v1 -> {
                dialog.dismiss();
                dismiss();
                totalamounttopay = 0;
                SupplierFragment fragment = new SupplierFragment();
                // getFragmentManager is the manager this fragment was added through, which is the
                // host activity's, so the replace targets the screen behind the dialog.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.commit();
            });

            dialog.getWindow().setAttributes(lWindowParams);
            dialog.show();
        }

        /**
         * Checks the amount before anything is sent. It must be non-empty, above zero and no
         * higher than the outstanding total. Example: with 1500.5 outstanding, 2000 is rejected
         * with a toast and the field is cleared, while 500 proceeds. The request only goes out
         * when Constants.isNetworkConnected reports a connection. Then either the bill-wise
         * header-plus-detail path or the single overall call runs.
         */
        private void supplierPayment(View view) {
            if(!amtPayable.getText().toString().isEmpty()) {
                float totalOutStandingAmt = Float.parseFloat(tvOutStanding.getText().toString());
                float amtPayableVal = Float.parseFloat(amtPayable.getText().toString());
                if (amtPayableVal > 0 && amtPayableVal <= totalOutStandingAmt) {
                    if (Constants.isNetworkConnected(view.getContext())) {
                        try {
                            String supplierName = item.SupplierName;

                            String remarksVal = remarks.getText().toString().trim();
                            String fDate = "";
                            // Converts the date text from dd-MM-yyyy to yyyy-MM-dd for the server.
                            // If parsing fails, fDate stays an empty string and is sent as it is.
                            try {
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
                                // parse date
                                Date date = sdfSource.parse(paymentDate.getText().toString());
                                // format date
                                fDate = sdfDestination.format(date);
                            } catch (ParseException pe) {
                                pe.printStackTrace();
                            }

                            Call<BResponse> call;
                            if (isBillwise) {
                                // The header call carries the supplier name, the total, the
                                // converted date and the remarks. Empty remarks are sent as the
                                // literal text "null".
                                call = ApiClient.getClient(getContext()).create(ApiInterface.class).addSupplierPayment(supplierName, amtPayableVal, fDate, remarksVal.equals("") ? "null" : remarksVal,Integer.parseInt(Constants.HeadofficeID));
                                call.enqueue(new Callback<BResponse>() {
                                    @Override
                                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                        if (response.code() == 200) {
                                            BResponse analysisResponse = response.body();
                                            if (analysisResponse.IsSuccess) {
                                                // Reset before counting so a previous save's count
                                                // cannot delay the success dialog. The header's
                                                // ReturnMessage is parsed as the integer id that
                                                // each detail call carries.
                                                pending = 0;
                                                for (int i = 0; i < AdapterInvoiceDetails.Invoice_items.size(); i++) {
                                                    Supplier supplierstatus = AdapterInvoiceDetails.Invoice_items.get(i);
                                                    if (supplierstatus.isChecked) {
                                                        // Each ticked row is sent with the amount paid
                                                        // on that bill.
                                                        pending++;
                                                        addSupplierdetails(supplierstatus, Integer.parseInt(analysisResponse.ReturnMessage), supplierstatus.payableamount);
                                                    }

                                                }


                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BResponse> call, Throwable t) {
                                        Log.d("Error", t.getMessage());
                                        showErrorDialog();
                                    }
                                });
                            } else {
                                // The overall path makes a single call with the supplier id, the
                                // amount and the pay mode taken from the button's text. Its reply
                                // alone decides which dialog shows.
                                call = ApiClient.getClient(getContext()).create(ApiInterface.class).addSupplierOverallPayment(item.SupplierID, amtPayableVal, spnPayMode.getText().toString(), remarksVal.equals("") ? "null" : remarksVal,Integer.parseInt(Constants.HeadofficeID));
                                call.enqueue(new Callback<BResponse>() {
                                    @Override
                                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                        if (response.code() == 200) {
                                            BResponse analysisResponse = response.body();
                                            if (analysisResponse.IsSuccess) {
                                                showSuccessDialog();
                                            } else {
                                                showErrorDialog();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BResponse> call, Throwable t) {
                                        showErrorDialog();
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(getContext(), "Payable amount should be less than or equal to total amount..", Toast.LENGTH_LONG).show();
                    amtPayable.setError("Payable amount should be less than or equal to total amount..");
                    // Clearing the text also fires the amount watcher, which skips empty text.
                    amtPayable.setText("");

                }
            } else {
                Toast.makeText(getContext(), "Enter amount to be payable before submitting..", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Sums every bill's Balance into the static total, then builds the bill adapter, which
         * replaces the static row list with this response. Example: balances 1200 and 300.5 give
         * 1500.5, shown as "1500.5". Other status codes are ignored, and failures are only logged,
         * leaving the previous rows and total in place.
         */
        public void LoadValues(int supplierid) {
            Call<List<Supplier>> call = ApiClient.getClient(getContext()).create(ApiInterface.class).getSupplierDueAmt(supplierid,Integer.parseInt(Constants.HeadofficeID));
            call.enqueue(new Callback<List<Supplier>>() {
                @Override
                public void onResponse(Call<List<Supplier>> call, Response<List<Supplier>> response) {
                    if (response.code() == 200) {
                        List<Supplier> supplierList = response.body();
                        TotalOutStandingAmt = 0;
                        for (int i = 0; i < supplierList.size(); i++) {
                            TotalOutStandingAmt += supplierList.get(i).Balance;
                        }

                        adapterInvoiceDetails = new AdapterInvoiceDetails(getContext(), supplierList, isBillwise);
                        recItemDetails.setAdapter(adapterInvoiceDetails);
                        tvOutStanding.setText(String.valueOf(TotalOutStandingAmt));
                    }
                }

                @Override
                public void onFailure(Call<List<Supplier>> call, Throwable t) {
                    Log.d("error", t.getMessage());
                }
            });

        }


        public void createandDisplayPdf() {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/customer.pdf";
            File file = new File(path);

            String extstate = Environment.getExternalStorageDirectory().toString();
            File pdfdirectory = new File(extstate, "pdf");
            pdfdirectory.mkdir();
            file = new File(pdfdirectory, "customer.pdf");
            try {
                file.createNewFile();
                String size = Constants.getData(getContext()).getString("inch", "");

                float OutStandingAmount = Float.parseFloat(tvOutStanding.getText().toString());
                int mportion = Integer.parseInt(amtPayable.getText().toString());

                if (size.equalsIgnoreCase("")) {
                } else if (size.equalsIgnoreCase("2inch")) {
                } else if (size.equalsIgnoreCase("3inch")) {
                } else if (size.equalsIgnoreCase("4inch")) {
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            String title = getString(
                    R.string.app_name) + " Document";

            SharedPreferences prefs = getActivity().getSharedPreferences("print", Context.MODE_PRIVATE);
            Boolean bluetoothOutput = prefs.getBoolean("cutomerprint", false);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            switch (requestCode) {
                case REQUEST_WRITE_PERMISSION:
                    boolean value = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    break;


                default:
                    break;
            }
        }


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Strips the title bar from the dialog window that the base class creates.
            final Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }


        /**
         * Binds the views, reads the bill-wise flag and attaches every listener, then starts
         * loading the bills. The static view fields must be assigned before LoadValues, because
         * its callback writes to them.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root_view = inflater.inflate(R.layout.supplier_details_view, container, false);
            btClose = root_view.findViewById(R.id.bt_close);
            btSave = root_view.findViewById(R.id.bt_save);
            nestedScrollView = root_view.findViewById(R.id.nested_scroll_view);
            tvPaymentNo = root_view.findViewById(R.id.tv_payment_no);
            paymentDate = root_view.findViewById(R.id.payment_date);
            tvCustName = root_view.findViewById(R.id.tv_cust_name);
            tvCustMobile = root_view.findViewById(R.id.tv_cust_mobile);
            lytExpandItems = root_view.findViewById(R.id.lyt_expand_items);
            recItemDetails = root_view.findViewById(R.id.rec_item_details);
            recItemDetails.setNestedScrollingEnabled(false);
            tvOutStanding = root_view.findViewById(R.id.tv_out_standing);
            amtPayable = root_view.findViewById(R.id.amt_payable);
            remarks = root_view.findViewById(R.id.remarks);
            selectAll = root_view.findViewById(R.id.select_all);
            paymentLayout = root_view.findViewById(R.id.payment);
            spnPayMode = root_view.findViewById(R.id.spn_pay_mode);
            Constants.loadPaymode(getContext(), spnPayMode, true);
            isBillwise = Constants.getData(getContext()).getBoolean("billwise", false);
            Constants.Navigations(amtPayable, remarks, R.id.amt_payable);
            // Set before the amount watcher is attached, so this initial value skips the
            // outstanding check. That check parses tvOutStanding, which is not loaded yet.
            amtPayable.setText("0");
            remarks.setOnEditorActionListener((v1, actionId, event) -> {
                // The enter key (IME_NULL), or an editor action id equal to bt_save, on the
                // remarks field triggers btSave's click.
                if (actionId == R.id.bt_save || actionId == EditorInfo.IME_NULL) {
                    btSave.performClick();
                    return true;
                }
                return false;
            });
            // In bill-wise mode the amount cannot be typed; it is derived from the rows. The
            // per-bill section and select-all show only in this mode.
            if (isBillwise) {
                paymentLayout.setVisibility(View.VISIBLE);
                selectAll.setVisibility(View.VISIBLE);
                amtPayable.setFocusable(false);
            } else {
                paymentLayout.setVisibility(View.GONE);
                selectAll.setVisibility(View.GONE);
                amtPayable.setFocusable(true);
            }
            amtPayable.setClickable(true);
            btnClear = root_view.findViewById(R.id.btn_clear);
            btnSave = root_view.findViewById(R.id.btn_save);
            if (item != null) {
                tvCustName.setText(item.SupplierName);

                tvCustMobile.setText(item.MobileNo);
                // A "-" value means there is no number, so only a real number gets the tap-to-call
                // action.
                if (item.MobileNo.toString() != null && !item.MobileNo.toString().equalsIgnoreCase("-")) {

                    tvCustMobile.setOnClickListener(v12 -> {
                        String mobileNumber = item.MobileNo.toString();
                        // ACTION_CALL places the call directly and needs the CALL_PHONE
                        // permission, which is asked for first.
                        if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // The call is not placed from the permission result. After granting,
                            // the user has to tap the number again.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + mobileNumber));
                        startActivity(callIntent);
                        Toast.makeText(getContext(), "Calling " + item.SupplierName + " - " + item.MobileNo, Toast.LENGTH_SHORT).show();
                    });
                }
            }

            try {

                // Fills tvPaymentNo through Constants. Any exception is only printed, so the
                // screen still opens without a receipt number.
                Constants.getSupplierREceiptno(getContext(), tvPaymentNo);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            paymentDate.setText(Constants.GetCurrentDate());
            // The picker writes its choice into paymentDate. supplierPayment later reads this text
            // back with the pattern dd-MM-yyyy.
            paymentDate.setOnClickListener(v -> new Constants.DatePickerFragment(paymentDate).show(getFragmentManager(), "datePicker"));


            amtPayable.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // In bill-wise mode, when the amount field gains focus, its value is rebuilt
                    // from the rows as the sum of every row's payableamount, ticked or not.
                    // Otherwise the amount is typed.
                    if (hasFocus && isBillwise) {
                        payment = 0;
                        check = false;
                        for (int i = 0; i < AdapterInvoiceDetails.Invoice_items.size(); i++) {
                            Supplier supplierstatus = AdapterInvoiceDetails.Invoice_items.get(i);
                            payment = payment + supplierstatus.payableamount;
                            if (supplierstatus.isChecked == true) {
                                check = true;
                                // Example: a row with Balance 500 paying 500 becomes "Full
                                // Payment", and one paying 200 becomes "Partial Payment". Rows
                                // that are not ticked keep their old type.
                                supplierstatus.paymentType = supplierstatus.payableamount == supplierstatus.Balance ? "Full Payment" : "Partial Payment";
                                AdapterInvoiceDetails.Invoice_items.set(i, supplierstatus);
                            }
                        }
                        // Setting the text fires the amount watcher, so a sum above the
                        // outstanding total is cleared right away.
                        amtPayable.setText(String.valueOf(payment));
                    }
                }
            });
            amtPayable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Runs on every edit. Example: with 1500.5 outstanding, typing "200" passes, but
                // the next digit making "2000" clears the field with a toast. The clear fires this
                // watcher again with empty text, which the length check skips.
                @Override
                public void afterTextChanged(Editable s) {
                    if (amtPayable.getText().length() > 0) {
                        float totalOutStandingAmt = Float.parseFloat(tvOutStanding.getText().toString());
                        float amtPayableVal = 0;
                        amtPayableVal = amtPayable.getText().toString().equalsIgnoreCase("") ? 0 : Float.parseFloat(amtPayable.getText().toString());
                        if (amtPayableVal > totalOutStandingAmt) {
                            Toast.makeText(getContext(), "Payable amount should be less than or equal to total amount..", Toast.LENGTH_LONG).show();
                            amtPayable.setError("Payable amount should be less than or equal to total amount..");
                            amtPayable.setText("");

                        }
                    }
                }
            });
            // Opens the single-choice pay-mode picker, which writes the chosen name onto this same
            // button.
            spnPayMode.setOnClickListener(view -> showPaymodeChoiceDialog(spnPayMode, Constants.paymodeNames));
            btnClear.setOnClickListener(v -> {
                // Closing discards the entry. Nothing is sent and the list behind stays as it was.
                dismiss();
                totalamounttopay = 0;
            });

            // Confirms before saving. The amount shown in the prompt is the same field that
            // supplierPayment validates once the user taps yes.
            btnSave.setOnClickListener(view -> {
                try {
                    Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_confirmation);
                    dialog.setCancelable(false);
                    WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                    lWindowParams.copyFrom(dialog.getWindow().getAttributes());
                    lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    TextView title = dialog.findViewById(R.id.title);
                    TextView content = dialog.findViewById(R.id.content);
                    // In bill-wise mode the amount is what the ticked rows pay.
                    if (isBillwise) amtPayable.getOnFocusChangeListener().onFocusChange(amtPayable, true);
                    String amt = amtPayable.getText().toString();
                    title.setText("Confirmation");
                    content.setText("Are you want to submit Suppplier receipt of amount(" + amt + ")?");
                    dialog.findViewById(R.id.bt_close_yes).setOnClickListener(v1 -> {
                        dialog.dismiss();
                        // view is the save button; supplierPayment uses only its context for the
                        // connection check.
                        supplierPayment(view);
                    });
                    dialog.findViewById(R.id.bt_close_no).setOnClickListener(v1 -> dialog.dismiss());

                    dialog.getWindow().setAttributes(lWindowParams);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            btClose.setOnClickListener(v -> {
                dismiss();
                totalamounttopay = 0;
            });
            // Must be set before LoadValues attaches the adapter, or the rows would have no layout
            // manager.
            recItemDetails.setLayoutManager(new LinearLayoutManager(root_view.getContext()));
            recItemDetails.setHasFixedSize(true);
            // Runs after all static view fields are assigned, since its reply writes to
            // recItemDetails and tvOutStanding.
            LoadValues(item.SupplierID);
            selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking marks every row as paid in full, with payable equal to its balance,
                    // and writes the sum into the amount field. Example: balances 1200 and 300.5
                    // give 1500.5.
                    if (isChecked) {
                        if (adapterInvoiceDetails != null && adapterInvoiceDetails.Invoice_items.size() > 0) {
                            float sum = 0;
                            for (int i = 0; i < adapterInvoiceDetails.Invoice_items.size(); i++) {
                                Supplier supChange = adapterInvoiceDetails.Invoice_items.get(i);
                                supChange.isChecked = true;
                                sum = (float) (sum + supChange.Balance);
                                supChange.payableamount = (float) supChange.Balance;
                                supChange.paymentType = "Full Payment";
                                adapterInvoiceDetails.Invoice_items.set(i, supChange);
                            }
                            // Rebinding is safe for the totals because onBindViewHolder detaches
                            // each row's checkbox listener before restoring its tick state.
                            adapterInvoiceDetails.notifyDataSetChanged();
                            amtPayable.setText(String.valueOf(sum));
                            amtPayable.requestFocus();
                        }
                    } else {
                        // Unticking clears every row's tick and writes 0 into the amount field.
                        if (adapterInvoiceDetails != null && adapterInvoiceDetails.Invoice_items.size() > 0) {
                            float sum = 0;
                            for (int i = 0; i < adapterInvoiceDetails.Invoice_items.size(); i++) {
                                Supplier supChange = adapterInvoiceDetails.Invoice_items.get(i);
                                supChange.isChecked = false;
                                supChange.paymentType = "Full Payment";
                                adapterInvoiceDetails.Invoice_items.set(i, supChange);
                            }
                            adapterInvoiceDetails.notifyDataSetChanged();
                            amtPayable.requestFocus();
                            amtPayable.setText(String.valueOf(sum));
                        }
                    }
                }
            });

            return root_view;
        }

        /**
         * Static nested adapter for the bill rows. Invoice_items is static so that the dialog
         * reaches it through the class name, and each new instance replaces it with the list it is
         * given. Rows show the bill number, date and balance, and the per-row checkbox and amount
         * field appear only in bill-wise mode.
         */
        public static class AdapterInvoiceDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            public static List<Supplier> Invoice_items;
            /**
             * pos is the row whose amount field last gained focus, and checkpos is the row whose
             * checkbox last changed. ischeckbox picks which one the text watcher updates. It is
             * needed because a checkbox writes its balance into its own row's field while focus
             * may still sit in another row.
             */
            int pos;
            int checkpos;
            Context context;
            boolean ischeckbox = false;
            float totalamoutn = 0;
            boolean isBill;

            public AdapterInvoiceDetails(Context context, List<Supplier> SupplierList, boolean isBill) {
                Invoice_items = SupplierList;
                this.context = context;
                this.isBill = isBill;

            }

            @Override
            public int getItemCount() {
                return Invoice_items.size();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof OriginalViewHolder) {

                    final OriginalViewHolder viewHolder = (OriginalViewHolder) holder;
                    final Supplier invoice_item_details = Invoice_items.get(position);
                    viewHolder.tvInvoiceNo.setText(invoice_item_details.PurchaseNo);
                    viewHolder.tvInvoiceDate.setText(invoice_item_details.PurchaseDate);
                    double balanceAmount = invoice_item_details.Balance;
                    // Locale.US keeps a dot as the separator, and three decimals are always shown.
                    // Example: 1200.5 becomes "1200.500".
                    viewHolder.tvInvoiceAmount.setText(String.format(Locale.US, "%.3f", balanceAmount));
                    // The tag carries the row index so that the focus listener can tell the text
                    // watcher which row it is editing.
                    viewHolder.payamount.setTag(position);
                    // The listener of the row this holder showed before must not see this change.
                    viewHolder.checkbox.setOnCheckedChangeListener(null);
                    viewHolder.checkbox.setChecked(invoice_item_details.isChecked);
                    if (isBill) {
                        viewHolder.checkbox.setVisibility(View.VISIBLE);
                        viewHolder.payamount.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.checkbox.setVisibility(View.GONE);
                        viewHolder.payamount.setVisibility(View.GONE);
                    }
                    // Focusing a row's amount field switches the text watcher to that row,
                    // overriding the last checkbox row.
                    viewHolder.payamount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ischeckbox = false;
                                pos = Integer.parseInt(v.getTag().toString());
                            }
                        }
                    });
                    // Keeps the row in step with the text. Empty text sets payable to 0 and
                    // unticks the row. A value up to the balance is stored and ticks the row, and
                    // a larger value resets the field to "0" with a toast. Example with Balance
                    // 500: "250" stores 250, while "600" is reset.
                    viewHolder.payamount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (ischeckbox) {
                                pos = checkpos;
                            }
                            Supplier supplierstatus = Invoice_items.get(pos);
                            if (s.length() > 0) {
                                if (!s.toString().startsWith(".")) {

                                    if (supplierstatus.Balance >= Float.parseFloat(s.toString())) {
                                        supplierstatus.payableamount = Float.parseFloat(s.toString());
                                        supplierstatus.isChecked = true;
                                    } else {
                                        viewHolder.payamount.setText("0");
                                        Toast.makeText(context, "Payment is greater than Amount", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else {
                                    // A lone "." would make Float.parseFloat throw, so it waits
                                    // for more input. ".5" parses to 0.5.
                                    if (s.length() > 1) {
                                        if (supplierstatus.Balance >= Float.parseFloat(s.toString())) {
                                            supplierstatus.payableamount = Float.parseFloat(s.toString());
                                            supplierstatus.isChecked = true;
                                        } else {
                                            viewHolder.payamount.setText("0");
                                            Toast.makeText(context, "Payment is greater than Amount", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                }

                            } else {
                                supplierstatus.payableamount = Float.parseFloat("0");
                                supplierstatus.isChecked = false;
                            }

                            Invoice_items.set(pos, supplierstatus);

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    viewHolder.checkbox.setTag(position);
                    // Ticking adds the balance to the running total and writes it into the row's
                    // field, and untick subtracts it and clears the field. Either write fires the
                    // row's text watcher with ischeckbox set, which stores the payable amount for
                    // checkpos. Example: ticking rows of 1200 and 300.5 gives 1500.5, and then
                    // unticking the first gives 300.5.
                    viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int pos = Integer.parseInt(buttonView.getTag().toString());
                            ischeckbox = true;
                            checkpos = pos;

                            Supplier supplierstatus = Invoice_items.get(pos);
                            if (isChecked) {
                                supplierstatus.isChecked = true;
                                supplierstatus.paymentType = "Full Payment";
                                Invoice_items.set(pos, supplierstatus);
                                totalamoutn = (float) (totalamoutn + Invoice_items.get(pos).Balance);
                                viewHolder.payamount.setText(String.valueOf(Invoice_items.get(pos).Balance));
                            } else {
                                supplierstatus.isChecked = false;
                                supplierstatus.paymentType = "Partial Payment";
                                Invoice_items.set(pos, supplierstatus);
                                totalamoutn = (float) (totalamoutn - Invoice_items.get(pos).Balance);
                                viewHolder.payamount.setText("");
                            }


                            // Writing the total fires the amount field's watcher, which clears it
                            // if it exceeds the outstanding total.
                            amtPayable.setText(String.valueOf(totalamoutn));
                            amtPayable.requestFocus();
                        }
                    });

                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_details_item, parent, false);
                return new OriginalViewHolder(view);
            }


            public class OriginalViewHolder extends RecyclerView.ViewHolder {

                TextView tvInvoiceNo, tvInvoiceDate, tvInvoiceAmount;

                AppCompatEditText payamount;
                AppCompatCheckBox checkbox;

                public OriginalViewHolder(View itemView) {
                    super(itemView);
                    tvInvoiceNo = (TextView) itemView.findViewById(R.id.txt_invoicenum);
                    tvInvoiceDate = (TextView) itemView.findViewById(R.id.txt_invoicedate);
                    tvInvoiceAmount = (TextView) itemView.findViewById(R.id.txt_invoiceamount);
                    checkbox = (AppCompatCheckBox) itemView.findViewById(R.id.check_btn);
                    payamount = (AppCompatEditText) itemView.findViewById(R.id.edit_amt);
                }
            }

        }
    }

    /**
     * An inner class, so a row click can use the enclosing fragment's getFragmentManager.
     * listItems keeps the full list, and filteredItems is what is shown; both start as the same
     * list.
     */
    public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.OriginalViewHolder> implements Filterable {
        List<Supplier> listItems;
        List<Supplier> filteredItems;
        float count = 0;
        private Context context;
        private ItemFilter mFilter = new ItemFilter();

        public SupplierAdapter(Context context, List<Supplier> customerArrayList) {
            super();
            this.context = context;
            this.filteredItems = customerArrayList;
            this.listItems = customerArrayList;

        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, int position) {
            if (holder instanceof SupplierAdapter.OriginalViewHolder) {

                final Supplier supply = filteredItems.get(position);
                holder.suppliername.setText(supply.SupplierName);
                holder.mobile.setText(supply.MobileNo);
                holder.outstanding.setText(String.valueOf(supply.Balance));

                // The tag is the index into filteredItems at bind time, and the click looks the
                // supplier up in the current filtered list.
                holder.headerlayout.setTag(position);
                holder.headerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = Integer.parseInt(view.getTag().toString());
                        Supplier supplier = filteredItems.get(pos);
                        FragmentManager fragmentManager = getFragmentManager();
                        DialogFragment dialog = new SupplierReceiptDetails(supplier);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                        // Added over the activity's content view and pushed to the back stack, so
                        // Back removes the detail screen and shows the list again.
                        transaction.add(android.R.id.content, dialog).addToBackStack(null).commit();
                    }
                });
            }

        }

        @Override
        public SupplierAdapter.OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_layout_item, parent, false);
            return new SupplierAdapter.OriginalViewHolder(view);
        }


        public class OriginalViewHolder extends RecyclerView.ViewHolder {


            TextView suppliername, mobile, outstanding;
            CardView headerlayout;

            public OriginalViewHolder(View itemView) {
                super(itemView);

                suppliername = (TextView) itemView.findViewById(R.id.tv_customer_name);
                mobile = (TextView) itemView.findViewById(R.id.mobile_no);
                outstanding = (TextView) itemView.findViewById(R.id.out_std_amt);
                headerlayout = (CardView) itemView.findViewById(R.id.header_layout);
            }


        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Case-insensitive prefix match on SupplierName. A query of "ma" keeps names starting "Ma"
         * or "MA" but not names that only contain it later. An empty query keeps every supplier,
         * since every string starts with "".
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence filterString) {

                String filterableString = filterString.toString().toLowerCase();
                FilterResults results = new FilterResults();

                // Always filters from listItems, the full list, so shortening the query brings
                // back names that an earlier, longer query dropped.
                final int count = listItems.size();
                final ArrayList<Supplier> nlist = new ArrayList<Supplier>(count);

                String filterableString1;

                for (int i = 0; i < count; i++) {
                    filterableString1 = listItems.get(i).SupplierName;
                    if (filterableString1.toLowerCase().startsWith(filterableString)) {

                        nlist.add(listItems.get(i));
                    }

                }

                results.values = nlist;
                results.count = nlist.size();


                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results here on the main thread. Only the shown list is
                // replaced; listItems keeps the full set for later queries.
                filteredItems = ((ArrayList<Supplier>) results.values);
                notifyDataSetChanged();
            }
        }

    }


}
