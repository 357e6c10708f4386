/*
 * Fetches the purchases between two dates from the server, lists them, and lets the user open or
 * cancel any row. initView wires the two date fields and the search button, fills both dates in as
 * yyyy-MM-dd (today, unless a date was already picked), then calls LoadValues. LoadValues sends
 * the text of both fields and Constants.HeadofficeID, parsed as an int, to getPurchaseHistory, and
 * on a 200 reply installs a new HistoryAdapter. A date picked in a picker is stored in the field
 * pairs and written back through updateDisplay, but the list only reloads when the search button
 * is pressed. The inner adapter binds each row, opens the purchase in PurchaseFrgament on a tap,
 * and after a confirmed delete calls cancelPurchase and reloads the list on success.
 */
package com.dorronix.posbilling.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.PurchaseHistory;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseHistoryFragment extends Fragment implements View.OnClickListener {

    RecyclerView historyRecyclerView;
    HistoryAdapter historyAdapter;
    AppCompatImageView search;
    EditText fromdate, toDate;
    /**
     * The from date as picked, with the month zero-based as Calendar gives it; all three at zero
     * means nothing is set yet, which initView tests before filling in today.
     */
    int mYear, mMonth, mDay;
    /**
     * The to date, kept the same way as the from date above.
     */
    int mYear1, mMonth1, mDay1;


    public PurchaseHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.purchase_history, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        historyRecyclerView = (RecyclerView) view.findViewById(R.id.purchase_history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fromdate = (EditText) view.findViewById(R.id.editTextFromdate);
        toDate = (EditText) view.findViewById(R.id.editTextToDate);
        search = (AppCompatImageView) view.findViewById(R.id.btn_submit);

        fromdate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        search.setOnClickListener(this);

        // The fields live on the fragment object, not the view, so a date picked earlier survives
        // when the view is rebuilt on the same instance, such as on return from the back stack;
        // only the all-zero start state becomes today.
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

        // The first load uses the dates just written into the fields, so with nothing picked yet
        // it asks for today to today.
        LoadValues();

    }

    /**
     * The range is read from the field text, not from the int fields, so the server gets exactly
     * what updateDisplay last wrote; parseInt throws NumberFormatException if
     * Constants.HeadofficeID is not a number, before any request is made.
     */
    private void LoadValues() {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<PurchaseHistory>> call = apiInterface.getPurchaseHistory(fromdate.getText().toString(), toDate.getText().toString(), Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<PurchaseHistory>>() {
            @Override
            public void onResponse(Call<List<PurchaseHistory>> call, Response<List<PurchaseHistory>> response) {
                // Only 200 is handled; any other code leaves the current list on screen as it was.
                switch (response.code()) {
                    case 200:
                        List<PurchaseHistory> purchaseHistories = response.body();
                        // Each load builds a fresh adapter over the returned list, replacing the
                        // old rows wholesale rather than updating them.
                        historyAdapter = new HistoryAdapter(getContext(), purchaseHistories);
                        historyRecyclerView.setAdapter(historyAdapter);

                        break;
                }
            }

            @Override
            public void onFailure(Call<List<PurchaseHistory>> call, Throwable throwable) {
                // A failed request is only logged, so the previous list stays visible.
                Log.d("error", throwable.getMessage());

            }
        });
    }

    /**
     * Adds one to the zero-based month and pads both month and day to two digits: month index 8
     * becomes 9 and is written -09-, index 9 becomes 10 and is written -10-, and day 7 is written
     * 07.
     */
    private void updateDisplay(int mYear, int mMonth, int mDay, EditText editText) {
        StringBuilder dateBuilder = new StringBuilder();
        // This local shadows the field of the same name; the fields are not touched here.
        Integer mMonth1 = mMonth + 1;
        if (mMonth1 <= 9) {
            dateBuilder.append(mYear).append("-0").append(mMonth1).append("-");

        } else {
            dateBuilder.append(mYear).append("-").append(mMonth1).append("-");

        }

        if (mDay <= 9) {
            // The trailing space added to the day is removed again by the trim when the text is
            // set.
            dateBuilder.append("0" + mDay + " ");
        } else {
            dateBuilder.append(mDay + " ");
        }
        editText.setText(dateBuilder.toString().trim());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.btn_submit:
                LoadValues();
                    break;
            case R.id.editTextFromdate:
                // These locals shadow the fields, so the picker always opens on today's date, not
                // on the from date stored earlier.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Written through the outer this because the locals above hide the
                                // fields; this is what initView later reuses.
                                PurchaseHistoryFragment.this.mYear = year;
                                PurchaseHistoryFragment.this.mMonth = monthOfYear;
                                PurchaseHistoryFragment.this.mDay = dayOfMonth;

                                // Only the field text changes here; the list reloads when search
                                // is pressed.
                                updateDisplay(year, monthOfYear, dayOfMonth, fromdate);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

                break;
            // Same flow as the from date, storing into the second field set and writing to toDate.
            case R.id.editTextToDate:
                final Calendar toCalendar = Calendar.getInstance();
                int mYear1 = toCalendar.get(Calendar.YEAR);
                int mMonth1 = toCalendar.get(Calendar.MONTH);
                int mDay1 = toCalendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog1 = new DatePickerDialog(view.getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                PurchaseHistoryFragment.this.mYear1 = year;
                                PurchaseHistoryFragment.this.mMonth1 = monthOfYear;
                                PurchaseHistoryFragment.this.mDay1 = dayOfMonth;

                                updateDisplay(year, monthOfYear, dayOfMonth, toDate);

                            }
                        }, mYear1, mMonth1, mDay1);
                datePickerDialog1.show();

                break;
        }

    }

    /**
     * A non-static inner class, so it can call the fragment's getActivity, getContext, isAdded and
     * LoadValues directly.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.OriginalViewHolder> {


        float count = 0;
        float breforeCount = 0;
        private Context context;
        /**
         * The list from the response body; getItemCount and every lookup by position read from it.
         */
        List<PurchaseHistory> filteredItems;


        public HistoryAdapter(Context context, List<PurchaseHistory> filteredItems) {
            this.context = context;
            this.filteredItems = filteredItems;
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.purchase_history_layout, parent, false);
            OriginalViewHolder nvh = new OriginalViewHolder(v);
            return nvh;
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, int position) {


            if (holder instanceof OriginalViewHolder) {
                final PurchaseHistory history = filteredItems.get(position);

                holder.invoice.setText(history.PurchaseNo);
                holder.date.setText(history.InvoiceDate);
                holder.supplier.setText(history.SupplierName);
                holder.netamount.setText(String.valueOf(history.NetAmount));

                // Alternates row colours by position: even rows white, odd rows grey.
                if (position % 2 == 0) {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#c5c5c5"));
                }


                // Positions are kept as tags and read back when clicked; they are set again on
                // every bind because rows are recycled for other positions.
                holder.headerlayout.setTag(position);

                // A recycled row may still be swiped open from its earlier use, so each bind
                // closes it.
                holder.swipeRevealLayout.close(true);

                holder.deletely.setTag(position);
                holder.deletely.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is taken from the tag at tap time and captured for the Yes
                        // handler below.
                        final int pos = Integer.parseInt(view.getTag().toString());

                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_info_common);
                        // Not cancelable, so the back key does not dismiss it; only Yes or No
                        // closes the dialog.
                        dialog.setCancelable(false);

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        // Copies the window's current attributes and then overrides only the size;
                        // they are applied just before show.
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        TextView message = (TextView) dialog.findViewById(R.id.content);

                        title.setText("Confirmation");
                        message.setText("Are you sure want to delete Purchase?");

                        View YesBtn = dialog.findViewById(R.id.btn_yes);
                        YesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Looks the row up again by the captured position when Yes is
                                // pressed, then sends the cancel request and closes the dialog.
                                PurchaseHistory history = filteredItems.get(pos);
                                deletePurchase(history);
                                dialog.dismiss();

                            }
                        });

                        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.getWindow().setAttributes(lp);
                        dialog.show();

                    }
                });


                holder.headerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the tapped row's position from the tag set during bind.
                        int pos = Integer.parseInt(view.getTag().toString());

                        PurchaseHistory purchaseHistory = filteredItems.get(pos);

                        PurchaseFrgament fragment = new PurchaseFrgament();
                        fragment.setPurchaseData(purchaseHistory,true);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                        ft.replace(R.id.container, fragment);
                        // Added to the back stack, so Back returns to this fragment instance with
                        // its picked dates still in its fields.
                        ft.addToBackStack("purchase");
                        ft.commit();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        private void deletePurchase(PurchaseHistory history) {
            ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
            // Sends the row's PurchaseID, the parsed Constants.HeadofficeID and Constants.UserID;
            // parseInt throws if the id is not numeric.
            Call<BResponse> call = apiInterface.cancelPurchase(history.PurchaseID, Integer.parseInt(Constants.HeadofficeID), Constants.UserID);
            call.enqueue(new Callback<BResponse>() {
                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    // Nothing is shown once the screen was left before the answer came.
                    if (!isAdded()) return;
                    switch (response.code()) {
                        case 200:
                            BResponse bResponse = response.body();
                            // On success a toast is shown and LoadValues reloads with the dates
                            // currently in the fields; otherwise the server's ReturnMessage is
                            // shown.
                            if (bResponse.IsSuccess)
                            {
                                Toast.makeText(getContext(), "Purchase Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                LoadValues();
                            }
                            else
                            {
                                Toast.makeText(getContext(),bResponse.ReturnMessage, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(Call<BResponse> call, Throwable throwable) {
                    // Checked like onResponse so no toast is made after the fragment has been
                    // detached.
                    if (isAdded()) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Looks up the row's views once when the row is inflated, so binding only sets values on
         * them.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView invoice, date, supplier, netamount;
            LinearLayout headerlayout;
            FrameLayout deletely;
            SwipeRevealLayout swipeRevealLayout;


            public OriginalViewHolder(View view) {
                super(view);
                invoice = (TextView) view.findViewById(R.id.invoice);
                date = (TextView) view.findViewById(R.id.date);
                supplier = (TextView) view.findViewById(R.id.supplier);
                netamount = (TextView) view.findViewById(R.id.net_amount);

                headerlayout = (LinearLayout) view.findViewById(R.id.header_layout);
                deletely = (FrameLayout) view.findViewById(R.id.deletely);

                swipeRevealLayout = (SwipeRevealLayout) view.findViewById(R.id.reveal);

            }
        }


    }


}
