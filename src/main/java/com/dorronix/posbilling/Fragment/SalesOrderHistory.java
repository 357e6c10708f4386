/*
 * Lists sales bills, or sales orders when the checkbox is ticked, between two typed dates, in one
 * RecyclerView backed by the shared rows list. LoadValues picks the endpoint from the checkbox and
 * turns each result into a six-string row. It then hands the list to show, which replaces rows,
 * sums the amounts and refreshes the adapter. A cancel goes through confirmCancel, cancel and
 * cancelled, which reloads the list. A reprint chains two requests before print builds the bill.
 * The checkbox is read again when a row is bound and when a cancel runs, so the state at tap time
 * decides which kind of record is cancelled.
 */
package com.dorronix.posbilling.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.HeadOffice;
import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Model.SalesHistory;
import com.dorronix.posbilling.Model.SalesInvoice;
import com.dorronix.posbilling.Model.SalesItem;
import com.dorronix.posbilling.Model.SalesOrder;
import com.dorronix.posbilling.Model.SalesSubReport;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dorronix.posbilling.Fragment.Fragment_Masters.api;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.text;

/**
 * The sales bills, or with "Sales orders" ticked the sales orders, made between two dates and
 * narrowed by a search text, with their total. A bill can be cancelled or printed again, an order
 * cancelled.
 */
public class SalesOrderHistory extends Fragment implements View.OnClickListener {

