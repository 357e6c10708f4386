/*
 * Shows the head office's account ledgers in a searchable, swipe-refreshable list and lets the
 * user edit one ledger in a dialog. onCreateView wires the views and calls Loadvalues, which
 * fetches the ledgers and installs a new MyFilterableAdapter. The search box drives that adapter's
 * filter, and each row's edit button opens showDialog with the ledger under it. The dialog fills
 * its form from the ledger, asks for confirmation, posts the edited fields through addUpdateLedger
 * and, after a reported success and OK, calls Loadvalues again. Adding a ledger is handed to the
 * Fragment_Account_Masters instance that addFragment must store before the add button is pressed.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.AccountLedger;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Social;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns both the list screen and the edit dialog; it implements View.OnClickListener
 * only for the add button registered in onCreateView.
 */
public class Fragment_Ledger extends Fragment implements View.OnClickListener {
    /**
     * The dialog widgets below are plain fields that showDialog reassigns on every call, so the
     * listeners of an open dialog always read the widgets of the last dialog built.
     */
    Button btSave;
    AppCompatEditText ledger, primaryGroup;
    AppCompatAutoCompleteTextView spinner;

    AppCompatEditText openingBal;
    AppCompatAutoCompleteTextView secondaryGroup;
    Handler timerHandler;
    Runnable timerRunnable;
    /**
     * Holds the ledgers from the last successful download; Loadvalues replaces it with a new list
     * each time, while the adapter is built from the response list itself.
     */
    List<AccountLedger> common_result = new ArrayList<>();
    LinearLayout lytForm;
    SwipeRefreshLayout refreshLayout;
    ImageButton btClose, addBtn, clear_srch;
    EditText et_search;
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    JSONObject jsonObject;
    JSONArray jsonArray;
    AppCompatEditText openBalancaDate;
    LinearLayout openLayout;
    AppCompatCheckBox showbill;
    private List<Social> items = new ArrayList<>();
    private FastScrollRecyclerView recyclerView;
    private View parent_view;
    /**
     * Static, so one instance is shared by every Fragment_Ledger; onClick dereferences it for the
     * add button, so addFragment has to run first.
     */
    static Fragment_Account_Masters fragment_account_master;
    private MyFilterableAdapter mAdapter;
    /**
     * CR or DB mode sent on save; showDialog seeds it from the ledger, and after that only a pick
     * from the drop-down changes it, so text typed into that field is not read.
     */
    String accountMode = "";
    /**
     * Choices for the account mode drop-down; the item click handler indexes this array by
     * position, so its order must match the adapter built from it.
     */
    String[] type = {"CR", "DB"};
    AppCompatButton btnClear, btnSave;
    /**
     * Show-on-billing flag sent as "true" or "false"; showDialog seeds it from the ledger and the
     * dialog's check box keeps it in step.
     */
    boolean isBill = false;

    /**
     * Returns the id of the first item whose name equals str after trimming, ignoring case, or "0"
     * when nothing matches or the list is empty; str must not be null, since it is trimmed.
     */
    static String getItemId(List<Items> list, String str) {
        for (Items ipm : list) {
            if (ipm.getName().equalsIgnoreCase(str.trim())) {
                return ipm.getId();
            }
        }
        return "0";
    }


