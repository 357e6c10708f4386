/*
 * Shows supplier and customer outstanding balances for a date range in two lists. initView fills
 * both date fields, defaulting to today, and requests both reports at once. The search button
 * requests them again with whatever dates the fields hold. Each date field opens a picker that
 * writes the chosen date back in yyyy-MM-dd form, and the inner AdapterList renders either list,
 * picking the name column from the type string it is given.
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
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Outstanding;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends Fragment implements View.OnClickListener {
    RecyclerView supplierRecyclerView;
    RecyclerView customerRecyclerView;
    AdapterList adapterList;
    private EditText etFromdate;
    private EditText etTodate;
    AppCompatImageView search;
    /**
     * Fields without the 1 hold the from-date and those with it the to-date. Months are
     * zero-based, as Calendar and DatePickerDialog use them.
     */
    int mYear, mYear1;
    int mMonth, mMonth1;
    int mDay, mDay1;

    private void initView(View view) {
        try {
            supplierRecyclerView = (RecyclerView) view.findViewById(R.id.supplier_list);
            customerRecyclerView = (RecyclerView) view.findViewById(R.id.customer_list);
            supplierRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            customerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            etFromdate = (EditText) view.findViewById(R.id.editTextFromdate);
            etTodate = (EditText) view.findViewById(R.id.editTextToDate);
            search = (AppCompatImageView) view.findViewById(R.id.btn_submit);
            etFromdate.setOnClickListener(this);
            etTodate.setOnClickListener(this);
            search.setOnClickListener(this);

            // All three fields start at zero, so today is filled in only on first creation. A
            // recreated view keeps the dates chosen earlier as long as this fragment instance
            // survives.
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

            // Without a connection both lists stay empty until the search button is pressed.
            if (Constants.isNetworkConnected(getContext())) {
                loadValues("supplieroutstanding");
                loadValues("customeroutstanding");
            } else {
                Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type string both names the report for the server and picks which RecyclerView gets the
     * result. The two requests run independently and may complete in either order. Dates are sent
     * as the text in the fields, and Integer.parseInt needs a numeric head office id.
     */
    private void loadValues(final String type) {
        ApiClient.getClient(getContext()).create(ApiInterface.class).getDashbordOutstanding(type, etFromdate.getText().toString(), etTodate.getText().toString(), Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<Outstanding>>() {
            @Override
            public void onResponse(Call<List<Outstanding>> call, Response<List<Outstanding>> response) {
                if (response.code() == 200) {
                    List<Outstanding> outstandings = response.body();
                    if (type.equalsIgnoreCase("supplieroutstanding")) {
                        // Both lists share adapterList, so it ends up pointing at whichever
                        // response arrived last.
                        adapterList = new AdapterList(outstandings, type);
                        supplierRecyclerView.setAdapter(adapterList);
                    } else {
                        adapterList = new AdapterList(outstandings, type);
                        customerRecyclerView.setAdapter(adapterList);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Outstanding>> call, Throwable t) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds year-month-day from a zero-based month. For example, month 2 and day 5 give "-03-05"
     * after the year, which is appended unpadded. Days above 9 get a trailing space that trim
     * removes.
     */
    private void updateDisplay(int year, int month, int day, EditText et) {
        final StringBuilder date = new StringBuilder();
        date.append(month + 1 <= 9 ? year + "-0" : year + "-").append(month + 1).append("-").append(day <= 9 ? "0" + day : day + " ");
        et.setText(date.toString().trim());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.payment_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Re-runs both requests with the current field text, so a date picked earlier takes
            // effect only here.
            case R.id.btn_submit:
                loadValues("supplieroutstanding");
                loadValues("customeroutstanding");
                break;
            case R.id.editTextFromdate:
                // The picker opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog pickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        updateDisplay(mYear, mMonth, mDay, etFromdate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                pickerDialog.show();
                break;

            case R.id.editTextToDate:
                final Calendar c1 = Calendar.getInstance();
                DatePickerDialog pickerDialog1 = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mYear1 = year;
                        mMonth1 = month;
                        mDay1 = dayOfMonth;
                        updateDisplay(mYear1, mMonth1, mDay1, etTodate);
                    }
                }, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
                pickerDialog1.show();
                break;
        }
    }

    public class AdapterList extends RecyclerView.Adapter<AdapterList.OriginalViewHolder> {
        private List<Outstanding> items = new ArrayList<>();
        String type;

        public AdapterList(List<Outstanding> items, String type) {
            this.items = items;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, final int position) {
            if (holder instanceof OriginalViewHolder) {
                final Outstanding outstanding = items.get(position);

                // Even positions are white and odd positions grey, giving striped rows.
                if (position % 2 == 0) {
                    holder.header.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.header.setBackgroundColor(Color.parseColor("#c5c5c5"));
                }

                // Any type other than supplieroutstanding, compared without regard to case, shows
                // the customer name.
                if (type.equalsIgnoreCase("supplieroutstanding")) {
                    holder.supplier.setText(outstanding.SupplierName);
                } else {
                    holder.supplier.setText(outstanding.CustomerName);
                }

                holder.balance.setText(outstanding.Balance);
                holder.mobile.setText(outstanding.MobileNo);
                holder.city.setText(outstanding.CityName);
            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_layout_item, parent, false);
            return new OriginalViewHolder(view);
        }

        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView supplier;
            TextView mobile;
            TextView balance;
            TextView city;
            LinearLayout header;

            public OriginalViewHolder(View view) {
                super(view);
                supplier = (TextView) view.findViewById(R.id.supplier);
                mobile = (TextView) view.findViewById(R.id.mobile);
                balance = (TextView) view.findViewById(R.id.balance);
                city = (TextView) view.findViewById(R.id.city);
                header = (LinearLayout) view.findViewById(R.id.header_layout);
            }
        }
    }
}
