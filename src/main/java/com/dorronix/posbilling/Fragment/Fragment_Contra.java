/*
 * Shows contra entries for a chosen date range in a filterable list and lets the user open an edit
 * form for one entry. onCreateView binds the views, fills both date fields with today's date or
 * the last picked dates, and calls Loadvalues. Loadvalues fetches the entries through Retrofit and
 * installs a fresh MyFilterableAdapter. The search box drives that adapter's ItemFilter, and each
 * row's edit button opens showDialog. The dialog's views are stored in fragment fields that
 * CheckValidation and the confirmation handler read, so the dialog must be built before either
 * runs.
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
import android.support.v7.widget.AppCompatEditText;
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
import android.widget.Button;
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
import com.dorronix.posbilling.Model.Contra;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Social;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Contra extends Fragment implements View.OnClickListener {
    private View parent_view;
    private FastScrollRecyclerView recyclerView;
    List<Contra> common_result = new ArrayList<Contra>();
    private List<Social> items = new ArrayList<Social>();
    private MyFilterableAdapter mAdapter;
    ImageButton addBtn;
    AppCompatImageView search;
    EditText fromdate;
    EditText toDate;
    int mYear;
    int mMonth;
    int mDay;
    SwipeRefreshLayout refreshLayout;
    JSONObject jsonObject;
    JSONArray jsonArray;
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment. It is set only through
     * addFragment and must be set before the add button is clicked.
     */
    static Fragment_Account_Masters fragment_account_master;
    int mYear1;
    int mMonth1;
    int mDay1;
    /**
     * The timer handler and runnable exist only after AutoRefreshList has run. The lifecycle
     * methods below check for null before removing the runnable.
     */
    Handler timerHandler;
    Runnable timerRunnable;
    /**
     * These form views belong to the edit dialog and are reassigned each time showDialog builds
     * one.
     */
    AppCompatEditText amount;
    AppCompatAutoCompleteTextView ledgerFrom, ledgerTo;
    ImageButton btClose;
    Button btSave;
    LinearLayout lytForm;
    AppCompatButton btnClear,btnSave;
    /**
     * Only the amount field is checked; the ledger fields may be empty. amount must already point
     * at the dialog's view, so this is valid only after showDialog has run.
     */
    private boolean CheckValidation() {
        if (amount.getText().toString().isEmpty()) {
            amount.setError("Required");
            amount.requestFocus();
            return false;
        }
        return true;
    }
    private void initComponent(View view) {
        // recyclerView must be assigned before this method is called, as onCreateView does, or
        // setLayoutManager below fails.
        ButterKnife.bind( (Activity) view.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        et_search = (EditText) view.findViewById(R.id.et_search);
        clear_srch = (ImageButton) view.findViewById(R.id.bt_clear);

        clear_srch.setOnClickListener(view1 -> et_search.setText(""));
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter is created only when the first successful response arrives, so
                // typing before then filters nothing.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }
    EditText et_search;
    ImageButton clear_srch;

    public Fragment_Contra() {

    }

    public static Fragment_Contra newInstance() {
        Fragment_Contra fragment = new Fragment_Contra();
        return fragment;
    }

    /**
     * DatePicker and Calendar months are zero-based, hence the +1, and single-digit parts get a
     * leading zero. For example, year Y, month index 2 and day 5 produce "Y-03-05". The two-digit
     * day branch appends a space that trim() removes before the text is set.
     */
    private void updateDisplay(int mYear,int mMonth,int mDay,EditText Bookedon) {


        StringBuilder vtime = new StringBuilder();

        if(mMonth + 1<=9){
            vtime.append(mYear).append("-").append("0").append(mMonth + 1).append("-");
        }
        else
        {
            vtime.append(mYear).append("-").append(mMonth + 1).append("-");
        }
        String time = null;
        if(mDay<=9){
            time=vtime.append("0").append(mDay).toString();
        }
        else
        {
            time=vtime.append(mDay).append(" ").toString();
        }
        Bookedon.setText(time.trim());
    }

    /**
     * The runnable only reposts itself every 120000 ms (two minutes) on the handler of the calling
     * thread, until a lifecycle method removes it.
     */
    public void AutoRefreshList(View view) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.postDelayed(this, 120000);
            }
        };
        timerHandler.postDelayed(timerRunnable, 120000);
    }

    /**
     * The name comparison ignores case, and the first match is logged and ends the scan. An empty
     * list gives false.
     */
    public boolean CheckArray(List<Items>values,String text) {
        for (int n = 0; n < values.size(); n++) {
            if (values.get(n).getName().toString().equalsIgnoreCase(text)) {
                Log.e("True: ", values.get(n).getName().toString()+"//"+text);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets an adapter holding every item name, then swaps it on each text change for one holding
     * only the names that filterValues keeps. All three watcher callbacks do the same swap. While
     * the text is empty the current adapter is left in place.
     */
    public void LoadAutocompleteMasters(List<Items> values, AutoCompleteTextView autotext1, Context con, int spinnertype) {
        try {
            String[] array = new String[values.size()];
            for (int k = 0; k < values.size(); k++) {
                array[k] = values.get(k).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1, array);
            autotext1.setAdapter(adapter);
            autotext1.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (autotext1.getText().toString().length() > 0) {
                    autotext1.setAdapter(new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1, filterValues(values, autotext1.getText().toString())));
                    return;
                }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    if (autotext1.getText().toString().length() > 0) {
                        autotext1.setAdapter(new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1, filterValues(values, autotext1.getText().toString())));
                        return;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autotext1.getText().toString().length() > 0) {
                        autotext1.setAdapter(new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1, filterValues(values, autotext1.getText().toString())));
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method which loads the data and sets adapter
     */
    public List<Contra> Loadvalues(View view) {

        Call<List<Contra>> call;
        // Both dates are sent as the yyyy-MM-dd text written by updateDisplay. Integer.parseInt
        // throws if Constants.HeadofficeID is not numeric, and the try block in onCreateView
        // catches that on first load.
        call = ApiClient.getClient(this.getContext()).create(ApiInterface.class).getContra(fromdate.getText().toString(), toDate.getText().toString(),Integer.parseInt(Constants.HeadofficeID));
        // The request runs asynchronously, so the list arrives only through this callback, and the
        // method itself returns null.
        call.enqueue(new Callback<List<Contra>>() {
            @Override
            public void onResponse(Call<List<Contra>> call, Response<List<Contra>> response) {
                // A non-200 response or a failure leaves the current list and adapter unchanged.
                if (response.code() == 200) {
                    List<Contra> searchhead = response.body();
                    common_result = new ArrayList<>();
                    common_result.addAll(searchhead);
                    // A new adapter starts unfiltered, so text already in the search box is not
                    // applied until it changes again.
                    mAdapter = new MyFilterableAdapter(getContext(), common_result);
                    recyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Contra>> call, Throwable t) {
            }
        });
        return null;
    }
    public void addFragment(Fragment_Account_Masters fragment
    ) {
        fragment_account_master = fragment;
    }
    /**
     * Matching is a case-insensitive prefix test on trimmed text, with names kept in list order.
     * For example, "ca" keeps "Cash" but not "Petty Cash". Any exception during the scan, such as
     * a null name, makes this return null instead of an array.
     */
    String[] filterValues(List<Items>itemValues, String filtertext) {
        try {
            String[] result = null;
            List<Items> filterItems = new ArrayList<Items>();
            for (int k = 0; k < itemValues.size(); k++) {
                if (itemValues.get(k).getName().toLowerCase().trim().startsWith(filtertext.toLowerCase().trim())) {
                    filterItems.add(itemValues.get(k));
                }
            }
            result = new String[filterItems.size()];
            for (int k = 0; k < filterItems.size(); k++) {
                result[k] = filterItems.get(k).getName();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<Items> loadtoAutoCompleteMasters(
            Context con, String values, int spinnertype, int type) {
        return null;
    }

    /**
     * Only the query is trimmed, not the stored names, and the match ignores case. If no name
     * matches, the string "0" is returned.
     */
    static String getItemId(List<Items> items, String item) {
        for (Items value : items) {

            if (value.getName().equalsIgnoreCase(item.trim())) {
                return value.getId();
            }
        }
        return "0";
    }



    @Override
    public void onClick(View view) {

        final Calendar c;
        switch (view.getId()) {

            case R.id.add_btn:

                // Opening a new contra is delegated to the fragment stored by addFragment.
                fragment_account_master.LoadPopup_Contra(view);
                break;

            case R.id.btn_submit:

                // Reloads using whatever dates are currently shown in the two date fields.
                Loadvalues(view);
                break;

            case R.id.editTextFromdate:
                // Both pickers open at today's date, not at the date already shown in the field.
                c = Calendar.getInstance();
                DatePickerDialog fromdialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {

                    // when a date is picked, below method will be called.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Storing the picked parts lets onCreateView show the same from-date when
                        // the view is recreated on this instance.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        updateDisplay(year, monthOfYear, dayOfMonth,fromdate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                fromdialog.show();
                break;

            case R.id.editTextToDate:
                c = Calendar.getInstance();
                DatePickerDialog todialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {

                    // when a date is picked, below method will be called.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The to-date parts are kept apart from the from-date parts so each field
                        // keeps its own pick.
                        mYear1 = year;
                        mMonth1 = monthOfYear;
                        mDay1 = dayOfMonth;
                        updateDisplay(year, monthOfYear, dayOfMonth, toDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                todialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View root = inflater.inflate(
                R.layout.contra_master_view, container, false);
        try {


            recyclerView = (FastScrollRecyclerView) root.findViewById(R.id.recyclerView);
            parent_view = root.findViewById(R.id.parent_view);
            refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_Layout);
            fromdate = (EditText) root.findViewById(R.id.editTextFromdate);
            toDate = (EditText) root.findViewById(R.id.editTextToDate);
            addBtn = (ImageButton) root.findViewById(R.id.add_btn);
            fromdate.setOnClickListener(this);
            toDate.setOnClickListener(this);
            addBtn.setOnClickListener(this);

            search = (AppCompatImageView) root.findViewById(R.id.btn_submit);
            search.setOnClickListener(this);
            // This shows a layout block that the inflated layout may otherwise keep hidden.
            root.findViewById(R.id.price_modificaiton_layout).setVisibility(View.VISIBLE);
            initComponent(root);


            /**
             * Set the date to system date
             */
            if(mYear==0 && mMonth==0 && mDay==0)
            {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear, mMonth, mDay, fromdate);
            if(mYear1==0 && mMonth1==0 && mDay1==0)
            {
                final Calendar b = Calendar.getInstance();
                mYear1 = b.get(Calendar.YEAR);
                mMonth1 = b.get(Calendar.MONTH);
                mDay1 = b.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear1, mMonth1, mDay1, toDate);

            // Each date field must be filled before this call, because Loadvalues reads both
            // fields as the query range.
            Loadvalues(root);

            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    // setRefreshing(false) runs right after the request is queued, so the spinner
                    // stops before the response arrives.
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(root);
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

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after AutoRefreshList has run, so it may still be null
        // here. Removing callbacks again in each lifecycle step does no harm.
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
     * items keeps the full list and filteredItems holds what is shown. Both begin as the same
     * list, and filtering always scans items, so the filter can widen as well as narrow.
     */
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder> implements Filterable {
        private Context context;
        private List<Contra> items, filteredItems;
        private ItemFilter mFilter = new ItemFilter();

        public MyFilterableAdapter(final Context context, final List<Contra> items) {
            this.items = items;
            filteredItems = items;
            this.context = context;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, final int position) {
            // Row colours alternate by position in the filtered list: even rows are grey and odd
            // rows are white.
            if (holder instanceof OriginalViewHolder) {

                Contra mPosition = filteredItems.get(position);
                holder.ledgerFrom.setText(mPosition.LedgerFrom);
                holder.ledgerTo.setText(mPosition.LedgerTo);
                holder.amount.setText(mPosition.Amount);
                if (position % 2 == 0) {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                } else {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.date.setText(mPosition.Cdate);
                // The edit button carries its row position as a tag. The click reads it back and
                // looks up the entry in filteredItems as it stands at click time.
                holder.edit.setTag(position);
                holder.amount.setTag(position);
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        Contra contra=  filteredItems.get(position);
                        showDialog(contra);
                    }
                });
            }

        }


        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contra_master_view_item, parent, false);
            OriginalViewHolder vh = new OriginalViewHolder(v);
            return vh;
        }


        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView ledgerFrom,ledgerTo,amount,date;
            ImageButton edit;
            LinearLayout headerLayout;
            public OriginalViewHolder(View itemView) {
                super(itemView);
                ledgerFrom = itemView.findViewById(R.id.ledger_from);
                ledgerTo = itemView.findViewById(R.id.ledger_to);
                amount = itemView.findViewById(R.id.amount);
                edit = itemView.findViewById(R.id.edit_btn);
                date = itemView.findViewById(R.id.date);
                headerLayout = itemView.findViewById(R.id.header_layout);
            }
        }

        /**
         * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
         * filteredItems is replaced only on the UI thread.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint matches every entry, because contains("") is always true.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                final int count = items.size();
                final List<Contra> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // An entry is kept when either ledger name contains the text, ignoring case.
                    // The else-if adds it only once even if both names match.
                    if (items.get(i).LedgerFrom.toLowerCase().contains(filterString)) {
                        list.add(items.get(i));
                    }
                    else if (items.get(i).LedgerTo.toLowerCase().contains(filterString)) {
                        list.add(items.get(i));
                    }
                }
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredItems = (ArrayList<Contra>) results.values;
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Reuses the contra entry form as an edit form: the save button is relabelled "Update", clear
     * is hidden, and the fields are prefilled from the chosen entry. The dialog cannot be
     * cancelled, so only the close button or the confirmation flow dismisses it.
     */
    public void showDialog(Contra mPosition) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_contra);
            dialog.setCancelable(false);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            btClose = dialog.findViewById(R.id.bt_close);
            btSave = dialog.findViewById(R.id.bt_save);
            lytForm = dialog.findViewById(R.id.lyt_form);
            btnClear = dialog.findViewById(R.id.btn_clear);
            btnSave = dialog.findViewById(R.id.btn_save);
            // These assignments replace the fragment fields, so CheckValidation and the yes
            // handler read this dialog's views.
            ledgerFrom = dialog.findViewById(R.id.ledger_from);
            ledgerTo = dialog.findViewById(R.id.ledger_to);
            amount = dialog.findViewById(R.id.amount);
            // Clicking either ledger field opens its suggestion list without the user having to
            // type first.
            ledgerFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ledgerFrom.showDropDown();
                }
            });
            ledgerTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ledgerTo.showDropDown();
                }
            });
            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);
            ledgerFrom.setText(mPosition.LedgerFrom);
            ledgerTo.setText(mPosition.LedgerTo);
            amount.setText(mPosition.Amount);
            btClose.setOnClickListener(v -> dialog.dismiss());
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation runs before the confirmation dialog, so an empty amount never
                    // reaches the confirmation step.
                    if(CheckValidation()){
                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_confiramtion);
                        dialog.setCancelable(false);

                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(dialog.getWindow().getAttributes());
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        TextView content=dialog.findViewById(R.id.content);
                        content.setText("Are you sure want to Update Contra?");
                        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // On yes, the confirmation dialog closes and one JSON object is built and
                        // stored in the jsonArray field. The object carries the entry's Code
                        // together with the edited ledgers and amount, a fixed LoginsID of 1, and
                        // the head office ID. Each confirmation replaces the previous jsonObject
                        // and jsonArray.
                        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                try {
                                    jsonArray = new JSONArray();
                                    jsonObject = new JSONObject();
                                    jsonObject.put("Code",mPosition.Code);
                                    jsonObject.put("LedgerFrom",ledgerFrom.getText().toString());
                                    jsonObject.put("LedgerTo", ledgerTo.getText().toString());
                                    jsonObject.put("Amount", amount.getText().toString());
                                    jsonObject.put("LoginsID", 1);
                                    jsonObject.put("HeadOfficeID", Constants.HeadofficeID);
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The layout parameters are applied after the content is set and before
                        // show, so the confirmation dialog sizes to its content.
                        dialog.getWindow().setAttributes(layoutParams);
                        dialog.show();
                    }
                    else {
                        Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Width is set to match the parent, so the edit form spans the screen while its height
            // wraps its content.
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
