/*
 * Shows a searchable list of customers with their outstanding amounts from the server, and opens a
 * receipt dialog for a tapped customer where a payment can be entered and posted. The list
 * fragment loads customers through Retrofit, filters them by name prefix and binds them with
 * AdapterCustomerReceipt; tapping a row adds a CustomerReceiptDetails fragment. That dialog loads
 * the customer's due invoices and shows their balance total. In billwise mode
 * AdapterInvoiceDetails lets rows be ticked or given part amounts, and writes them into the static
 * Invoice_items list that the dialog later reads. Saving posts one payment call, or a header call
 * plus one detail call per ticked invoice, then shows a result dialog, writes a receipt PDF and
 * may print it. Much state lives in static fields, so this fragment's onCreateView must run before
 * the dialog reads sharedPreferences and printManager.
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
import android.print.PrintManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.util.DateTime;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.CustomerItem;
import com.dorronix.posbilling.Model.InvoiceItems;
import com.dorronix.posbilling.Print.PDFPrintDocumentAdapter;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.dorronix.posbilling.pdf.PdfCustomer;
import com.dorronix.posbilling.pdf.PdfCustomerSizeFour;
import com.dorronix.posbilling.pdf.PdfCustomerSizeThree;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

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

public class Fragment_CustomerReceiptList extends Fragment {

    /**
     * Full customer list from the last successful load. Search filters from it and the clear
     * button restores it; it starts empty, so a search before the first reply shows nothing.
     */
    public List<CustomerItem> customerItems = new ArrayList<>();

    public static List<InvoiceItems> invoiceItems = new ArrayList<>();
    /**
     * The list the invoice adapter binds and edits in place. The AdapterInvoiceDetails constructor
     * points it at the list it is given, so after a load it is the same object as the dialog's
     * invoiceItems. The billwise total, the row labels and the detail calls all read isChecked,
     * payableamount and paymentType from here.
     */
    static List<InvoiceItems> Invoice_items = new ArrayList<>();

    /**
     * Kept static so the static LoadInvoiceList and the dialog's select-all listener can reach the
     * current adapters.
     */
    public static AdapterCustomerReceipt adapterCustomerReceipt;
    public static AdapterInvoiceDetails adapterInvoiceDetails;

    SwipeRefreshLayout mSwipeRefreshLayout;

    public static FastScrollRecyclerView rec_cust_rece;
    EditText et_search;
    ImageButton clear_srch;
    /**
     * Running billwise sum rebuilt by the dialog's amount-field focus listener. customerPayment
     * declares its own local String of the same name, which hides this one there.
     */
    static float payment;

    static int TotalOutStandingAmt;

    /**
     * Set in onCreateView; createandDisplayPdf uses it to send the receipt PDF to the print
     * service.
     */
    static PrintManager printManager;
    static String log, lat;

    /**
     * Assigned in onCreateView from Constants.getData. The dialog and the invoice adapter read the
     * "decimal" and "inch" keys from it.
     */
    static SharedPreferences sharedPreferences;
    boolean isBillwise = false;

    private void Controllisteners(final View view) {
        // Clearing the text also fires the search watcher, which rebinds the full list a second
        // time.
        clear_srch.setOnClickListener(v -> {
            et_search.setText("");
            adapterCustomerReceipt = new AdapterCustomerReceipt(customerItems);
            rec_cust_rece.setAdapter(adapterCustomerReceipt);
        });
        // Each edit runs all three callbacks. In beforeTextChanged the field still holds the old
        // text, so that rebuild uses the previous query, and the later two use the new one.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateTextRecylerView();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextRecylerView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextRecylerView();
            }
        });

    }
    /**
     * Finds the list views, starts the first load when a connection is reported, and sets
     * pull-to-refresh to repeat that load. Any exception here is only printed, so the remaining
     * steps of the block are skipped.
     */
    private void GetInitialize(View view) {
        try {
            rec_cust_rece = (FastScrollRecyclerView) view.findViewById(R.id.rec_cust_rece);
            et_search = (EditText) view.findViewById(R.id.et_search);
            clear_srch = (ImageButton) view.findViewById(R.id.bt_clear);
            rec_cust_rece.setLayoutManager(new LinearLayoutManager(view.getContext()));

            // The load starts before mSwipeRefreshLayout is assigned, which is why its reply
            // checks the layout for null.
            if (Constants.isNetworkConnected(getContext())) {
                Loadvalues(view);
            } else {
                Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
            }

            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout2);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            // The spinner is turned off only by a 200 reply in Loadvalues. With no connection, or
            // a failed or non-200 call, it stays on.
            mSwipeRefreshLayout.setOnRefreshListener(
                    () -> {
                        if (Constants.isNetworkConnected(getContext())) {
                            Loadvalues(view);
                        } else {
                            Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Single-choice list with the first entry preselected. Picking an entry closes the dialog and
     * writes it, in black, as the button's text. customerPayment later sends that text as the pay
     * mode, and cancelling leaves it unchanged.
     */
    public static void showPaymodeChoiceDialog(final Button btn, final String[] paymodes) {
        AlertDialog.Builder adb = new AlertDialog.Builder(btn.getContext());
        adb.setCancelable(true);
        adb.setSingleChoiceItems(paymodes, 0, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            btn.setTextColor(Color.BLACK);
            btn.setText(paymodes[i]);
        });

        adb.show();
    }
    /**
     * An empty query rebinds the full list; otherwise the prefix-filtered list is bound. Each call
     * builds a new adapter and layout manager instead of updating the data in place.
     */
    private void updateTextRecylerView() {
        String textToSearch = et_search.getText().toString();
        if (textToSearch.isEmpty() || textToSearch.equalsIgnoreCase("")) {
            adapterCustomerReceipt = new AdapterCustomerReceipt(customerItems);
            rec_cust_rece.setLayoutManager(new LinearLayoutManager(getContext()));
            rec_cust_rece.setAdapter(adapterCustomerReceipt);
        } else {
            List<CustomerItem> filterdnamelist = filterValue(customerItems, et_search.getText().toString());
            adapterCustomerReceipt = new AdapterCustomerReceipt(filterdnamelist);
            rec_cust_rece.setLayoutManager(new LinearLayoutManager(getContext()));
            rec_cust_rece.setAdapter(adapterCustomerReceipt);

        }
    }

    /**
     * Enqueues the customer request for the head-office id and always returns null at once. The
     * list arrives later in onResponse, which replaces customerItems and rebinds the view.
     */
    public List<CustomerItem> Loadvalues(View view) {

        ApiInterface api = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<CustomerItem>> call;
        call = api.getCustomerReceipt(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<CustomerItem>>() {
            @Override
            public void onResponse(Call<List<CustomerItem>> call, Response<List<CustomerItem>> response) {

                // Non-200 replies and failures leave the shown list and the spinner as they were.
                if (response.code() == 200) {
                    // Later searches filter this new list. Text already in the search box is not
                    // reapplied, so the full list shows until the next edit.
                    customerItems = response.body();

                    adapterCustomerReceipt = new AdapterCustomerReceipt(customerItems);
                    rec_cust_rece.setAdapter(adapterCustomerReceipt);
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<CustomerItem>> call, Throwable t) {
            }
        });
        return null;

    }

    /**
     * Case-insensitive prefix match on trimmed names against the trimmed query, keeping list
     * order. For example "ra" keeps " Rahul" and "RAJ" but not "Parash". A query of only spaces
     * returns an empty list.
     */
    public List<CustomerItem> filterValue(List<CustomerItem> filtervaluelist, String value) {
        List<CustomerItem> filteredclosevaluelist = new ArrayList<>();
        if (!value.trim().isEmpty()) {
            for (int i = 0; i < filtervaluelist.size(); i++) {
                if ((filtervaluelist.get(i).getCustName().trim().toLowerCase().startsWith(value.trim().toLowerCase()))) {
                    filteredclosevaluelist.add(filtervaluelist.get(i));
                }
            }
        }
        return filteredclosevaluelist;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences and the print manager are stored first because the receipt dialog and the
        // invoice adapter read these static fields later.
        View root_view = inflater.inflate(R.layout.activity_customer_receipt, container, false);
        try {
            sharedPreferences = Constants.getData(getActivity());
            printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

            GetInitialize(root_view);
            Controllisteners(root_view);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return root_view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receipt dialog for one customer: it loads due invoices, collects the amount in typed or
     * billwise form, posts it, then writes and optionally prints a receipt PDF. Several of its
     * fields are static, so they are shared by every instance.
     */
    public static class CustomerReceiptDetails extends DialogFragment {

        /**
         * Matched in onRequestPermissionsResult to write the PDF once storage access is granted.
         */
        private static final int REQUEST_WRITE_PERMISSION = 786;
        TextView paymentDate, tvCustMobile, tvPaymentNo, tvCustName, paymentlayout;

        LinearLayout lytExpandItems;

        AppCompatAutoCompleteTextView remarks;
        AppCompatButton btnClear, btnSave;

        ImageButton btClose;
        Button btSave, spnPayMode;

        /**
         * Static so the static LoadInvoiceList can pass it to the invoice adapter and focus it.
         */
        public static EditText amtPayable;
        public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;


        /**
         * Sum of balances from the last invoice load. The close, clear and success-OK actions set
         * it back to 0.
         */
        static float totalamounttopay;
        /**
         * Read from the "billwise" preference in onCreateView before the invoice load starts, so
         * the adapter gets the current mode.
         */
        static boolean isBillwise;
        /**
         * Count of billwise detail calls still waiting for a reply; the success dialog appears
         * when it reaches 0.
         */
        int pending;

        View root_view;
        String str_ICustomerPayment = "";
        String str_ICustomerPaymentDetails = "";
        String str_ICustomerChequeDetails = "";
        String str_ICustomerAmount = "";

        JSONArray FullJsonArray = new JSONArray();
        JSONObject FullJsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        boolean check = false;


        NestedScrollView nestedScrollView;
        AppCompatCheckBox selectAll;
        CustomerItem item;

        static Dialog dialog;

        /**
         * Required for the framework to recreate the fragment. An instance made this way has a
         * null item, which onCreateView reads.
         */
        public CustomerReceiptDetails() {

        }

        @SuppressLint({"ValidFragment", "ValidFragment"})
        public CustomerReceiptDetails(CustomerItem items) {
            this.item = items;
        }

        static List<InvoiceItems> invoiceItems;
        static RecyclerView recItemDetails;
        static TextView tvOutStanding;

        /**
         * Enqueues the due-invoice request for the customer id and always returns null. The focus
         * request below runs before any reply. On a 200 reply it sums the balances into
         * totalamounttopay, binds a new invoice adapter and shows the total. Example: balances
         * 120.5 and 79.5 show "200.00" when "decimal" is "2" or unset, and "200.000" otherwise.
         */
        private static List<CustomerItem> LoadInvoiceList(View view, String custId, Context context) {
            ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
            Call<List<InvoiceItems>> caller;
            caller = api.getCustomerDueDeatils(Integer.parseInt(custId), Integer.parseInt(Constants.HeadofficeID));
            caller.enqueue(new Callback<List<InvoiceItems>>() {
                @Override
                public void onResponse(Call<List<InvoiceItems>> call, Response<List<InvoiceItems>> response) {
                    if (response.code() == 200) {
                        invoiceItems = response.body();
                        // Reset before summing, so a reload replaces the total instead of adding
                        // to it.
                        totalamounttopay = 0;
                        for (int i = 0; i < invoiceItems.size(); i++) {
                            InvoiceItems invoice = invoiceItems.get(i);
                            totalamounttopay += invoice.getBalance();
                        }
                        adapterInvoiceDetails = new AdapterInvoiceDetails(context, invoiceItems, amtPayable, isBillwise);
                        recItemDetails.setLayoutManager(new LinearLayoutManager(view.getContext()));
                        recItemDetails.setAdapter(adapterInvoiceDetails);

                        String decimal = sharedPreferences.getString("decimal", "");
                        decimal = decimal.equals("") ? "2" : decimal;

                        if (Integer.parseInt(decimal) == 2) {
                            // Locale.US keeps a dot as the decimal mark, since customerPayment and
                            // the amount watcher read this text back with Float.parseFloat.
                            tvOutStanding.setText(String.format(Locale.US, "%.2f", totalamounttopay));
                        } else {
                            tvOutStanding.setText(String.format(Locale.US, "%.3f", totalamounttopay));
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<InvoiceItems>> call, Throwable t) {
                }
            });
            amtPayable.requestFocus();

            return null;
        }
        /**
         * Parses a dd-MM-yyyy day, or keeps the current time if parsing fails, then formats it
         * through google DateTime. It keeps the text before "T" plus the hour and minute after it.
         * A parsed day carries no time, so its hour and minute come out as 00:00.
         */
        private String changeDate(String datestr) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date date = new Date();
            try {
                date = dateFormat.parse(datestr);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            DateTime dateTime = new DateTime(date);

            String[] strDate = dateTime.toString().split("T");
            String time = strDate[1];
            String[] strTime = time.split(":");

            String date_ = strDate[0] + " " + strTime[0] + ":" + strTime[1];
            return date_;
        }

        /**
         * Checks WRITE_EXTERNAL_STORAGE for this app (or its caller) and reports true only when it
         * is granted.
         */
        private boolean checkWriteExternalPermission() {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            int res = getActivity().checkCallingOrSelfPermission(permission);
            return (res == PackageManager.PERMISSION_GRANTED);
        }
        /**
         * Requires a non-empty amount with 0 < amount <= the shown outstanding total. Otherwise it
         * toasts, marks the field and clears it. With no connection it does nothing. The
         * "billwise" preference, read again here, chooses between one combined call and a header
         * call followed by per-invoice detail calls.
         */
        private void customerPayment(View view) {
            if (!amtPayable.getText().toString().isEmpty()) {
                float totalAmount = Float.parseFloat(tvOutStanding.getText().toString());
                float payable = Float.parseFloat(amtPayable.getText().toString());

                // Example: with outstanding 200.00, an amount of 200 passes, while 0 or 200.01 is
                // rejected and clears the field.
                if (payable > 0 && payable <= totalAmount) {
                    if (Constants.isNetworkConnected(view.getContext())) {
                        try {
                            tvPaymentNo.getText().toString().substring(0, 2);
                            tvPaymentNo.getText().toString().substring(2, tvPaymentNo.getText().length());
                            String customerId = item.getCustId();
                            String custname=item.getCustName();
                            item.getMobile();
                            // The amount is sent as a float parsed from this string. This local
                            // hides the outer static payment.
                            String payment = Constants.CheckJsonIsEmpty(amtPayable.getText().toString());
                            paymentDate.getText().toString();
                            String strRemarks = Constants.CheckDBString(remarks.getText().toString());
                            tvOutStanding.getText().toString();
                            String payMode = spnPayMode.getText().toString();
                            String str_date = "";

                            // The header call wants yyyy-MM-dd, so the dd-MM-yyyy field is
                            // converted. If parsing fails the date is sent as an empty string.
                            try {
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = dateFormat1.parse(paymentDate.getText().toString());

                                str_date = dateFormat2.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            ApiInterface api = ApiClient.getClient(getContext()).create(ApiInterface.class);
                            Call<BResponse> caller = null;
                            final float finalPayable = payable;

                            // Billwise flow: first create the payment header, then send one detail
                            // call per ticked row. The success dialog comes after the last row's
                            // reply, and a failed row shows its own error dialog.
                            if (Constants.getData(getContext()).getBoolean("billwise", false)) {
                                // The billwise header carries the customer name, not the customer
                                // id.
                                caller = api.addCustomerPayment(custname, str_date, Float.parseFloat(payment), strRemarks, Integer.parseInt(Constants.HeadofficeID));
                                caller.enqueue(new Callback<BResponse>() {

                                    @Override
                                    public void onFailure(Call<BResponse> call, Throwable t) {
                                        showErrorDialog();
                                    }

                                    @Override
                                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                        if (response.code() == 200) {
                                            BResponse resp = response.body();
                                            // ReturnMessage is parsed as the new payment id and
                                            // passed to every detail call.
                                            if (resp.IsSuccess) {
                                                // Retrofit delivers callbacks on the main thread, so
                                                // this loop finishes counting before any detail
                                                // reply can decrement. Example: three ticked rows
                                                // set pending to 3, and the success dialog follows
                                                // the third successful reply. If no row is ticked,
                                                // no dialog appears.
                                                pending = 0;
                                                for (int i = 0; i < Invoice_items.size(); i++) {
                                                    InvoiceItems invoice = Invoice_items.get(i);
                                                    if (invoice.isChecked) {
                                                        pending++;
                                                        customerPaymentdetails(invoice, Integer.parseInt(resp.ReturnMessage), invoice.payableamount);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });

                            } else {
                                // The single-call flow sends the customer id, amount and chosen
                                // pay mode, and shows success directly on a successful reply.
                                caller = api.addCustomerDetails(Integer.parseInt(customerId), Float.parseFloat(payment), payMode, strRemarks, Integer.parseInt(Constants.HeadofficeID));
                                caller.enqueue(new Callback<BResponse>() {

                                    @Override
                                    public void onFailure(Call<BResponse> call, Throwable t) {
                                        showErrorDialog();
                                    }

                                    @Override
                                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                        if (response.code() == 200) {
                                            BResponse resp = response.body();
                                            if (resp.IsSuccess) {
                                                showSuccessDialog();
                                            }
                                        }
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
                    amtPayable.setText("");
                }
            } else {
                Toast.makeText(getContext(), "Enter amount to be payable before submitting..", Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Posts one invoice's share of the billwise payment, sending the sales number for two
         * parameters, the row's balance and the amount paid. A successful reply decrements
         * pending. Any other outcome shows an error dialog, which leaves pending above 0, so the
         * success dialog does not follow.
         */
        private void customerPaymentdetails(InvoiceItems items, int paymentId, float payable) {
            ApiInterface api = ApiClient.getClient(getContext()).create(ApiInterface.class);
            Call<BResponse> caller = api.addCustomerPaymentDetails(paymentId, Integer.parseInt(items.getICustomerAmountID()),
                    items.paymentType, items.getSalesNo(), items.getBalance(), items.getSalesNo(), payable, Integer.parseInt(Constants.HeadofficeID));
            caller.enqueue(new Callback<BResponse>() {

                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    showErrorDialog();
                }

                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    if (response.code() == 200 && response.body().IsSuccess) {
                        if (--pending == 0) showSuccessDialog();
                    } else {
                        showErrorDialog();
                    }
                }
            });
        }


        /**
         * Builds the path of a file in the "pdf" folder of external storage. This is the folder
         * createandDisplayPdf writes to, so the print adapter finds the same file.
         */
        private String getFilepath(String fileName) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "/" + "pdf" + "/" + fileName);

            return file.getPath();
        }

        /**
         * Writes the PDF at once when storage access is held. Otherwise, on API 23 and later, it
         * asks for both storage permissions and the write happens in onRequestPermissionsResult if
         * granted. Below API 23 nothing is written here when the check fails.
         */
        private void requestPermission() {
            if (checkWriteExternalPermission()) {
                createandDisplayPdf();
            } else {
                if (Build.VERSION.SDK_INT >= 23)

                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_WRITE_PERMISSION);
            }
        }

        private void showErrorDialog() {

            // Stored in the static field so the button lambda below can dismiss it; with several
            // failures only the last one is kept there.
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
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("Payment");
            // Dismissing replaces the container with a new list fragment, which reloads customers
            // and their amounts.
            dialog.findViewById(R.id.btn_yes).setOnClickListener(v ->
            {
                dialog.dismiss();
                Fragment customerReceipts = new Fragment_CustomerReceiptList();

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, customerReceipts);
                fragmentTransaction.commit();

            });

            dialog.getWindow().setAttributes(lWindowParams);
            dialog.show();
        }

        /**
         * Not cancelable; its only exit is OK. requestPermission runs before the dialog is shown,
         * so the PDF is written, printed or asked for as soon as success arrives, whether or not
         * OK is pressed.
         */
        private void showSuccessDialog() {
            final Dialog dialog = new Dialog(getContext());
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
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("Payment");
            (dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_no).setOnClickListener(v -> dialog.dismiss());
            AppCompatButton btnOk = (AppCompatButton) dialog.findViewById(R.id.btn_yes);
            btnOk.setText("OK");
            // OK closes both dialogs, resets the total and swaps in a fresh list fragment so the
            // amounts reload.
            dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> {
                dialog.dismiss();
                dismiss();
                totalamounttopay = 0;
                Fragment customerReceipts = new Fragment_CustomerReceiptList();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, customerReceipts);
                fragmentTransaction.commit();

            });

            dialog.getWindow().setAttributes(lWindowParams);
            dialog.show();
        }
        /**
         * Writes the receipt to pdf/customer.pdf in external storage and sends it to the print
         * service when the "print" preference is on. The "inch" preference picks the layout: empty
         * or "2inch" uses PdfCustomer, "3inch" PdfCustomerSizeThree, "4inch" PdfCustomerSizeFour.
         * Any other value leaves the file empty.
         */
        public void createandDisplayPdf() {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/customer.pdf");

            String outpath = Environment.getExternalStorageDirectory().toString();
            File dir = new File(outpath, "pdf");
            // The result is not checked; if the folder already exists this simply returns false.
            dir.mkdir();
            file = new File(dir, "customer.pdf");
            try {
                file.createNewFile();
                String inch = sharedPreferences.getString("inch", "");
                String[] s = {};
                // Balance left after this receipt, for example 500.00 outstanding minus 120.5 paid
                // gives 379.5.
                float balance = Float.parseFloat(tvOutStanding.getText().toString()) - Float.parseFloat(amtPayable.getText().toString());
                if (inch.equalsIgnoreCase("")) {
                    PdfCustomer.main(s, getActivity(), file, tvPaymentNo.getText().toString(), tvCustName.getText().toString(), changeDate(paymentDate.getText().toString()), spnPayMode.getText().toString(),
                            tvCustMobile.getText().toString(), String.valueOf(balance), amtPayable.getText().toString(), remarks.getText().toString());
                } else {
                    if (inch.equalsIgnoreCase("2inch")) {
                        PdfCustomer.main(s, getActivity(), file, tvPaymentNo.getText().toString(), tvCustName.getText().toString(), changeDate(paymentDate.getText().toString()), spnPayMode.getText().toString(),
                                tvCustMobile.getText().toString(), String.valueOf(balance), amtPayable.getText().toString(), remarks.getText().toString());
                    } else if (inch.equalsIgnoreCase("3inch")) {
                        PdfCustomerSizeThree.main(s, getActivity(), file, tvPaymentNo.getText().toString(), tvCustName.getText().toString(), changeDate(paymentDate.getText().toString()), spnPayMode.getText().toString(),
                                tvCustMobile.getText().toString(), String.valueOf(balance), amtPayable.getText().toString(), remarks.getText().toString());
                    } else if (inch.equalsIgnoreCase("4inch")) {
                        PdfCustomerSizeFour.main(s, getActivity(), file, tvPaymentNo.getText().toString(), tvCustName.getText().toString(), changeDate(paymentDate.getText().toString()), spnPayMode.getText().toString(),
                                tvCustMobile.getText().toString(), String.valueOf(balance), amtPayable.getText().toString(), remarks.getText().toString());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            String jobName = getString(R.string.app_name) + " Document";
            SharedPreferences sharedPreferences_report = Constants.getData(getActivity());
            // The print job is sent only when printing is on in the settings.
            boolean value = sharedPreferences_report.getBoolean("print", false);
            if (value) {
                // Prints the file at getFilepath("customer.pdf"), the same path written above.
                printManager.print(jobName, new PDFPrintDocumentAdapter(getActivity(), "Test", getFilepath("customer.pdf")),
                        null);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Drops the title bar when the fragment is shown as a real dialog.
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createandDisplayPdf();

            }
        }

        /**
         * Binds the views, sets the mode from preferences, wires the amount, date, pay-mode, save
         * and close actions, and then starts the invoice load. item must be set, because its name,
         * mobile and id are read here.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root_view = inflater.inflate(R.layout.activity_customer_receipt_click, container, false);

            btClose = (ImageButton) root_view.findViewById(R.id.bt_close);
            paymentlayout = root_view.findViewById(R.id.payment);
            btSave = (Button) root_view.findViewById(R.id.bt_save);
            nestedScrollView = root_view.findViewById(R.id.nested_scroll_view);

            tvPaymentNo = (TextView) root_view.findViewById(R.id.tv_payment_no);
            paymentDate = (TextView) root_view.findViewById(R.id.payment_date);
            tvCustName = (TextView) root_view.findViewById(R.id.tv_cust_name);
            tvCustMobile = (TextView) root_view.findViewById(R.id.tv_cust_mobile);

            lytExpandItems = root_view.findViewById(R.id.lyt_expand_items);
            recItemDetails = root_view.findViewById(R.id.rec_item_details);
            recItemDetails.setNestedScrollingEnabled(false);
            tvOutStanding = (TextView) root_view.findViewById(R.id.tv_out_standing);

            amtPayable = (EditText) root_view.findViewById(R.id.amt_payable);
            remarks = root_view.findViewById(R.id.remarks);
            spnPayMode = root_view.findViewById(R.id.spn_pay_mode);
            Constants.loadPaymode(getContext(), spnPayMode, true);
             selectAll = root_view.findViewById(R.id.select_all);

            Constants.Navigations(amtPayable,remarks,R.id.amt_payable);
            // Read before LoadInvoiceList runs, so the invoice adapter and the amount listeners
            // see the same mode.
            isBillwise = Constants.getData(getContext()).getBoolean("billwise", false);
            remarks.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                    // IME_NULL is sent for the Enter key, so Enter in the remarks field clicks
                    // btSave.
                    if (actionId == R.id.bt_save || actionId == EditorInfo.IME_NULL) {
                        btSave.performClick();
                        return true;
                    }
                    return false;
                }
            });
            // In billwise mode the amount field can't take focus for typing, because its value is
            // built from the invoice rows.
            if (isBillwise) {
                paymentlayout.setVisibility(View.VISIBLE);
                selectAll.setVisibility(View.VISIBLE);
                amtPayable.setFocusable(false);

            } else {
                paymentlayout.setVisibility(View.GONE);
                selectAll.setVisibility(View.GONE);
                amtPayable.setFocusable(true);
            }
            amtPayable.setClickable(true);

            btnClear = (AppCompatButton) root_view.findViewById(R.id.btn_clear);
            btnSave = (AppCompatButton) root_view.findViewById(R.id.btn_save);

            tvCustName.setText(item.getCustName());
            tvCustMobile.setText(item.getMobile());
            // A mobile of "-" means no number, so no call action is attached.
            if (!(item.getMobile().toString() == null || item.getMobile().toString().equalsIgnoreCase("-"))) {
                tvCustMobile.setOnClickListener(v -> {
                    String mob = item.getMobile().toString();
                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission at
                    // runtime, which is asked for first.
                    if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    Intent in = new Intent(Intent.ACTION_CALL);
                    in.setData(Uri.parse("tel:" + mob));
                    startActivity(in);
                    Toast.makeText(getContext(), "Calling " + item.getCustName() + " - " + item.getMobile(), Toast.LENGTH_SHORT).show();
                });
            }
            try {
                // The receipt number is filled in by Constants; any exception is only printed,
                // leaving the field as laid out.
                Constants.getReceiptno(getContext(), tvPaymentNo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Defaults to the current date. The picker writes back into this field, which
            // customerPayment and changeDate parse as dd-MM-yyyy.
            paymentDate.setText(Constants.GetCurrentDate());
            paymentDate.setOnClickListener(view -> {
                DialogFragment newFragment = new
                        Constants.DatePickerFragment(paymentDate);
                newFragment.show(getFragmentManager(), "datePicker");
            });

            // The sum covers payableamount of every row, ticked or not. Each ticked row is
            // labelled Full Payment when its amount equals its balance exactly, else Partial
            // Payment. Example: balances 100 and 50, with 100 and 20 entered, give "Full",
            // "Partial" and a field text of 120.0.
            amtPayable.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    // Only in billwise mode does the amount come from the rows; otherwise it is typed.
                    if (b && isBillwise) {
                        payment = 0;
                        check = false;
                        for (int i = 0; i < Invoice_items.size(); i++) {
                            InvoiceItems invoice = Invoice_items.get(i);
                            payment += invoice.payableamount;
                            if (invoice.isChecked) {
                                check = true;
                                if (invoice.payableamount == invoice.getBalance()) {
                                    invoice.paymentType = "Full Payment";
                                } else {
                                    invoice.paymentType = "Partial Payment";
                                }
                                Invoice_items.set(i, invoice);
                            }

                        }
                        amtPayable.setText(String.valueOf(payment));
                    }
                }
            });

            // Clears the field whenever the amount exceeds the shown outstanding total. That
            // clearing re-enters this watcher with empty text, which the length check skips.
            // Example: outstanding 200.00, typing 250 clears it with a toast.
            amtPayable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        if (amtPayable.getText().length() > 0) {
                            float totalAmount = Float.parseFloat(tvOutStanding.getText().toString());
                            float payable = Float.parseFloat(amtPayable.getText().toString());

                            if (payable > totalAmount) {
                                Toast.makeText(getContext(), "Payable amount should be less than or equal to total amount..", Toast.LENGTH_LONG).show();
                                amtPayable.setError("Payable amount should be less than or equal to total amount..");
                                amtPayable.setText("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The chosen text becomes the pay mode sent by the single-call flow and printed on the
            // receipt.
            spnPayMode.setOnClickListener(view -> showPaymodeChoiceDialog(spnPayMode, Constants.paymodeNames));
            // Closes without posting and resets the shared total.
            btnClear.setOnClickListener(v -> {
                dismiss();
                totalamounttopay = 0;
            });

            // Asks for confirmation showing the amount. Yes calls customerPayment with the save
            // button, whose context is used for the connection check.
            btnSave.setOnClickListener(v -> {
                try {
                    Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_confirmation);
                    dialog.setCancelable(false);
                    WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                    lWindowParams.copyFrom(dialog.getWindow().getAttributes());
                    lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    TextView tv_bt_title = (TextView) dialog.findViewById(R.id.title);
                    TextView tv_bt_content = (TextView) dialog.findViewById(R.id.content);

                    // In billwise mode the amount is what the ticked rows pay.
                    if (isBillwise) amtPayable.getOnFocusChangeListener().onFocusChange(amtPayable, true);
                    String loadpayment = amtPayable.getText().toString();
                    tv_bt_title.setText("Confirmation");
                    tv_bt_content.setText("Are you want to submit customer receipt of amount(" + loadpayment + ")?");

                    dialog.findViewById(R.id.bt_close_yes).setOnClickListener(x -> {
                        dialog.dismiss();
                        customerPayment(v);
                    });
                    dialog.findViewById(R.id.bt_close_no).setOnClickListener(x -> dialog.dismiss());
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

            // LoadInvoiceList sets another layout manager on reply; this one covers the empty view
            // before then.
            recItemDetails.setLayoutManager(new LinearLayoutManager(root_view.getContext()));
            recItemDetails.setHasFixedSize(true);

            // LoadInvoiceList parses this id as an int.
            String customerId = item.getCustId();
            if (Constants.isNetworkConnected(getContext())) {
                LoadInvoiceList(root_view, customerId, getContext());
            } else {
                Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
            }

            // Ticking selects every row as a full payment and shows the sum of balances. Unticking
            // clears every tick, relabels the rows as partial, keeps their amounts and shows 0.0.
            // Example: balances 100 and 50 give 150.0 when ticked. The change also rebinds the
            // rows, and the final focus request lets the billwise focus listener recompute the
            // field when it runs.
            selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    float total=0;
                    if (b) {
                        // An empty or not yet loaded list leaves the amount field untouched.
                        if (invoiceItems != null && invoiceItems.size() > 0) {
                            for (int i = 0; i < invoiceItems.size(); i++) {
                                InvoiceItems invoice = invoiceItems.get(i);
                                invoice.isChecked = true;
                                total+=invoice.getBalance();
                                invoice.payableamount = invoice.getBalance();
                                invoice.paymentType="Full Payment";
                                invoiceItems.set(i,invoice);
                            }
                            adapterInvoiceDetails.notifyDataSetChanged();
                            amtPayable.setText(String.valueOf(total));
                        }
                    } else {
                        if (invoiceItems != null && invoiceItems.size() > 0) {
                            for (int i = 0; i < invoiceItems.size(); i++) {
                                InvoiceItems invoice = invoiceItems.get(i);
                                invoice.isChecked = false;
                                invoice.paymentType="Partial Payment";
                                invoiceItems.set(i,invoice);
                            }
                            adapterInvoiceDetails.notifyDataSetChanged();
                            amtPayable.setText(String.valueOf(total));
                        }
                    }
                    amtPayable.requestFocus();
                }
            });
            return root_view;
        }
    }

    /**
     * Inner, not static, so rows can use the outer fragment's fragment manager, activity and
     * permission request. Each row shows name, mobile and amount; tapping opens the receipt dialog
     * and the call icon dials.
     */
    public class AdapterCustomerReceipt extends RecyclerView.Adapter<AdapterCustomerReceipt.OriginalViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

        private List<CustomerItem> items = new ArrayList<>();
        public AdapterCustomerReceipt(List<CustomerItem> items) {
            this.items = items;
        }

        @Override
        public AdapterCustomerReceipt.OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_customer_receipt_row1, parent, false);
            AdapterCustomerReceipt.OriginalViewHolder viewHolder = new AdapterCustomerReceipt.OriginalViewHolder(v1);
            return viewHolder;
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(AdapterCustomerReceipt.OriginalViewHolder viewHolder, int position) {
            if (viewHolder instanceof AdapterCustomerReceipt.OriginalViewHolder) {
                CustomerItem items_ = items.get(position);

                // The dialog is added as a plain fragment over the activity's content view and put
                // on the back stack, so Back removes it.
                viewHolder.customeritem.setOnClickListener(v -> {
                    FragmentManager fragmentManager = getFragmentManager();
                    CustomerReceiptDetails custDialog = new CustomerReceiptDetails(items_);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.add(android.R.id.content, custDialog).addToBackStack(null).commit();

                });

                viewHolder.tvCustName.setText(items_.getCustName());
                viewHolder.tvMobile.setText(items_.getMobile());
                viewHolder.CallMobile.setOnClickListener(v -> {
                    // A mobile of "-" means no number, so the tap does nothing.
                    if (!(items_.getMobile().toString().equalsIgnoreCase("-"))) {
                        // Without the CALL_PHONE permission it is asked for, and no call is placed.
                        if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        String mob = items_.getMobile();
                        Intent in = new Intent(Intent.ACTION_CALL);
                        in.setData(Uri.parse("tel:" + mob));
                        startActivity(in);
                        Toast.makeText(getContext(), "Calling " + items_.getCustName() + " - " + items_.getMobile(), Toast.LENGTH_SHORT).show();

                    }
                });
                // The amount string from the server is shown as received.
                viewHolder.tvOutmAmt.setText(items_.getAmount());

            }
        }
        @Override
        public String getSectionName(int position) {
            return String.valueOf(items.get(position).getCustName().charAt(0));
        }
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            ImageView CallMobile;
            TextView tvCustName, tvMobile, tvOutmAmt, tvLastdate;
            LinearLayout customeritem;

            public OriginalViewHolder(View itemView) {
                super(itemView);

                CallMobile = (ImageView) itemView.findViewById(R.id.img_call1);
                tvCustName = (TextView) itemView.findViewById(R.id.tv_customer_name);
                tvMobile = (TextView) itemView.findViewById(R.id.mobile_no);
                tvOutmAmt = (TextView) itemView.findViewById(R.id.out_std_amt);
                tvLastdate = (TextView) itemView.findViewById(R.id.last_paid_date);
                customeritem = itemView.findViewById(R.id.cardview_layout);

            }
        }
    }

    /**
     * Static adapter for due invoices. Its amount fields and checkboxes write isChecked,
     * payableamount and paymentType straight into the shared Invoice_items list. Each change to a
     * checkbox pushes a running total into the dialog's amount field.
     */
    public static class AdapterInvoiceDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        /**
         * pos is the row whose amount field last gained focus; checkpos is the row whose checkbox
         * last changed. ischeckbox chooses between them in the text watcher, because a checkbox
         * sets amount text without focusing that field.
         */
        int pos, checkpos;
        boolean isBill;
        boolean ischeckbox = false;
        /**
         * Running total of balances ticked or unticked through the row checkboxes. Select-all does
         * not change it.
         */
        float totalamoutn = 0;
        EditText editText;

        public AdapterInvoiceDetails(Context context, List<InvoiceItems> list, EditText editText, boolean isBill) {
            // Points the shared list at the new data, so the dialog's billwise code reads what
            // this adapter shows.
            Invoice_items = list;
            this.context = context;
            this.editText = editText;
            this.isBill = isBill;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_invoice_receipt_row1, parent, false);
            RecyclerView.ViewHolder viewHolder = new AdapterInvoiceDetails.OriginalViewHolder(v1);
            return viewHolder;
        }
        @Override
        public int getItemCount() {
            return Invoice_items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdapterInvoiceDetails.OriginalViewHolder) {
                OriginalViewHolder viewHolder = (OriginalViewHolder) holder;
                InvoiceItems insItems = Invoice_items.get(position);

                viewHolder.tvInvoiceNo.setText(insItems.getSalesNo());
                // Keeps the date part of a timestamp by cutting at "T".
                String date = insItems.getCreatedDate().split("T")[0];
                viewHolder.tvInvoiceDate.setText(date);

                float value = insItems.getBalance();

                // Same rule as the outstanding total: "2" or unset gives two decimals, any other
                // value three.
                String decimal= sharedPreferences.getString("decimal","");
                decimal=decimal.equals("")?"2":decimal;

                if(Integer.parseInt(decimal)==2){
                    viewHolder.tvInvoiceAmount.setText(String.format(Locale.US,"%.2f",value));
                }else{
                    viewHolder.tvInvoiceAmount.setText(String.format(Locale.US,"%.3f",value));

                }

                if (isBill) {
                    viewHolder.payamount.setVisibility(View.VISIBLE);
                    viewHolder.checkbox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payamount.setVisibility(View.GONE);
                    viewHolder.checkbox.setVisibility(View.GONE);
                }

                TotalOutStandingAmt += insItems.getBalance();
                // The focus listener reads this tag to know which row the field belongs to.
                viewHolder.payamount.setTag(position);
                // The listener of the row this holder showed before must not see this change.
                viewHolder.checkbox.setOnCheckedChangeListener(null);
                viewHolder.checkbox.setChecked(insItems.isChecked);

                viewHolder.payamount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            ischeckbox = false;
                            pos = Integer.parseInt(view.getTag().toString());
                        }
                    }
                });
                // A new watcher is added on each bind and holders are recycled, so one field can
                // carry several. Every one of them writes to Invoice_items.get(pos), so they
                // update the same row.
                viewHolder.payamount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (ischeckbox) {
                            pos = checkpos;
                        }
                        InvoiceItems pay_pos = Invoice_items.get(pos);
                        // Text starting with "." needs at least one more character, so ".5"
                        // becomes 0.5 and a lone "." is ignored. An amount over the balance resets
                        // the text to "0"; that re-enters here and records 0 as a ticked row.
                        // Empty text records 0 and unticks. Example: balance 80 with "50" gives 50
                        // ticked, and "90" gives a toast and 0.
                        if (charSequence.length() > 0) {
                            if (charSequence.toString().startsWith(".")) {
                                if (charSequence.length() > 1) {
                                    if (pay_pos.getBalance() >= Float.parseFloat(charSequence.toString())) {
                                        pay_pos.payableamount = Float.parseFloat(charSequence.toString());
                                        pay_pos.isChecked = true;
                                    } else {
                                        viewHolder.payamount.setText("0");
                                        Toast.makeText(context, "Payment is greater than Amount", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (pay_pos.getBalance() >= Float.parseFloat(charSequence.toString())) {
                                    pay_pos.payableamount = Float.parseFloat(charSequence.toString());
                                    pay_pos.isChecked = true;
                                } else {
                                    viewHolder.payamount.setText("0");
                                    Toast.makeText(context, "Payment is greater than Amount", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            pay_pos.payableamount = Float.parseFloat("0");
                            pay_pos.isChecked = false;
                        }

                        Invoice_items.set(pos, pay_pos);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                viewHolder.checkbox.setTag(position);

                // Ticking labels the row Full Payment and writes its balance into the amount
                // field. With ischeckbox set, the watcher then records that balance as
                // payableamount. Unticking clears the text, which records 0 and unticks. Example:
                // balances 100 and 50 both ticked give 150.0; unticking the second gives 100.0.
                viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton cButton, boolean checks) {
                        ischeckbox = true;
                        int pos = Integer.parseInt(cButton.getTag().toString());
                        checkpos = pos;
                        InvoiceItems pay_pos = Invoice_items.get(pos);
                        if (checks) {
                            pay_pos.isChecked = true;
                            pay_pos.paymentType = "Full Payment";
                            Invoice_items.set(pos, pay_pos);
                            totalamoutn += Invoice_items.get(pos).getBalance();
                            viewHolder.payamount.setText(String.valueOf(Invoice_items.get(pos).getBalance()));

                        } else {
                            pay_pos.isChecked = false;
                            pay_pos.paymentType = "Partial Payment";
                            Invoice_items.set(pos, pay_pos);
                            totalamoutn -= Invoice_items.get(pos).getBalance();
                            viewHolder.payamount.setText("");
                        }


                        // editText is the dialog's amount field, so its own watcher then checks
                        // the total against the outstanding amount.
                        editText.setText(String.valueOf(totalamoutn));
                        editText.requestFocus();
                    }
                });
            }
        }

        /**
         * Holds the invoice number, date and balance labels plus the tick box and amount field of
         * one row.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView tvInvoiceNo, tvInvoiceDate, tvInvoiceAmount;
            AppCompatCheckBox checkbox;
            AppCompatEditText payamount;

            public OriginalViewHolder(View itemView) {
                super(itemView);

                this.tvInvoiceNo = (TextView) itemView.findViewById(R.id.txt_invoicenum);
                this.tvInvoiceDate = (TextView) itemView.findViewById(R.id.txt_invoicedate);
                this.tvInvoiceAmount = (TextView) itemView.findViewById(R.id.txt_invoiceamount);
                this.checkbox = (AppCompatCheckBox) itemView.findViewById(R.id.check_btn);
                this.payamount = (AppCompatEditText) itemView.findViewById(R.id.edit_amt);

            }
        }
    }
}
