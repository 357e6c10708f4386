/*
 * Shows supplier payments for a chosen date range and lets the user cancel one of them with a
 * reason. The fragment inflates the screen and fills both date fields, with today or with dates
 * already kept in its fields. It then fetches the list through the API client and puts the result
 * in a new HistoryAdapter. Tapping a row starts a chain: a confirmation dialog, then a reason
 * dialog, then the cancel request, then a success dialog whose OK reloads the list. Dates go to
 * the server as the yyyy-MM-dd text held in the fields, and the list is fetched when the view is
 * created, on search, and after a confirmed cancel.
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
import com.dorronix.posbilling.Model.SupplierHistory;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.pepperonas.materialdialog.MaterialDialog;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplierHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Picked year, zero-based month (as Calendar gives it) and day: the first three for the from
     * date, the last three for the to date. All three at zero means not set yet, so initView fills
     * in today.
     */
    int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    EditText fromdate, toDate;
    AppCompatImageView search;
    RecyclerView historyRecyclerView;
    /**
     * Replaced by a new adapter on every successful load.
     */
    HistoryAdapter historyAdapter;


    /**
     * Fetches payments between the two dates as the text now in the fields, not the int fields, so
     * whatever updateDisplay last wrote is what gets sent. The head office ID string must parse as
     * an int, or the call throws before any request is made. The request is asynchronous, and the
     * list changes only inside onResponse.
     */
    private void LoadValues() {
        ApiClient.getClient(getContext()).create(ApiInterface.class).getSupplierPaymentHistory(fromdate.getText().toString(), toDate.getText().toString(), Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<SupplierHistory>>() {
            @Override
            public void onResponse(Call<List<SupplierHistory>> call, Response<List<SupplierHistory>> response) {
                // Only HTTP 200 replaces the list, and any other status keeps the rows already
                // shown. Each success builds a fresh adapter instead of updating the old one.
                if (response.code() == 200) {
                    List<SupplierHistory> supplierHistoryList = response.body();
                    historyAdapter = new HistoryAdapter(getContext(), supplierHistoryList);
                    historyRecyclerView.setAdapter(historyAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<SupplierHistory>> call, Throwable t) {
                // Failures are only logged, and the screen keeps its previous list.
                Log.d("error", t.getMessage());
            }
        });
    }


    /**
     * Wires up the views and click handling, then fills both date fields before calling
     * LoadValues, so the first request always carries two dates.
     */
    private void initView(View view) {
        historyRecyclerView = view.findViewById(R.id.purchase_history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        fromdate = view.findViewById(R.id.editTextFromdate);
        toDate = view.findViewById(R.id.editTextToDate);
        search = view.findViewById(R.id.btn_submit);

        fromdate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        search.setOnClickListener(this);
        // The zero check keeps dates already picked when the view is rebuilt on the same fragment
        // instance. Only a fresh instance starts from today.
        if (mYear == 0 && mMonth == 0 && mDay == 0) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }
        updateDisplay(mYear, mMonth, mDay, fromdate);

        if (mYear1 == 0 && mMonth1 == 0 && mDay1 == 0) {
            final Calendar c = Calendar.getInstance();
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
        }
        updateDisplay(mYear1, mMonth1, mDay1, toDate);
        LoadValues();
    }

    /**
     * Inflates the screen, and initView then triggers the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.supplier_payment_history, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Confirms the cancel to the user. Its OK button closes the dialog and calls LoadValues, so
     * the list is fetched again for the same date range. The No button is hidden and the dialog is
     * not cancelable, which leaves OK as the only way out.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(false);
        // Attributes are copied from the window first, so only width and height differ when they
        // are set back just before show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText("Successfully Cancelled");
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Supplier Payment");
        dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_no).setOnClickListener(view -> {
            dialog.dismiss();
        });
        AppCompatButton ok = (AppCompatButton) dialog.findViewById(R.id.btn_yes);
        ok.setText("OK");
        dialog.findViewById(R.id.btn_yes).setOnClickListener(view -> {
            dialog.dismiss();
            LoadValues();
        });
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Binds the fetched payments to rows and runs the cancel flow started by a row tap. It keeps
     * the reason dialog and its fields as members so that the cancel request can close the dialog
     * it came from. Each new reason dialog overwrites them.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.OriginalViewHolder> {
        Dialog dialog;
        float count = 0, breforeCount = 0;
        AppCompatEditText reason, paymentno, suppliername, amount;
        private Context context;
        List<SupplierHistory> filteredItems;

        public HistoryAdapter(Context context, List<SupplierHistory> supplierHistoryList) {
            this.context = context;
            this.filteredItems = supplierHistoryList;
        }


        @Override
        public int getItemCount() {
            return filteredItems.size();
        }


        @Override
        public void onBindViewHolder(OriginalViewHolder holder, int position) {
            if (holder instanceof OriginalViewHolder) {
                SupplierHistory supplierHistory1 = filteredItems.get(position);
                holder.paymentno.setText(supplierHistory1.SuplierPaymentNo);
                holder.date.setText(supplierHistory1.PaymentDate);
                holder.supplier.setText(supplierHistory1.SupplierName);
                holder.amount.setText(String.valueOf(supplierHistory1.Amount));
                // Rows alternate by position: 0, 2 and 4 are white, while 1, 3 and 5 are grey.
                if (position % 2 == 0) {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#c5c5c5"));
                }
                // The bind-time position is stored as the view's tag and parsed back on click,
                // which then picks that entry from filteredItems.
                holder.headerlayout.setTag(position);
                holder.headerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = Integer.parseInt(view.getTag().toString());
                        showCancelConfirmation(filteredItems.get(pos));
                    }
                });
            }
        }

        /**
         * First step of a cancel. Only the positive button goes on to the reason dialog. The show,
         * dismiss and negative callbacks just run the library's default behaviour.
         */
        private void showCancelConfirmation(SupplierHistory supplierHistory) {
            new MaterialDialog.Builder(SupplierHistoryFragment.this.getContext())
                    .title("Supplier Payment")
                    .message("Are you sure you want to Cancel SupplierPayment?")
                    .positiveText("OK")
                    .negativeText("CANCEL")
                    .positiveColor(R.color.green_700)
                    .negativeColor(R.color.pink_700)
                    .showListener(new MaterialDialog.ShowListener() {
                        @Override
                        public void onShow(AlertDialog mDialog) {
                            super.onShow(mDialog);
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
                        public void onNegative(MaterialDialog mMaterialDialog) {
                            super.onNegative(mMaterialDialog);
                        }

                        @Override
                        public void onPositive(MaterialDialog mMaterialDialog) {
                            super.onPositive(mMaterialDialog);
                            showReasonDialog(supplierHistory);
                        }
                    }).show();

        }

        /**
         * Second step: shows the payment's number, supplier and amount as read-only fields and
         * asks for a reason.
         */
        private void showReasonDialog(SupplierHistory supplierHistory) {
            dialog = new Dialog(SupplierHistoryFragment.this.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reason_dialog);
            dialog.setCancelable(false);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // Width is a fixed 400 raw pixels, as window layout params use, while height wraps the
            // content.
            layoutParams.width = 400;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            reason = (AppCompatEditText) dialog.findViewById(R.id.reason);
            paymentno = (AppCompatEditText) dialog.findViewById(R.id.payment_no);
            suppliername = (AppCompatEditText) dialog.findViewById(R.id.name);
            amount = (AppCompatEditText) dialog.findViewById(R.id.amt);
            AppCompatButton cancel = (AppCompatButton) dialog.findViewById(R.id.ok_btn);

            paymentno.setText(supplierHistory.SuplierPaymentNo);
            suppliername.setText(supplierHistory.SupplierName);
            amount.setText(String.valueOf(supplierHistory.Amount));
            // With focus turned off, the three prefilled fields can't be edited, and focus goes to
            // the reason box.
            paymentno.setFocusable(false);
            suppliername.setFocusable(false);
            amount.setFocusable(false);
            reason.requestFocus();

            dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a reason containing non-space text is sent, and it is sent trimmed.
                    // Blank or whitespace-only input shows a toast and leaves the dialog open.
                    if (!reason.getText().toString().trim().isEmpty() && !reason.getText().toString().equalsIgnoreCase("")) {
                        addSupplierpaymentcancel(supplierHistory, reason.getText().toString().trim());

                    } else {
                        Toast.makeText(SupplierHistoryFragment.this.getContext(), "Reason could not be empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }

        /**
         * Last step: sends the cancel for the payment's ID with today's date, the trimmed reason,
         * the logged-in user's ID and the head office ID. The date is built with the same padding
         * steps as updateDisplay.
         */
        private void addSupplierpaymentcancel(SupplierHistory supplierHistory, String trim) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            StringBuilder dateval;
            StringBuilder stringBuilder;
            String sday = "";

            if ((month + 1) <= 9) {
                dateval = stringBuilder = new StringBuilder().append(year).append("-0").append((month + 1)).append("-");
            } else {
                dateval = stringBuilder = new StringBuilder().append(year).append("-").append((month + 1)).append("-");
            }
            // For day 7, sday becomes "07" and is appended after the month part. For day 15, the
            // day is appended here with a trailing space and sday stays empty.
            if (day <= 9) {
                sday = "0" + day;
            } else {
                dateval = stringBuilder.append(day).append(" ");
            }
            // Cancel date is sent trimmed, as updateDisplay shows it
            StringBuilder value1 = dateval.append(sday);
            // The reason dialog closes before the request starts, so it is gone whatever the
            // call's outcome.
            dialog.dismiss();
            // The stored "userid" preference must hold a number: with nothing stored, the empty
            // default makes parseInt throw before the request is sent.
            ApiClient.getClient(SupplierHistoryFragment.this.getContext()).create(ApiInterface.class).addSupplierPaymentCancel(supplierHistory.SuplierPaymentID, value1.toString().trim(), trim, Integer.parseInt(Constants.getData(SupplierHistoryFragment.this.getContext()).getString("userid", "")), Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<BResponse>() {
                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    // The success dialog appears only when the status is 200 and the body reports
                    // IsSuccess, and the screen is still shown. Any other outcome leaves the list
                    // unchanged.
                    if (response.code() == 200 && response.body().IsSuccess == true && isAdded()) {
                        showSuccessDialog();
                    }
                }

                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {

                }
            });

        }

        /**
         * Each row inflates the item layout without attaching it, leaving attachment to the
         * RecyclerView.
         */
        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootview = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_payment_history_item, parent, false);
            return new OriginalViewHolder(rootview);
        }

        /**
         * Looks up one row's views once, so each bind only sets text, colour and the click
         * handler.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView paymentno, date, supplier, amount;
            LinearLayout headerlayout;

            public OriginalViewHolder(View itemView) {
                super(itemView);
                paymentno = itemView.findViewById(R.id.payment_no);
                date = itemView.findViewById(R.id.date);
                supplier = itemView.findViewById(R.id.supplier);
                amount = itemView.findViewById(R.id.amount);
                headerlayout = itemView.findViewById(R.id.header_layout);

            }
        }
    }

    /**
     * Writes a date as yyyy-MM-dd into the given field, zero-padding month and day. With month
     * index 2 and day 7: month + 1 is 3, so the builder holds the year then "-03-", and sday
     * becomes "07", giving year-03-07. With day 15, the day goes straight onto the builder with a
     * space and sday stays empty, so the final trim removes two trailing spaces. dateval and
     * stringBuilder always refer to the same builder.
     */
    private void updateDisplay(int year, int month, int day, EditText editText) {
        String sday = "";
        StringBuilder dateval;
        StringBuilder stringBuilder;
        if ((month + 1) <= 9) {
            dateval = stringBuilder = new StringBuilder().append(year).append("-0").append((month + 1)).append("-");
        } else {
            dateval = stringBuilder = new StringBuilder().append(year).append("-").append((month + 1)).append("-");
        }
        if (day <= 9) {
            sday = "0" + day;
        } else {
            dateval = stringBuilder.append(day).append(" ");
        }
        StringBuilder value1 = dateval.append(sday).append(" ");
        editText.setText(value1.toString().trim());

    }

    /**
     * Handles the three views registered in initView, telling them apart by view ID.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editTextFromdate:
                final Calendar c = Calendar.getInstance();
                // The picker opens at today's date, not at the stored from date. Choosing a date
                // updates the fields and the text, but nothing is fetched until search is tapped.
                DatePickerDialog dpd = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        updateDisplay(year, month, day, fromdate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
                break;
            case R.id.editTextToDate:
                // Works the same way for the to date, writing mYear1, mMonth1 and mDay1 and the
                // toDate text.
                final Calendar d = Calendar.getInstance();
                DatePickerDialog dpd1 = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        mYear1 = year;
                        mMonth1 = month;
                        mDay1 = day;
                        updateDisplay(year, month, day, toDate);
                    }
                }, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
                dpd1.show();
                break;

            // Search fetches again using whatever the two date fields show now.
            case R.id.btn_submit:
                LoadValues();
                break;
        }
    }
}
