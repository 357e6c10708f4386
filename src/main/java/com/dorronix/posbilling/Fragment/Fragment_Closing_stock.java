/*
 * Shows a stock summary list fetched from the server, with a search box, a category and brand
 * filter dialog, and from/to date fields. Loadvalues sends the brand, category and head-office IDs
 * through Retrofit, and each 200 response replaces common_result and builds a new
 * MyFilterableAdapter for the RecyclerView. Typing in the search box narrows that adapter by item
 * name. The filter dialog turns typed names into IDs with getItemId and reloads, while
 * swipe-to-refresh resets both IDs to "0" and reloads. The brand and category IDs are kept in
 * fields shared by the dialog, the refresh handler and the initial load.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Stock;
import com.dorronix.posbilling.Model.UpdatePriceList;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Closing_stock extends Fragment implements View.OnClickListener {
    private FastScrollRecyclerView recyclerView;
    private View parent_view;
    private MyFilterableAdapter mAdapter;
    SharedPreferences sharedPreferences;
    TextView sort;
    AppCompatAutoCompleteTextView category, brand;
    JSONObject obj;
    LinearLayout dateLayout, stockSummary;
    EditText fromdate, toDate;
    ImageButton clear_srch, closeBtn;
    /**
     * From-date parts have no suffix and to-date parts end in 1. Months are zero-based, as
     * Calendar and DatePicker give them, and an all-zero triple means the date has not been set
     * yet.
     */
    int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    AppCompatButton applyBtn;
    AppCompatImageView search;
    Handler timerHandler;
    Runnable timerRunnable;
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the latest list returned by the server, replaced on each 200 response.
     */
    List<Stock> common_result = new ArrayList<>();
    TextView closingStock, currentStock;
    EditText et_search;
    String spinner;
    boolean ascending = false;
    List<Stock> updateList = new ArrayList<>();
    String[] priceType = {"SalesPrice1", "MRP"};
    public List<Items> values1, values2;
    public ArrayList<String> categoryList = new ArrayList<>(),
            brandList = new ArrayList<>();
    /**
     * Kept as strings and parsed with Integer.parseInt in Loadvalues. "0" is both the starting
     * value and what getItemId returns when a name is not found.
     */
    String categoryID = "0",
            brandID = "0";
    boolean isFirst=false;
    /**
     * Scans values in order and returns the id of the first item whose name equals val, ignoring
     * case and surrounding spaces in val. It returns "0" when nothing matches. For example, a list
     * holding name "Soap" with id "12" and val " soap " gives "12".
     */
    static String getItemId(List<Items> values, String val) {
        String id = "0";
        for (Items item : values) {
            if (item.getName().equalsIgnoreCase(val.trim())) {
                id = item.getId();
                break;
            }
        }
        return id;
    }

    /**
     * recyclerView must already be assigned before this runs, because its layout manager is set
     * here. onCreateView assigns it first. The cast assumes the view's context is an Activity.
     */
    private void initComponent(View v) {
        ButterKnife.bind((Activity) v.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        et_search = v.findViewById(R.id.et_search);
        clear_srch = v.findViewById(R.id.bt_clear);
        // Setting empty text fires the watcher below, and an empty filter string matches every
        // item, so clearing restores the full list.
        clear_srch.setOnClickListener(v1 -> {
            et_search.setText("");
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists after the first successful response, so typing before
                // the data arrives filters nothing.
                if (mAdapter != null) {
                    Fragment_Closing_stock.this.mAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public static Fragment_Closing_stock newInstance() {


        Fragment_Closing_stock frag = new Fragment_Closing_stock();

        return frag;
    }

    /**
     * The dialog cannot be cancelled, so it closes only through close or apply. Category
     * suggestions come from Constants.categoryItems and brand suggestions from Constants.brandItems. Apply
     * looks names up in the same lists, so the two pairings must stay matched.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filter_category_dialog);
            dialog.setCancelable(false);
            // Copies the dialog window's current attributes, then widens it to full width. The
            // copy is applied at the end, just before show.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            category = dialog.findViewById(R.id.category);
            brand = dialog.findViewById(R.id.brand);
            // Suggestions start after one typed character.
            category.setThreshold(1);
            brand.setThreshold(1);
            closeBtn = dialog.findViewById(R.id.bt_close);
            applyBtn = dialog.findViewById(R.id.apply);
            Constants.loadAutoCompleteMaster(getContext(), category, 4);
            Constants.loadAutoCompleteMaster(getContext(), brand, 3);
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds the suggestions from the cached lists on each tap. showDropDown then
                    // opens the list even when the field is still empty.
                    Constants.LoadAutocompleteMasters(Constants.categoryItems, category, getContext(), 4);
                    category.showDropDown();
                }
            });
            brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.LoadAutocompleteMasters(Constants.brandItems, brand, getContext(), 3);

                    brand.showDropDown();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closing resets both IDs but does not reload, so the list keeps whatever
                    // results it last showed.
                    categoryID = "0";
                    brandID = "0";
                }
            });
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A blank or unknown name maps to "0". For example, an empty brand field with
                    // a category that matches gives brandID "0" and that category's id.
                    brandID = getItemId(Constants.brandItems, brand.getText().toString().trim());
                    categoryID = getItemId(Constants.categoryItems, category.getText().toString().trim());
                    Loadvalues(v, brandID, categoryID);
                }
            });
            dialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
            dialog.show();
        } catch (Exception e) {
            // Any exception while building the dialog is only printed, and the dialog is not
            // shown.
            e.printStackTrace();
        }


    }

    /**
     * Formats a date as year-month-day with a two-digit month and day. The month is zero-based, so
     * 1 is added: month 0 becomes "-01-", and month 10 becomes "-11-". Day 5 becomes "05". The
     * space appended after a two-digit day is removed by the trim.
     */
    private void updateDisplay(int year, int month, int day, EditText data) {
        StringBuilder n = new StringBuilder();
        if ((month + 1) <= 9) {
            n.append(year).append("-0").append((month + 1)).append("-");
        } else {
            n.append(year).append("-").append((month + 1)).append("-");
        }
        if (day <= 9) {
            n.append("0").append(day);
        } else {
            n.append(day).append(" ");
        }
        data.setText(n.toString().trim());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other screens, so this method shows the date row, the totals
        // and the filter button, and hides the add button, the update button and the price
        // section.
        View root = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        try {
            final View v = root;
            sharedPreferences = Constants.getData(getContext());

            dateLayout = v.findViewById(R.id.date_layout);
            dateLayout.setVisibility(View.VISIBLE);
            // closingStock and currentStock reuse the sales_qty and purchase_qty views of the
            // shared layout.
            closingStock = v.findViewById(R.id.sales_qty);//sales
            currentStock = v.findViewById(R.id.purchase_qty);//purch
            closingStock.setVisibility(View.VISIBLE);
            currentStock.setVisibility(View.VISIBLE);
            stockSummary = v.findViewById(R.id.stock_summary);
            stockSummary.setVisibility(View.VISIBLE);
            recyclerView = v.findViewById(R.id.recyclerView);
            parent_view = v.findViewById(R.id.parent_view);
            refreshLayout = v.findViewById(R.id.refresh_Layout);
            AppCompatButton btn = v.findViewById(R.id.update);
            v.findViewById(R.id.add_btn).setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            ImageButton filterBtn = v.findViewById(R.id.filter);
            filterBtn.setVisibility(View.VISIBLE);
            filterBtn.setOnClickListener(Fragment_Closing_stock.this);
            fromdate = v.findViewById(R.id.editTextFromdate);
            toDate = v.findViewById(R.id.editTextToDate);
            search = v.findViewById(R.id.btn_submit);
            fromdate.setOnClickListener(this);
            toDate.setOnClickListener(this);
            search.setOnClickListener(this);
            // The fields are zero only before any date has been set, because Calendar never gives
            // year 0. Today's date is therefore used only the first time. A recreated view keeps
            // dates already chosen on this instance.
            if ((mYear == 0) && (mMonth == 0) && (mDay == 0)) {
                // get the current date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear, mMonth, mDay, fromdate);
            if ((mYear1 == 0) && (mMonth1 == 0) && (mDay1 == 0)) {
                // get the current date
                final Calendar c = Calendar.getInstance();
                mYear1 = c.get(Calendar.YEAR);
                mMonth1 = c.get(Calendar.MONTH);
                mDay1 = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear1, mMonth1, mDay1, toDate);
            v.findViewById(R.id.item_name).setOnClickListener(this);
            v.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);

            // Runs after recyclerView is assigned above, since initComponent sets its layout
            // manager.
            initComponent(v);
            final View finalV = v;
            // First load, with both brand and category at "0".
            Loadvalues(v, "0", "0");
            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    if (Constants.isNetworkConnected(getActivity())) {
                        brandID = "0";
                        categoryID = "0";
                        // The spinner is stopped right after the request is queued, so it
                        // disappears before the response arrives.
                        Loadvalues(finalV, brandID, categoryID);
                        refreshLayout.setRefreshing(false);
                    } else {
                        // When offline, a message is shown and nothing is loaded, but the spinner
                        // is still cleared.
                        Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The inflated view is returned even if setup threw, so the screen may be only partly
        // wired.
        return root;


    }

    /**
     * The runnable re-posts itself every 120000 ms (1000 × 60 × 2). onPause, onStop and onDestroy
     * remove it.
     */
    public void AutoRefreshList(View v) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.postDelayed(this, 1000 * 60 * 2);
            }
        };
        timerHandler.postDelayed(timerRunnable, 1000 * 60 * 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timerHandler is only created by AutoRefreshList, so it may still be null here.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Returns true as soon as any item's name equals category, ignoring case, and logs the match
     * at error level. It returns false for an empty list.
     */
    public boolean CheckArray(List<Items> items, String category) {
        for (Items data : items) {
            if (data.getName().toString().equalsIgnoreCase(category)) {
                Log.e("True: ", data.getName().toString() + "//" + category);
                return true;
            }
        }
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getName().toString().equalsIgnoreCase(category)) {
                Log.e("True: ", items.get(i).getName().toString() + "//" + category);
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the initial suggestion list from item names in list order. The watcher then swaps in
     * prefix-matched names on every text callback. beforeTextChanged still sees the old text. When
     * the field is emptied, the last filtered adapter stays in place.
     */
    public void LoadAutocompleteMasters(List<Items> values, AutoCompleteTextView autotext, Context ctx, int master) {
        try {
            String[] items = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                items[i] = values.get(i).getName();

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                    android.R.layout.simple_list_item_1, items);
            autotext.setAdapter(adapter);
            autotext.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                                android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(adapter);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                                android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(adapter);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                                android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(adapter);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException at once if brand, category or
     * Constants.HeadofficeID is not numeric. The request itself is asynchronous, so results reach
     * the screen only through onResponse, and this method returns null.
     */
    public List<Stock> Loadvalues(View v, String brand, String category) {

        ApiClient.getClient(getContext()).create(
                ApiInterface.class).getStockSummary(Integer.parseInt(brand), Integer.parseInt(category), Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<Stock>>() {

            @Override
            public void onFailure(Call<List<Stock>> call, Throwable t) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<List<Stock>> call, Response<List<Stock>> response) {
                // Only a 200 response updates the list; other codes leave the current list as it
                // is.
                if (response.code() == 200) {
                    common_result = new ArrayList<>();
                    List<Stock> orderList = response.body();
                    common_result = orderList;
                    // A fresh adapter is built on each response, so any search text already in
                    // et_search takes effect again only when that text next changes.
                    mAdapter = new MyFilterableAdapter(getContext(), common_result);
                    recyclerView.setAdapter(mAdapter);


                }

            }
        });
        return null;
    }

    /**
     * Keeps the items whose trimmed, lower-cased name contains the trimmed, lower-cased query. For
     * example, " Rice" matches "Basmati rice". A blank query returns an empty list rather than all
     * values.
     */
    public List<UpdatePriceList> filterValue(List<UpdatePriceList> values, String query) {
        List<UpdatePriceList> filtered = new ArrayList<>();
        if (!query.trim().isEmpty()) {
            for (int i = 0; i < values.size(); i++) {
                UpdatePriceList data = values.get(i);
                if (data.ItemName.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                    filtered.add(values.get(i));
                }
            }
        }
        return filtered;
    }

    /**
     * Prefix match, ignoring case and surrounding spaces, with results in the order of values. For
     * example, "so" matches "Soap" but not "Glass soap". If an exception is thrown, it is printed
     * and the method returns null.
     */
    String[] filterValues(List<Items> values, String name) {
        String items[] = null;
        try {
            List<Items> list = new ArrayList<>();
            for (Items item : values) {
                if (item.getName().toLowerCase().trim().startsWith(name.toLowerCase().trim()))
                    list.add(item);
            }
            items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        Calendar c;
        DatePickerDialog dp;
        // The date pickers always open on today's date, not on the date chosen before. Picking a
        // date stores it in the matching fields and reformats the text box.
        switch (v.getId()) {
            case R.id.editTextFromdate:
                // get the current date
                c = Calendar.getInstance();
                dp = new DatePickerDialog(v.getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateDisplay(mYear, mMonth, mDay, fromdate);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dp.show();
                break;
            case R.id.editTextToDate:
                // get the current date
                c = Calendar.getInstance();
                dp = new DatePickerDialog(v.getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYear1 = year;
                                mMonth1 = monthOfYear;
                                mDay1 = dayOfMonth;
                                updateDisplay(mYear1, mMonth1, mDay1, toDate);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dp.show();
                break;
            case R.id.filter:
                showDialog();
                break;
            case R.id.item_name:
                ascending = !ascending;


                break;

        }
    }

    /**
     * items holds the full server list and filteredItems holds the rows on screen. Both start as
     * the same list. Filtering always works from items, so each new query starts from the full
     * list rather than narrowing the previous result.
     */
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder>
            implements Filterable {
        int lastpos2, lastpos1;
        boolean isChecked;
        private List<Stock> items;
        private Context context;
        private List<Stock> filteredItems;
        private ItemFilter mFilter = new ItemFilter();
        private List<Stock> updatedList = new ArrayList<>();

        public MyFilterableAdapter(Context context, List<Stock> items) {
            this.items = items;
            this.filteredItems = items;
            this.context = context;

        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public int getItemCount() {
            // The count follows the filtered list, so it drops to zero when no name matches.
            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(MyFilterableAdapter.OriginalViewHolder holder, int position) {

            if (holder instanceof OriginalViewHolder) {
                // Rows are read from the filtered list, so position refers to what is on screen,
                // not to the server list.
                final Stock items = filteredItems.get(position);
                holder.itemName.setText(items.ItemName);
                holder.Qty.setText(String.valueOf(items.Qty));
                // The purchase and sales columns of the row layout are hidden for every stock row.
                holder.purchase.setVisibility(View.GONE);
                holder.sales.setVisibility(View.GONE);
                // alternate row colours
                if (position % 2 == 0) {
                    // Even positions are white and odd positions are grey. Because this uses
                    // filtered positions, a row's colour can change as the filter changes.
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                }


            }

        }


        @Override
        public MyFilterableAdapter.OriginalViewHolder onCreateViewHolder(ViewGroup
                                                                                 parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_summary_item
                    , parent, false);
            return new OriginalViewHolder(view);
        }

        /**
         * Filter runs performFiltering on a worker thread and publishResults on the main thread,
         * so filteredItems is only replaced on the main thread.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The item names are lower-cased below as well, so matching ignores case. An empty
                // constraint is contained in every name and returns the whole list.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<Stock> list = items;

                int count = list.size();
                // The list is sized to the full count up front, which is the most it can hold.
                final ArrayList<Stock> NameList = new ArrayList<Stock>(count);

                Stock filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = items.get(i);
                    if (filterableString.ItemName.
                            toLowerCase().contains(filterString)) {
                        NameList.add(items.get(i));
                    }
                }

                results.values = NameList;
                results.count = NameList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing the list and notifying the adapter redraws every row, which also
                // reapplies the alternating colours.
                filteredItems = (ArrayList<Stock>) results.values;
                notifyDataSetChanged();
            }

        }

        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView itemName, Qty,
                    purchase, sales;
            LinearLayout headerLayout;


            /**
             * Looks up the row views once per holder so that onBindViewHolder only sets their
             * values.
             */
            public OriginalViewHolder(final View v) {
                super(v);
                itemName = v.findViewById(R.id.itemname);
                Qty = v.findViewById(R.id.qty);
                headerLayout = v.findViewById(R.id.header_layout);
                purchase = v.findViewById(R.id.purchase_qty);
                sales = v.findViewById(R.id.sales_qty);
            }
        }
    }
}
