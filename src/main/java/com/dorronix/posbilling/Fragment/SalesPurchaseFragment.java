/*
 * Shows a sales summary, a per-paymode amount list with its total and a purchase list for a
 * from/to date range. onCreateView inflates the layout and calls initView, which wires the date
 * fields and search button, defaults each date to today when unset, and, if the network is up,
 * fires three Retrofit requests built from the date fields' current text. Each response arrives
 * asynchronously and writes straight into the views. The date pickers only update the stored date
 * and field text, and the search button re-runs the same three requests. AdapterList renders the
 * SalesPaymode rows for both lists.
 */
package com.dorronix.posbilling.Fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Sales;
import com.dorronix.posbilling.Model.SalesPaymode;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPurchaseFragment extends Fragment implements View.OnClickListener {
    private EditText etFromdate, etTodate;
    /**
     * The from date (mYear, mMonth, mDay) and the to date (the fields ending in 1) keep Calendar's
     * zero-based month; an all-zero triple is treated as "not chosen yet".
     */
    int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    AppCompatImageView search;
    AdapterList adapterList;
    RecyclerView paymodeRecyclerView,purchaseRecyclerView;
    TextView startbill,endBill,totalbillcount,cancelbillcount;
    TextView totalAmount;
    /**
     * Running sum of the paymode amounts, reset at the start of every paymode response.
     */
    float totalAmt;
    KProgressHUD kProgressHUD;
public SalesPurchaseFragment(){

}
    /**
     * The date fields must be filled before the requests at the end run, because the requests read
     * the dates from the EditText text, not from the int fields.
     */
    private void initView(View view) {
        try {
            etFromdate = (EditText) view.findViewById(R.id.editTextFromdate);
            etTodate = (EditText) view.findViewById(R.id.editTextToDate);
            search = (AppCompatImageView) view.findViewById(R.id.btn_submit);
            startbill = (TextView) view.findViewById(R.id.start_bill_no);
            endBill = (TextView) view.findViewById(R.id.end_bill_no);
            totalbillcount = (TextView) view.findViewById(R.id.total_bill);
            cancelbillcount = (TextView) view.findViewById(R.id.cancel_count);
            paymodeRecyclerView = (RecyclerView) view.findViewById(R.id.paymode_list);
            paymodeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            purchaseRecyclerView = (RecyclerView) view.findViewById(R.id.purchase_list);
            purchaseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            etFromdate.setOnClickListener(this);
            etTodate.setOnClickListener(this);
            search.setOnClickListener(this);
            totalAmount=(TextView) view.findViewById(R.id.total_amount);

            // The fields start at zero, so the first view gets today's date; if the view is
            // recreated on the same instance, a date picked earlier is kept instead.
            if (mYear == 0 && mMonth == 0 && mDay == 0) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear, mMonth, mDay, etFromdate);

            if (mYear1 == 0 && mMonth1 == 0 && mDay1 == 0) {
                final Calendar c = Calendar.getInstance();
                mYear1 = c.get(Calendar.YEAR);
                mMonth1 = c.get(Calendar.MONTH);
                mDay1 = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear1, mMonth1, mDay1, etTodate);
            // With no connection only the message is shown and the summary and lists stay empty
            // until search is pressed.
            if (Constants.isNetworkConnected(getContext())) {
                loadValues();
                loadPaymode("paymode");
                loadPaymode("purchase");
            } else {
                Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
            }
        } catch (Exception e) {
            // A failure here, such as Integer.parseInt rejecting Constants.HeadofficeID while a
            // request is built, is printed and skips every later step of the setup.
            e.printStackTrace();
        }
    }

    /**
     * The same endpoint serves both lists; type picks which data the server returns and which
     * RecyclerView gets the adapter.
     */
    private void loadPaymode(String type) {
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<SalesPaymode>> call = apiService.getDashbordSalesPaymode(type, etFromdate.getText().toString().trim(), etTodate.getText().toString(), Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<SalesPaymode>>() {
            @Override
            public void onResponse(Call<List<SalesPaymode>> call, Response<List<SalesPaymode>> response) {
                // Only HTTP 200 is handled; other codes and onFailure leave the views as they
                // were.
                if (response.code() == 200) {
                    List<SalesPaymode> obj = response.body();
                    adapterList = new AdapterList(obj);
                    // The "paymode" match ignores case, and any other type fills the purchase
                    // list.
                    if(type.equalsIgnoreCase("paymode")){
                        totalAmt = 0;
                        for (int i=0;i<obj.size();i++){
                            // Blank amounts are skipped. For example, "100.5", "" and "49.5" sum
                            // to 150.0, which String.valueOf shows as "150.0".
                            if(!obj.get(i).Amount.equalsIgnoreCase("")){
                                totalAmt+=Float.parseFloat(obj.get(i).Amount);
                            }
                        }
                        totalAmount.setText(String.valueOf(totalAmt));
                        paymodeRecyclerView.setAdapter(adapterList);
                    }
                    else {
                        purchaseRecyclerView.setAdapter(adapterList);
                    }

                }
            }
            @Override
            public void onFailure(Call<List<SalesPaymode>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the "sales" summary for the date range and uses only the first element of the
     * returned list.
     */
    private void loadValues() {
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<Sales>> call = apiService.getDashbordSales("sales", etFromdate.getText().toString().trim(), etTodate.getText().toString(), Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Sales>>() {
            @Override
            public void onResponse(Call<List<Sales>> call, Response<List<Sales>> response) {
                if (response.code() == 200) {
                    List<Sales> obj = response.body();
                    // An empty list leaves the bill numbers and counts from the previous load on
                    // screen.
                    if (obj.size() > 0) {
                        startbill.setText(obj.get(0).StartingNo);
                        endBill.setText(obj.get(0).EndingNo);
                        cancelbillcount.setText(String.valueOf(obj.get(0).CancelledTotal));
                        totalbillcount.setText(String.valueOf(obj.get(0).Total));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Sales>> call, Throwable t) {

            }
        });
    }

    /**
     * Writes the date as year-MM-dd, padding month and day to two digits. mnth arrives zero-based,
     * so month index 8 with day 3 gives y-09-03.
     */
    private void updateDisplay(int yr, int mnth, int dy, EditText et) {

        StringBuilder builder = new StringBuilder();

        mnth = mnth + 1;
        if (mnth <= 9) {
            builder.append(yr).append("-0");
        } else {
            builder.append(yr).append("-");
        }

        builder.append(mnth).append("-");
        if (dy <= 9) {
            builder.append("0" + dy);
        } else {
            // Two-digit days get a trailing space, which the trim below removes. For example,
            // month index 10 and day 15 give y-11-15.
            builder.append(dy).append(" ");
        }

        et.setText(builder.toString().trim());

    }

    /**
     * Dispatches on the clicked view's id: the two date fields and the search button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTextFromdate:
                final Calendar c = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener lis = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        updateDisplay(year, month, dayOfMonth, etFromdate);
                    }
                };
                // The picker always opens on today's date, not on the stored one. Picking a date
                // does not reload data; search must be pressed.
                DatePickerDialog dQ = new DatePickerDialog(v.getContext(), lis, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dQ.show();
                break;
            case R.id.editTextToDate:
                final Calendar c1 = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener lis1 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear1 = year;
                        mMonth1 = month;
                        mDay1 = dayOfMonth;
                        updateDisplay(year, month, dayOfMonth, etTodate);
                    }
                };
                DatePickerDialog dQ1 = new DatePickerDialog(v.getContext(), lis1, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
                        c1.get(Calendar.DAY_OF_MONTH));
                dQ1.show();
                break;
            // Re-runs all three requests with whatever dates the fields show now; the responses
            // may arrive in any order.
            case R.id.btn_submit:
                loadValues();
                loadPaymode("paymode");
                loadPaymode("purchase");
                break;
        }
    }

    /**
     * The progress dialog is created before initView, which may start requests straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sales_purchase_layout, container, false);
        kProgressHUD = Constants.showDialog(getContext());
        initView(v);
        return v;
    }

    /**
     * One adapter class serves both lists. Each response builds a new instance around the response
     * list.
     */
    public class AdapterList extends RecyclerView.Adapter<AdapterList.OriginalViewHolder> {
        private List<SalesPaymode> items = new ArrayList<>();

        public AdapterList(List<SalesPaymode> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, int position) {
            if (holder instanceof OriginalViewHolder) {
                SalesPaymode data = items.get(position);
                // Even positions are white and odd ones grey, so consecutive rows alternate.
                if (position % 2 == 0) {
                    holder.header.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.header.setBackgroundColor(Color.parseColor("#c5c5c5"));
                }
                // The serial number is one-based, derived from the position rather than taken from
                // the data.
                holder.Sno.setText(String.valueOf(position + 1));
                holder.paymode.setText(data.Paymode);
                // The amount is shown exactly as the server's string, so it is not formatted like
                // the summed total.
                holder.amount.setText(data.Amount);
            }

        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_listrow, parent, false);
            return new OriginalViewHolder(v);
        }

        /**
         * Looks up the row's views once so that binding only sets text and background.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView Sno, paymode, amount;
            LinearLayout header;

            public OriginalViewHolder(View itemView) {
                super(itemView);
                Sno = (TextView) itemView.findViewById(R.id.serialno);
                paymode = (TextView) itemView.findViewById(R.id.paymode);
                amount = (TextView) itemView.findViewById(R.id.amount);
                header = (LinearLayout) itemView.findViewById(R.id.header_layout);
            }
        }
    }
}