    /**
     * Both date fields hold yyyy-MM-dd text that LoadValues sends unchanged as the range bounds.
     */
    EditText fromdate, toDate, search;
    AppCompatCheckBox showOrders;
    RecyclerView historyList;
    TextView total;
    /**
     * One row a bill or order: id, number, date, customer, amount and status.
     */
    final List<String[]> rows = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sales_history, container, false);
        fromdate = view.findViewById(R.id.editTextFromdate);
        toDate = view.findViewById(R.id.editTextToDate);
        search = view.findViewById(R.id.et_search);
        showOrders = view.findViewById(R.id.show_orders);
        total = view.findViewById(R.id.total);
        historyList = view.findViewById(R.id.history_list);
        // The adapter is attached before the first LoadValues, because show calls getAdapter() on
        // this list when a response arrives.
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.setAdapter(new HistoryAdapter());
        Calendar c = Calendar.getInstance();
        for (EditText date : new EditText[]{fromdate, toDate}) {
            // Calendar.MONTH counts from 0, hence the +1: month index 2 prints as 03. Both fields
            // start on the same day, so the first load covers only today.
            date.setText(String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
            date.setOnClickListener(this);
        }
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // Clearing the search does not reload; the list changes on the next submit or checkbox
        // toggle.
        view.findViewById(R.id.bt_clear).setOnClickListener(v -> search.setText(""));
        // Toggling reloads at once, so the rows switch between bills and orders without pressing
        // submit.
        showOrders.setOnCheckedChangeListener((button, checked) -> LoadValues());
        LoadValues();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            LoadValues();
        } else {
            // Only the two date fields and the submit button register this listener, so any other
            // click comes from one of the EditTexts.
            EditText date = (EditText) v;
            Calendar c = Calendar.getInstance();
            // The picker opens on today, not on the field's current text. The month it returns is
            // zero-based too, so the same +1 applies.
            new DatePickerDialog(v.getContext(), (picker, year, month, day) ->
                    date.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * The whole list is replaced, not merged, so an older response arriving later overwrites a
     * newer one.
     */
    private void show(List<String[]> found) {
        rows.clear();
        rows.addAll(found);
        float sum = 0;
        for (String[] row : rows) {
            // Index 4 is the amount. For example, rows of "120.50" and "79.5" sum to 200.0 and
            // show "Total: 200.00".
            sum += Float.parseFloat(row[4]);
        }
        total.setText(String.format(Locale.US, "Total: %.2f", sum));
        historyList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Loads the bills (GetSalesHistory) or orders (GetSalesOrderHistory) of the dates and search.
     */
    public void LoadValues() {
        ApiInterface apiInterface = api(getContext());
        int headOffice = Integer.parseInt(Constants.HeadofficeID);
        if (showOrders.isChecked()) {
            apiInterface.getSalesOrder(text(fromdate), text(toDate), headOffice, text(search), Constants.UserID, 0).enqueue(new Callback<List<SalesOrder>>() {
                @Override
                public void onResponse(Call<List<SalesOrder>> call, Response<List<SalesOrder>> response) {
                    // Only a 200 rebuilds the list. Any other code, and onFailure, leave the
                    // previous rows and total on screen.
                    if (response.code() == 200) {
                        List<String[]> found = new ArrayList<>();
                        for (SalesOrder order : response.body()) {
                            // SalesID and NetAmount go through String.valueOf so orders fit the
                            // same row shape as bills, whose fields are taken as strings directly.
                            found.add(new String[]{String.valueOf(order.SalesID), order.InvoiceNo, order.InvoiceDate, order.Customer, String.valueOf(order.NetAmount), order.Status});
                        }
                        show(found);
                    }
                }

                @Override
                public void onFailure(Call<List<SalesOrder>> call, Throwable t) {
                }
            });
        } else {
            apiInterface.getSalesHistory(text(fromdate), text(toDate), headOffice, text(search), Constants.UserID, 1).enqueue(new Callback<List<SalesHistory>>() {
                @Override
                public void onResponse(Call<List<SalesHistory>> call, Response<List<SalesHistory>> response) {
                    if (response.code() == 200) {
                        List<String[]> found = new ArrayList<>();
                        for (SalesHistory bill : response.body()) {
                            found.add(new String[]{bill.SalesID, bill.InvoiceNo, bill.InvoiceDate, bill.Customer, bill.NetAmount, bill.Status});
                        }
                        show(found);
                    }
                }

                @Override
                public void onFailure(Call<List<SalesHistory>> call, Throwable t) {
                }
            });
        }
    }

    private void confirmCancel(String[] row) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info_common);
        ((TextView) dialog.findViewById(R.id.title)).setText("Confirmation");
        ((TextView) dialog.findViewById(R.id.content)).setText("Are you sure want to cancel " + row[1] + "?");
        dialog.findViewById(R.id.btn_no).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            dialog.dismiss();
            cancel(row);
        });
        dialog.show();
    }

    /**
     * row[0] is parsed back to the numeric id the cancel endpoints take.
     */
    private void cancel(String[] row) {
        ApiInterface apiInterface = api(getContext());
        int salesId = Integer.parseInt(row[0]);
        int headOffice = Integer.parseInt(Constants.HeadofficeID);
        // The checkbox is read now, not when the row was bound, to choose between the order and
        // bill cancel calls.
        if (showOrders.isChecked()) {
            apiInterface.cancelSalesOrder(salesId, headOffice, Constants.UserID).enqueue(new Callback<List<ItemCode>>() {
                @Override
                public void onResponse(Call<List<ItemCode>> call, Response<List<ItemCode>> response) {
                    // An order cancel counts as done only when the reply is 200 and its list has
                    // at least one element; a bill cancel instead relies on the IsSuccess flag
                    // below.
                    cancelled(response.code() == 200 && response.body().size() > 0);
                }

                @Override
                public void onFailure(Call<List<ItemCode>> call, Throwable t) {
                    cancelled(false);
                }
            });
        } else {
            apiInterface.cancelSales(salesId, headOffice, Constants.UserID).enqueue(new Callback<BResponse>() {
                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    cancelled(response.code() == 200 && response.body().IsSuccess);
                }

                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    cancelled(false);
                }
            });
        }
    }

    /**
     * The list is reloaded whether or not the cancel worked. A cancelled record then comes back
     * with its new status and without its buttons.
     */
    private void cancelled(boolean done) {
        Toast.makeText(getContext(), done ? "Cancelled" : "Something went wrong", Toast.LENGTH_SHORT).show();
        LoadValues();
    }

    /**
     * Prints a bill again, its lines and head office from ReportSalesInvoice, its taxes from
     * SubReportSalesInvoice.
     */
    private void reprint(String[] row) {
        ApiInterface apiInterface = api(getContext());
        int salesId = Integer.parseInt(row[0]);
        int headOffice = Integer.parseInt(Constants.HeadofficeID);
        apiInterface.getSalesInvoice(salesId, headOffice).enqueue(new Callback<List<SalesInvoice>>() {
            @Override
            public void onResponse(Call<List<SalesInvoice>> call, Response<List<SalesInvoice>> response) {
                // A non-200 or empty reply stops without a message. This also guarantees that
                // print's invoice.get(0) has a first line to read.
                if (response.code() != 200 || response.body().isEmpty()) {
                    return;
                }
                List<SalesInvoice> invoice = response.body();
                // The tax request starts only after the invoice lines arrive. The lines are kept
                // in invoice so the nested callback can pass them on.
                apiInterface.getSubreport(salesId, headOffice).enqueue(new Callback<List<SalesSubReport>>() {
                    @Override
                    public void onResponse(Call<List<SalesSubReport>> call, Response<List<SalesSubReport>> taxes) {
                        // The tax amounts of all lines are summed. For example, two lines of 9.0
                        // give 18.0, so gst is true; if every line is 0 the bill prints with gst
                        // false.
                        float tax = 0;
                        for (SalesSubReport report : taxes.body()) {
                            tax += report.TaxAmount;
                        }
                        print(invoice, tax > 0);
                    }

                    @Override
                    public void onFailure(Call<List<SalesSubReport>> call, Throwable t) {
                    }
                });
            }

            @Override
            public void onFailure(Call<List<SalesInvoice>> call, Throwable t) {
            }
        });
    }

    /**
     * Each invoice line becomes one SalesItem. The header fields (number, date, pay mode,
     * customer, office, amounts) are taken from the first line only.
     */
    private void print(List<SalesInvoice> invoice, boolean gst) {
        List<SalesItem> items = new ArrayList<>();
        for (SalesInvoice line : invoice) {
            items.add(new SalesItem(String.valueOf(line.ItemID), line.ItemName, line.Qty, line.Amount, line.ActualRate, line.DiscountPercent,
                    line.DiscountAmount, line.MRP, line.PurchaseDetailsID, line.BatchNo));
        }
        SalesInvoice bill = invoice.get(0);
        ArrayList<HeadOffice> headOffices = new ArrayList<>();
        // an office without a landline or GSTIN prints them empty
        headOffices.add(new HeadOffice(bill.HeadOfficeName, bill.HeadOfficeAddress1, "", bill.HeadOfficeMobileNo, Objects.toString(bill.HeadOfficeLandlineNo, ""),
                bill.HeadOfficeCityName, bill.HeadOfficeStateName, bill.HeadOfficeCountry, Objects.toString(bill.HeadOfficeGSTIN, "")));
        // Balance and paid amounts are passed as text made with String.valueOf, while RoundOff is
        // passed as it is.
        Fragment_Sales.printBill(getActivity(), bill.SalesNo, items, bill.SalesDate, bill.Paymode, headOffices,
                String.valueOf(bill.BalanceAmount), String.valueOf(bill.PaidAmount), bill.CustomerName, gst, true, bill.RoundOff);
    }

    /**
     * Binds one row of the shared rows list per item and wires the row's cancel and reprint
     * buttons.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            String[] row = rows.get(position);
            holder.invoice.setText(row[1]);
            holder.date.setText(row[2]);
            holder.customer.setText(row[3]);
            holder.amount.setText(row[4]);
            holder.status.setText(row[5]);
            // A row stays open unless its status reads "Cancelled" in any letter case. Only open
            // rows keep the cancel button.
            boolean open = !row[5].equalsIgnoreCase("Cancelled");
            holder.cancel.setVisibility(open ? View.VISIBLE : View.GONE);
            // Reprint is offered only for open bills; orders never show it.
            holder.print.setVisibility(open && !showOrders.isChecked() ? View.VISIBLE : View.GONE);
            // The listeners are set again on every bind, so a recycled holder acts on the row it
            // now shows, not on the one it first held.
            holder.cancel.setOnClickListener(v -> confirmCancel(row));
            holder.print.setOnClickListener(v -> reprint(row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Looks up the row's views once per holder so binding only sets text and visibility.
         */
        class RowHolder extends RecyclerView.ViewHolder {
            TextView invoice, date, customer, amount, status;
            View cancel, print;

            RowHolder(View view) {
                super(view);
                invoice = view.findViewById(R.id.invoice);
                date = view.findViewById(R.id.date);
                customer = view.findViewById(R.id.customer);
                amount = view.findViewById(R.id.amount);
                status = view.findViewById(R.id.status);
                cancel = view.findViewById(R.id.cancel);
                print = view.findViewById(R.id.print_btn);
            }
        }
    }
}