    private void initComponent(View view1) {

        // Binds the hosting activity through ButterKnife, not this fragment's view; the views used
        // here are looked up by id instead.
        ButterKnife.bind((Activity) view1.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // recyclerView must already be set, which onCreateView does before calling this method.
        recyclerView.setLayoutManager(new LinearLayoutManager(view1.getContext()));
        et_search = view1.findViewById(R.id.et_search);
        clear_srch = view1.findViewById(R.id.bt_clear);

        // Clearing the box fires the text watcher with an empty string, which the filter treats as
        // matching every ledger.
        clear_srch.setOnClickListener(view -> et_search.setText(""));

        // add text listener to search box
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // mAdapter is null until the first download succeeds, so text typed before then is
                // not applied; the filter runs asynchronously and publishes into the current
                // adapter.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
    }

    public Fragment_Ledger() {
    }

    public static Fragment_Ledger newInstance() {
        return new Fragment_Ledger();
    }

    /**
     * Date last chosen in the picker; all three are zero until the first dialog fills them with
     * today, and they are kept across dialogs.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * Writes the date as year-month-day with a two-digit month and day, adding 1 to the Calendar
     * month index. For example, month index 2 and day 5 give "-03-05" after the year, while index
     * 10 and day 12 give "-11-12"; both branches of the inner choice for days above 9 append the
     * same digits, and trim removes the trailing space.
     */
    private void updateDisplay(int mYear, int mMonth, int mDay, EditText openBalancaDate) {
        openBalancaDate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mYear)
                        .append(((mMonth + 1) <= 9) ? "-0" : "-").append((mMonth + 1))
                        .append("-").append((mDay <= 9) ? "0" + mDay : ((mMonth + 1) <= 9) ? "" + mDay : mDay)
                        .append(" ").toString().trim());
    }


    /**
     * Starts a runnable that re-posts itself on the main thread every 120000 ms, two minutes,
     * until onPause, onStop or onDestroy removes it from timerHandler.
     */
    public void AutoRefreshList(View view) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.postDelayed(this, 120000L);
            }
        };


        timerHandler.postDelayed(timerRunnable, 120000L);
    }

    /**
     * Reports whether any item's name equals item ignoring case, without trimming item, and logs
     * the first match found; an empty list gives false.
     */
    public boolean CheckArray(List<Items> list, String item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().toString().equalsIgnoreCase(item)) {
                Log.e("True: ", list.get(i).getName().toString() + "//" + item);
                return true;
            }
        }
        return false;
    }

    /**
     * Fills an auto-complete field with the names in values, then narrows its suggestions as the
     * user types. While the field is non-empty, each of the three text callbacks builds a new
     * adapter from filterValues, so the list holds only names that start with the typed text. Once
     * the field is emptied, the last narrowed adapter stays in place. Any exception during setup
     * is printed and setup stops.
     */
    public void LoadAutocompleteMasters(List<Items> values, AutoCompleteTextView autotext, Context ctx, int type) {

        try {
            String[] temp_category = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                temp_category[i] = values.get(i).getName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                    android.R.layout.simple_list_item_1, temp_category);
            autotext.setAdapter(adapter);
            autotext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // beforeTextChanged still sees the text before the edit, so this pass filters
                    // by the old text; the two later callbacks apply the new one.
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                                android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(adapter);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                                android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(adapter);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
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
     * Fetches every ledger of Constants.HeadofficeID, which must parse as an integer, or parseInt
     * throws before any request is made. The call is asynchronous, so the list changes only when
     * onResponse runs on the main thread.
     */
    public void Loadvalues(View view) {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<AccountLedger>> call = apiInterface.getLedgerDetails(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<AccountLedger>>() {
            @Override
            public void onResponse(Call<List<AccountLedger>> call, Response<List<AccountLedger>> response) {
                // Only status 200 updates the list; any other code leaves the current adapter and
                // common_result as they were. The new adapter starts unfiltered, so every ledger
                // shows until the search text changes again.
                if (response.code() == 200) {

                    List<AccountLedger> result = response.body();
                    // common_result becomes a new list holding the same ledger objects as the
                    // response.
                    common_result = new ArrayList<>();
                    common_result.addAll(result);
                    mAdapter = new MyFilterableAdapter(getContext(), result);
                    recyclerView.setAdapter(mAdapter);


                }
            }

            @Override
            public void onFailure(Call<List<AccountLedger>> call, Throwable t) {
                Log.e("Error", t.getMessage());
            }
        });

    }


    /**
     * Stores the masters fragment in the static field used by onClick; this must happen before the
     * add button can be pressed.
     */
    public void addFragment(Fragment_Account_Masters accountMasters) {
        fragment_account_master = accountMasters;
    }

    /**
     * Returns, in list order, the names in values that start with nameStartsWith, with both sides
     * lowercased and trimmed. With names "Cash", "Capital" and "Bank", the text " ca" gives
     * {"Cash", "Capital"}, and an empty prefix matches every name. If anything throws, such as a
     * null name, the trace is printed and null is returned.
     */
    String[] filterValues(List<Items> values, String nameStartsWith) {
        try {

            List<Items> Filterlist = new ArrayList<>();
            for (Items category : values) {
                if (category.getName().toLowerCase().trim().startsWith(nameStartsWith.toLowerCase().trim())) {
                    Filterlist.add(category);
                }
            }
            String[] filter_values = new String[Filterlist.size()];
            for (int i = 0; i < Filterlist.size(); i++) {
                filter_values[i] = Filterlist.get(i).getName();
            }
            return filter_values;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onClick(View view) {
        // Only the add button is handled; it opens the new-ledger popup through the stored masters
        // fragment.
        switch (view.getId()) {
            case R.id.add_btn:
                fragment_account_master.LoadPopup_Ledger(view);
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Inflated without attaching, because a Fragment returns its root and the framework adds
        // it to the container.
        view = inflater.inflate(R.layout.ledger_master_view, container, false);
        // Every lookup and listener is set inside one try, so a failure leaves the rest unwired,
        // but the inflated view is still returned.
        try {
            recyclerView = view.findViewById(R.id.recyclerView);
            parent_view = view.findViewById(R.id.parent_view);
            refreshLayout = view.findViewById(R.id.refresh_Layout);
            addBtn = view.findViewById(R.id.add_btn);
            addBtn.setOnClickListener(this);

            View viewLayout;

            viewLayout = view.findViewById(R.id.price_modificaiton_layout);
            viewLayout.setVisibility(View.VISIBLE);

            // initComponent needs recyclerView, which was set above; Loadvalues then installs the
            // adapter that the search box filters.
            initComponent(view);
            Loadvalues(view);


            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();

                    // The spinner is stopped right after the request is queued, not when the
                    // response arrives, because Loadvalues returns at once.
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(view);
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
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timerHandler is null unless AutoRefreshList was called. The same removal is
        // repeated in onPause and onStop, because removing a runnable twice is harmless.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

    }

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

    /**
     * Keeps the full download in items and the rows on screen in filteredItems; both point to the
     * same list until the first filter pass replaces filteredItems with a new list.
     */
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder> implements Filterable {

        private List<AccountLedger> items;
        private List<AccountLedger> filteredItems;

        private Context context;
        private ItemFilter mFilter = new ItemFilter();

        public class OriginalViewHolder extends RecyclerView.ViewHolder {

            TextView ledgerName;
            TextView secondary;
            LinearLayout headerLayout;

            ImageButton edit;

            public OriginalViewHolder(View v) {
                super(v);
                ledgerName = v.findViewById(R.id.ledger_name);
                secondary = v.findViewById(R.id.secondary);
                edit = v.findViewById(R.id.edit_btn);
                headerLayout = v.findViewById(R.id.header_layout);
            }
        }

        /**
         * items is stored as given, so it is the list from the response body.
         */
        public MyFilterableAdapter(Context context, List<AccountLedger> items) {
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
            // The count follows the filtered list, so the RecyclerView shows only the rows that
            // match the current search.
            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, final int position) {
            if (holder instanceof OriginalViewHolder) {
                // position indexes filteredItems, so each row shows the ledger at that place in
                // the current search result.
                final AccountLedger social = filteredItems.get(position);
                holder.ledgerName.setText(social.LedgerName);
                holder.secondary.setText(social.SecondaryGroup);
                // Alternates the row color by adapter position, grey for even and white for odd,
                // so after filtering the stripes follow the visible order rather than the ledger.
                if (position % 2 == 0) {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                } else {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // Default ledgers cannot be edited here; INVISIBLE keeps the button's space so the
                // row does not shift. The else branch is needed because recycled holders keep the
                // visibility of an earlier row.
                if (social.IsDefaultLedger) {
                    holder.edit.setVisibility(View.INVISIBLE);
                } else {
                    holder.edit.setVisibility(View.VISIBLE);
                }

                // The position is stored as a tag and read back on click, so the click indexes
                // filteredItems as it stands when tapped; each bind replaces the earlier listener.
                holder.edit.setTag(position);

                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        AccountLedger model = filteredItems.get(pos);
                        showDialog(model);

                    }
                });


            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ledger_master_view_item, parent, false);
            return new OriginalViewHolder(view);
        }

        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // count is read once, and nlist is sized for the case where every ledger matches.
                final int count = items.size();
                final List<AccountLedger> nlist = new ArrayList<>(count);

                AccountLedger filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = items.get(i);

                    if (filterableString.LedgerName.toLowerCase().contains(filterString) || filterableString.SecondaryGroup.toLowerCase().contains(filterString)) {
                        nlist.add(items.get(i));
                    }

                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread and swaps in the new list before every row is redrawn.
                filteredItems = (ArrayList<AccountLedger>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the edit form for one ledger. It looks up the widgets into the fragment fields, fills
     * them from ledgerModel, wires the date picker, balance watcher, drop-downs and buttons, then
     * applies a full-width window and shows the dialog. setCancelable(false) blocks back and
     * outside taps, so the form closes only through btClose or a successful save.
     */
    public void showDialog(AccountLedger ledgerModel) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_ledger);
            dialog.setCancelable(false);
            // The window size is prepared here but applied only just before show, after the
            // content view has been set.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            openLayout = dialog.findViewById(R.id.open_layout);
            openBalancaDate = dialog.findViewById(R.id.open_bal_date);
            showbill = dialog.findViewById(R.id.show_bill);
            btClose = dialog.findViewById(R.id.bt_close);
            btSave = dialog.findViewById(R.id.bt_save);
            lytForm = dialog.findViewById(R.id.lyt_form);
            ledger = dialog.findViewById(R.id.edt_ledger);
            primaryGroup = dialog.findViewById(R.id.edt_primary_group);
            spinner = dialog.findViewById(R.id.opening_balance);
            openingBal = dialog.findViewById(R.id.edit_opening_balance);
            secondaryGroup = dialog.findViewById(R.id.edt_secondry_group);
            secondaryGroup.setThreshold(1);
            spinner.setThreshold(1);
            btnClear = dialog.findViewById(R.id.btn_clear);
            btnSave = dialog.findViewById(R.id.btn_save);
            // The date row starts hidden. The balance watcher set below reveals it, and because
            // openingBal is filled later in this method, that watcher fires and a stored balance
            // above zero shows the row.
            openLayout.setVisibility(View.GONE);
            showbill.setChecked(ledgerModel.showOnBilling);
            isBill = ledgerModel.showOnBilling;
            // Only the part of the stored date before its first space is kept, so a value like
            // "<date> <time>" fills the field with the date alone; a value without a space is left
            // to the fallback below.
            if (ledgerModel.AsOnOpeningBalanceDate.contains(" ")) {
                final String[] billTemplate = ledgerModel.AsOnOpeningBalanceDate.split(" ");
                openBalancaDate.setText(billTemplate[0]);
            }
            showbill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isBill = isChecked ? true : false;
                }
            });


            // Today's date is loaded only while all three fields are still zero; after a pick, the
            // last chosen date is reused by later dialogs.
            if (mYear == 0 && mMonth == 0 && mDay == 0) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            }

            // The field keeps the stored date applied above, and shows the held or current date
            // when there is none.
            if (!ledgerModel.AsOnOpeningBalanceDate.contains(" ")) updateDisplay(mYear, mMonth, mDay, openBalancaDate);
            // Tapping the date field opens a picker that starts on today's date, not on the date
            // shown in the field; a pick stores the values in the shared fields and rewrites the
            // field through updateDisplay.
            openBalancaDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // calender class's instance and get current date , month and year from calender
                    final Calendar c = Calendar.getInstance();
                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            v.getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                    updateDisplay(mYear, mMonth, mDay, openBalancaDate);

                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();

                }
            });
            // Registered before openingBal is filled, so setting the stored balance further down
            // runs this watcher once.
            openingBal.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The date row is visible only for a balance greater than zero. Empty text,
                    // zero and a number still being typed, such as "-" or ".", hide it.
                    try {
                        if (s.length() > 0 && Float.parseFloat(s.toString()) > 0) {
                            openLayout.setVisibility(View.VISIBLE);
                        } else {
                            openLayout.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        openLayout.setVisibility(View.GONE);
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Both fields also open their drop-down on tap, besides after the one typed character
            // set by the thresholds above.
            secondaryGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secondaryGroup.showDropDown();
                }
            });
            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner.showDropDown();
                }
            });
            // The shared layout becomes an update form: the save button is relabelled and the
            // clear button hidden.
            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);
            ledger.setText(ledgerModel.LedgerName);
            secondaryGroup.setText(ledgerModel.SecondaryGroup);
            primaryGroup.setText(ledgerModel.PrimaryGroup);
            openingBal.setText(ledgerModel.OpeningBalance);
            accountMode = ledgerModel.accountMode;
            ArrayAdapter<String> adapter_crdb = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, type);
            spinner.setAdapter(adapter_crdb);
            spinner.setText(ledgerModel.accountMode);
            spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    accountMode = type[position];
                }
            });

            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing discards the edits and reloads the list from the server.
                    dialog.dismiss();
                    Loadvalues(view);
                }
            });


            // Validates the three required fields, asks for confirmation, then sends the update.
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean proceed = true;

                    // only the first missing field is flagged
                    if (ledger.getText().toString().equalsIgnoreCase("") || ledger.getText().toString().isEmpty()) {
                        proceed = false;
                        ledger.setError("Required");
                    } else if (secondaryGroup.getText().toString().equalsIgnoreCase("") || secondaryGroup.getText().toString().isEmpty()) {
                        proceed = false;
                        secondaryGroup.setError("Required");
                    } else if (primaryGroup.getText().toString().equalsIgnoreCase("") || primaryGroup.getText().toString().isEmpty()) {
                        proceed = false;
                        primaryGroup.setError("Required");
                    }


                    if (proceed) {

                        // Confirmation dialog; No only closes it and leaves the edit form open
                        // with its values.
                        Dialog dialog2 = new Dialog(getContext());
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(R.layout.dialog_confiramtion);
                        dialog2.setCancelable(false);
                        WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                        lp2.copyFrom(dialog2.getWindow().getAttributes());
                        lp2.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        TextView content = dialog2.findViewById(R.id.content);
                        content.setText("Are you sure want to Update Ledger?");
                        dialog2.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog2.dismiss();
                            }
                        });


                        dialog2.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog2.dismiss();
                                try {

                                    // The request carries the ledger's own LedgerID together with
                                    // the edited values. An empty opening balance is sent as "0",
                                    // and the date field's text is sent even while its row is
                                    // hidden.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("LedgerID", ledgerModel.LedgerID);
                                    map.put("LedgerName", ledger.getText().toString().trim());
                                    map.put("SecondaryGroup", secondaryGroup.getText().toString());
                                    map.put("PrimaryGroup", primaryGroup.getText().toString());
                                    map.put("OpeningBalance", openingBal.getText().toString().equalsIgnoreCase("") ? String.valueOf(0) : openingBal.getText().toString());
                                    map.put("AccountMode", accountMode);
                                    map.put("HeadOfficeID", Constants.HeadofficeID);
                                    map.put("showOnBilling", isBill ? "true" : "false");
                                    map.put("AsOnOpeningBalanceDate", openBalancaDate.getText().toString());
                                    // The user id that login stored.
                                    map.put("CreatedUserID", Constants.getData(getContext()).getString("userid", ""));
                                    final ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                    // Asynchronous; the edit form stays open until a successful
                                    // reply arrives.
                                    Call<BResponse> call = apiInterface.addUpdateLedger(map);
                                    call.enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                            // A 200 reply with IsSuccess false changes nothing on
                                            // screen, other codes show a toast, and onFailure does
                                            // nothing, so in each of these cases the form stays
                                            // open.
                                            if (response.code() == 200) {
                                                BResponse result = response.body();
                                                if (result.IsSuccess) {
                                                    // The edit form closes first, then an info dialog
                                                    // with only an OK button confirms the update; OK
                                                    // reloads the list.
                                                    dialog.dismiss();
                                                    final Dialog success_dialog = new Dialog(getContext());
                                                    success_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    success_dialog.setContentView(R.layout.dialog_info);
                                                    success_dialog.setCancelable(false);
                                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                    lp.copyFrom(success_dialog.getWindow().getAttributes());
                                                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                    ImageView img = success_dialog.findViewById(R.id.icon);
                                                    TextView title = success_dialog.findViewById(R.id.title);
                                                    title.setText("Info");
                                                    TextView content = success_dialog.findViewById(R.id.content);
                                                    content.setText("Ledger updated successfully...");
                                                    LinearLayout lyt_action = success_dialog.findViewById(R.id.lyt_action);
                                                    Button btn_no = success_dialog.findViewById(R.id.btn_no);
                                                    btn_no.setVisibility(View.GONE);
                                                    Button btn_yes = success_dialog.findViewById(R.id.btn_yes);
                                                    btn_yes.setText("OK");
                                                    success_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            success_dialog.dismiss();
                                                            Loadvalues(view);
                                                        }
                                                    });


                                                    // Applying the sizes before show makes the info
                                                    // dialog wrap its content.
                                                    success_dialog.getWindow().setAttributes(lp);
                                                    success_dialog.show();
                                                }

                                            } else {
                                                Toast.makeText(getContext(), "Somthing went wrong", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BResponse> call, Throwable t) {
                                        }
                                    });


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        dialog2.getWindow().setAttributes(lp2);
                        dialog2.show();

                    } else {
                        Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Applying lp now gives the edit form full width and a height that fits its content.
            dialog.getWindow().setAttributes(lp);
            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
