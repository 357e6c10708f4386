/*
 * Lists customer payments between two dates and lets the user cancel one with a reason. When the
 * view is built, the from and to fields are filled with dates in year-MM-dd form (today unless a
 * date is already stored) and a first fetch runs. Tapping a field opens a date picker that
 * rewrites it, and the search button fetches again from whatever text the fields hold. A
 * successful fetch keeps only entries whose Status is "Active" (any case) and hands them to a
 * fresh HistoryAdapter. Tapping a row leads through a confirmation, a reason dialog and the cancel
 * request, and the success dialog's OK button fetches the list again.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.CustomerPaymentHistory;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.pepperonas.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for both date fields and the search button, and onClick tells
 * them apart by view id.
 */
public class CustomerHistoryFragment extends Fragment implements View.OnClickListener {
    TextView supplier;
    RecyclerView historyRecyclerView;
    HistoryAdapter historyAdapter;
    EditText fromdate,toDate;
    AppCompatImageView search;
    /**
     * The from date, with a zero-based month as Calendar and DatePicker use it; all three at zero
     * means no date is stored yet.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * The to date, kept the same way as the from date.
     */
    int mYear1;
    int mMonth1;
    int mDay1;
    /**
     * Replaced by a new list on each successful fetch rather than cleared and refilled.
     */
    List<CustomerPaymentHistory>customerList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.supplier_payment_history, container, false);
        initView(rootView);//Calling initView method defintaion from here
        return rootView;
    }
    /**
     * Binds the views and sets the list's layout, fills both date fields, then starts the first
     * fetch. The fetch must come last because the request is built from the text of the date
     * fields.
     */
    private void initView(View rootView) {
        supplier=rootView.findViewById(R.id.supplier);
        supplier.setText("Customer");
        historyRecyclerView=rootView.findViewById(R.id.purchase_history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        fromdate=rootView.findViewById(R.id.editTextFromdate);
        toDate=rootView.findViewById(R.id.editTextToDate);
        search=rootView.findViewById(R.id.btn_submit);
        fromdate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        search.setOnClickListener(this);

        // A date already stored in the fields, such as one picked before the view was rebuilt on
        // the same fragment instance, is kept; only the unset all-zero case falls back to today.
        if (mYear == 0 && mMonth == 0 && mDay == 0) {
            final Calendar c = Calendar.getInstance();
            this.mYear = c.get(Calendar.YEAR);
            this.mMonth = c.get(Calendar.MONTH);
            this.mDay = c.get(Calendar.DAY_OF_MONTH);
        }

        updateDisplay(this.mYear, this.mMonth, this.mDay,fromdate);
        // Same fallback for the to date, so both fields show today on a first open.
        if (mYear1 == 0 && mMonth1 == 0 && mDay1 == 0) {
            final Calendar c = Calendar.getInstance();
            this.mYear1 = c.get(Calendar.YEAR);
            this.mMonth1 = c.get(Calendar.MONTH);
            this.mDay1 = c.get(Calendar.DAY_OF_MONTH);
        }

        updateDisplay(this.mYear1, this.mMonth1, this.mDay1,toDate);
        Loaddata();

    }

    /**
     * Checks connectivity first; with no network it shows the message and sends no request, so the
     * list on screen stays as it was.
     */
    private void Loaddata() {
        if(Constants.isNetworkConnected(getActivity())){
            LoadValues();
        }
        else{
            Constants.showNoInternet(getActivity(), getString(R.string.str_nointernet));
        }
    }

    /**
     * Sends the raw text of both date fields and the head office id parsed with Integer.parseInt,
     * which throws for a non-numeric id before any request is made. The call runs asynchronously
     * and the list changes only inside onResponse.
     */
    private void LoadValues() {
        ApiInterface apiService=ApiClient.getClient(getContext())
                .create(ApiInterface.class);
        Call<List<CustomerPaymentHistory>>customerCall = apiService.getCustomerPaymentHistory(fromdate.getText().toString(),toDate.getText().toString(),
                Integer.parseInt(Constants.HeadofficeID));
        customerCall.enqueue(new Callback<List<CustomerPaymentHistory>>() {
            @Override
            public void onResponse(Call<List<CustomerPaymentHistory>> call, Response<List<CustomerPaymentHistory>> response) {
                // Only a 200 response rebuilds the list; any other code leaves the current adapter
                // in place.
                if (response.code() == 200) {
                    List<CustomerPaymentHistory> customerPaymentHistories = response.body();
                    customerList = new ArrayList<>();
                    // Every entry is checked, and only the Active ones are copied, so cancelled
                    // payments drop out of the list.
                    for (int i = 0; i < customerPaymentHistories.size(); i++) {
                        if(customerPaymentHistories.get(i).Status.equalsIgnoreCase("Active")){
                            customerList.add(customerPaymentHistories.get(i));
                        }

                    }
                    // A new adapter is set on each fetch rather than notifying the old one, so
                    // rows always match the filtered list.
                    historyAdapter = new HistoryAdapter(getContext(),customerList);
                    historyRecyclerView.setAdapter(historyAdapter);

                }
            }

            @Override
            public void onFailure(Call<List<CustomerPaymentHistory>> call, Throwable t) {
                // A failed call is only logged and the screen is left unchanged.
                Log.d("error",t.getMessage());
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.editTextFromdate:
                // The picker always opens on today's date, not on the date picked before.
                final Calendar dialogView = Calendar.getInstance();
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // Stored so that initView keeps this date if the view is built again.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        // Picking a date only rewrites the field; nothing is fetched until the
                        // search button is pressed.
                        updateDisplay(year, monthOfYear, dayOfMonth,fromdate);
                    }
                }, dialogView.get(Calendar.YEAR),
                        dialogView.get(Calendar.MONTH),
                        dialogView.get(Calendar.DATE));


                mDatePickerDialog.show();
                break;

            case R.id.editTextToDate:
                final Calendar dialogView1 = Calendar.getInstance();
                DatePickerDialog mDatePickerDialog1 = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // Same as for the from date, but for the to field.
                        mYear1 = year;
                        mMonth1 = monthOfYear;
                        mDay1 = dayOfMonth;

                        updateDisplay(year, monthOfYear, dayOfMonth,toDate);
                    }
                }, dialogView1.get(Calendar.YEAR),
                        dialogView1.get(Calendar.MONTH),
                        dialogView1.get(Calendar.DATE));


                mDatePickerDialog1.show();
                break;

            case R.id.btn_submit:

                // Fetches again with the current text of both fields, going through the
                // connectivity check.
                Loaddata();
                break;
        }
    }

    /**
     * Formats a date as year-MM-dd into the EditText passed in, which may be either date field
     * despite the parameter name. The month arrives zero-based, so 1 is added: month index 9 and
     * day 12 append "-10-", then "12 ", and trim gives "Y-10-12".
     */
    private void updateDisplay(int year, int monthOfYear, int dayOfMonth,EditText toDate) {

        StringBuilder sb = new StringBuilder();

        // One-digit months get a leading zero, e.g. index 2 becomes "-03-".
        if ((monthOfYear + 1) <= 9)
        {
            sb.append(year)
                    .append("-0")
                    .append(monthOfYear + 1)
                    .append("-");
        }
        else
        {
            sb.append(year).append("-")
                    .append((monthOfYear + 1)).append("-");
        }

        // One-digit days get a leading zero, e.g. 5 gives "05"; the space added on the other
        // branch is removed by the trim below.
        if (dayOfMonth <= 9)
            sb.append("0" + dayOfMonth);
        else
            sb.append(dayOfMonth).append(" ");


        String date = sb.toString().trim();
        toDate.setText(date);

    }
    /**
     * Confirms a cancel. OK dismisses the dialog and calls LoadValues directly, skipping the
     * connectivity check, to fetch the list again for the same dates.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        // Not cancelable, and btn_no is hidden below, so OK is the only way out.
        dialog.setCancelable(false);
        // Copies the window's current attributes and overrides only the size; they are applied
        // just before show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView text = dialog.findViewById(R.id.content);
        text.setText("Successfully Cancelled");
        TextView header=dialog.findViewById(R.id.title);
        header.setText("Customer Payment");
        dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_no).setOnClickListener(view1 -> dialog.dismiss());
        AppCompatButton yes = dialog.findViewById(R.id.btn_yes);
        yes.setText("OK");
        dialog.findViewById(R.id.btn_yes).setOnClickListener(view12 -> {
            dialog.dismiss();
            LoadValues();
        });
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
    /**
     * An inner class, so it can reach the fragment's getContext and showSuccessDialog.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.OriginalViewHolder> {
        List<CustomerPaymentHistory> filteredItems;
        private Context context;
        float count = 0, breforeCount = 0;
         /**
          * The open reason dialog and its fields are kept here so that addCustomerpaymentcancel
          * can dismiss the dialog; they are bound again each time showReasonDialog runs.
          */
         Dialog dialog;
        TextView header;
        AppCompatEditText paymentno,customername,amount,reason;
        /**
         * Keeps the list reference passed in, which is the fragment's filtered list.
         */
        public HistoryAdapter(Context context,List<CustomerPaymentHistory> purchasehisdata) {
            this.context = context;
            this.filteredItems = purchasehisdata;

        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder( OriginalViewHolder holder, int position) {

            if (holder instanceof OriginalViewHolder) {

                final CustomerPaymentHistory customerPaymentHistory=filteredItems.get(position);
                holder.paymentno.setText(customerPaymentHistory.PaymentNo);
                holder.date.setText(customerPaymentHistory.PaymentDate);
                holder.supplier.setText(customerPaymentHistory.CustomerName);
                holder.amount.setText(String.valueOf(customerPaymentHistory.Amount));

                // Even rows are white and odd rows grey, giving alternating stripes.
                if (position % 2 == 0) {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#c5c5c5"));
                }

                // The bound position is stored as the tag, and the click handler reads it back to
                // pick the entry to cancel.
                holder.headerlayout.setTag(position);
                holder.headerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag=Integer.parseInt(v.getTag().toString());
                        showCancelConfirmation(filteredItems.get(tag));
                    }
                });
            }
        }
        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // Inflated against the parent for layout params but not attached, because RecyclerView
           // attaches it.
           View  v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.supplier_payment_history_item, parent, false);
            return new OriginalViewHolder(v);

        }

        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView paymentno,date,supplier,amount;
            LinearLayout headerlayout;
            public OriginalViewHolder(View itemView) {
                super(itemView);
                paymentno=itemView.findViewById(R.id.payment_no);
                date=itemView.findViewById(R.id.date);
                supplier=itemView.findViewById(R.id.supplier);
                amount=itemView.findViewById(R.id.amount);
                headerlayout=itemView.findViewById(R.id.header_layout);

            }
        }
        /**
         * Only the positive button moves on to the reason dialog; the other listeners just call
         * the library defaults.
         */
        private void showCancelConfirmation(CustomerPaymentHistory customerPaymentHistory) {
            new MaterialDialog.Builder(getContext())
                    .title("Supplier Payment")
                    .message("Are you sure you want to Cancel Customer Payment?")
                    .positiveText("OK")
                    .negativeText("CANCEL")
                    .positiveColor(R.color.green_700)
                    .negativeColor(R.color.pink_700)
                    .showListener(new MaterialDialog.ShowListener() {
                        @Override
                        public void onShow(AlertDialog dialog) {
                            super.onShow(dialog);
                        }
                    })
                    .dismissListener(new MaterialDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                        }
                    })
                    .buttonCallback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            showReasonDialog(customerPaymentHistory);

                        }
                    })
                    .show();
        }

        /**
         * Shows the payment number, customer name and amount read-only and asks for a reason. The
         * close button dismisses without sending anything; ok_btn sends the cancel only when the
         * reason is not blank.
         */
        private void showReasonDialog(CustomerPaymentHistory customerPaymentHistory) {
            dialog=new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reason_dialog);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            // A fixed width in pixels, with the height wrapping the content and the dialog
            // centred.
            lp.width = 400;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            reason=dialog.findViewById(R.id.reason);
            header=dialog.findViewById(R.id.header);
            header.setText("Customer Payment");
            AppCompatButton cancelBtn=dialog.findViewById(R.id.ok_btn);
            paymentno=dialog.findViewById(R.id.payment_no);
            customername=dialog.findViewById(R.id.name);
            customername.setHint("Customer Name");
            amount=dialog.findViewById(R.id.amt);
            paymentno.setText(customerPaymentHistory.PaymentNo);
            customername.setText(customerPaymentHistory.CustomerName);
            amount.setText(String.valueOf(customerPaymentHistory.Amount));
            // Not focusable, so the user cannot edit these fields.
            paymentno.setFocusable(false);
            customername.setFocusable(false);
            amount.setFocusable(false);

            dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A whitespace-only reason counts as empty; the toast shows and the dialog
                    // stays open.
                    if (reason.getText().toString().trim().isEmpty() || reason.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Reason could not be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        addCustomerpaymentcancel(customerPaymentHistory,reason.getText().toString().trim());
                    }
                }
            });
            dialog.getWindow().setAttributes(lp);
            dialog.show();

        }
        /**
         * Builds today's date in the same year-MM-dd form as updateDisplay, closes the reason
         * dialog, then posts the cancel. The user id from Constants.getData and the head office id
         * are both parsed with Integer.parseInt, so non-numeric values throw before any request is
         * made.
         */
        private void addCustomerpaymentcancel(CustomerPaymentHistory customerPaymentHistory, final String reason) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            StringBuilder sb = new StringBuilder();

            if ((month + 1) <= 9)
            {
                sb.append(year)
                        .append("-0")
                        .append(month + 1)
                        .append("-");
            }
            else
            {
                sb.append(year).append("-")
                        .append((month + 1)).append("-");
            }
            if (day <= 9)
                sb.append("0" + day);
            else
                sb.append(day).append(" ");
            // Dismissed before the request, so the dialog is gone whatever the result.
            dialog.dismiss();
            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
            Call<BResponse> purchaseCall = apiService.AddcustomerPaymentCancel(customerPaymentHistory.ICustomerPaymentID, sb.toString().trim(),reason,
                    Integer.parseInt(Constants.getData(getContext()).getString("userid", "")),
                    Integer.parseInt(Constants.HeadofficeID));
            purchaseCall.enqueue(new Callback<BResponse>() {
                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    // Nothing is shown once the screen was left before the answer came.
                    if (!isAdded()) return;
                    // A non-200 response is ignored. When IsSuccess is false, the server's
                    // ReturnMessage is shown as a toast.
                    if (response.code() == 200) {
                        BResponse purchaseCancel = response.body();
                        if (purchaseCancel.IsSuccess) {
                            showSuccessDialog();
                        } else {
                            Toast.makeText(getContext(), purchaseCancel.ReturnMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Failures are dropped without any message.
                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {

                }
            });
        }

    }
}
