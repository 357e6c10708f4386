/*
 * Shows a server-side stock summary in a list, with live text search and a brand/category filter
 * dialog. onCreateView finds the views, shows the stock columns, and shows or hides the batch
 * column from the "pserial" preference. It then calls initComponent and Loadvalues with "0" ids.
 * Loadvalues sends an asynchronous Retrofit request; a 200 response wraps the body in a new
 * MyFilterableAdapter. Search text goes to that adapter's Filter, and the dialog turns typed names
 * into ids through getItemId before reloading. The pause, stop and destroy callbacks remove any
 * pending timer runnable.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Activity;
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
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Stock_Summary extends Fragment implements View.OnClickListener {
    String spinner;
    private FastScrollRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private MyFilterableAdapter mAdapter;
    private View parent_view;
    public List<Items> values1;
    public List<Items> values2;
    EditText et_search;
    ImageButton clear_srch;
    JSONObject obj;
    /**
     * Holds the list from the last 200 response; it is replaced as a whole, and the current
     * adapter wraps this same list object.
     */
    List<Stock> common_result = new ArrayList<>();
    boolean ascending = false;
    List<Stock> updateList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    String[] priceType = {"SalesPrice1", "MRP"};
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    /**
     * "0" is the id used when no brand or category is chosen, when a typed name matches nothing,
     * or after close or refresh. It is sent to the server like any other id.
     */
    String categoryID = "0", brandID = "0";
    AppCompatAutoCompleteTextView category, brand;
    ImageButton closeBtn;
    AppCompatButton applyBtn;
    /**
     * Both stay null until AutoRefreshList runs, which is why each lifecycle method checks for
     * null before removing callbacks.
     */
    Handler timerHandler;
    Runnable timerRunnable;
    boolean isFirst = false;
    LinearLayout stockSummary;
    TextView batch,sales,purchase;


    /**
     * Scans the list in order and returns the id of the first item whose name equals the trimmed
     * input, ignoring case; with no match it returns "0". Example: items ("Soap", "12") and
     * ("Oil", "5") with input " soap " give "12". Names in the list and the input must be
     * non-null.
     */
    static String getItemId(List<Items> list, String itemname) {
        String id = "0";
        for (Items items : list) {
            if (items.getName().equalsIgnoreCase(itemname.trim())) {
                id = items.getId();
                break;
            }
        }
        return id;
    }
    /**
     * Must run after recyclerView is assigned, because it sets the layout manager on it directly.
     * The search watcher sends every text change to the current adapter's filter. A new adapter
     * from a later load shows all rows, even if the search box still holds text.
     */
    private void initComponent(View view) {
        ButterKnife.bind(((Activity) view.getContext()));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        et_search = view.findViewById(R.id.et_search);
        clear_srch = view.findViewById(R.id.bt_clear);
        // Clearing the text fires onTextChanged with "", and contains("") matches every row, so
        // the full list comes back.
        clear_srch.setOnClickListener(view1 -> et_search.setText(""));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before the first 200 response there is no adapter, so typing then has no effect
                // on the list.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(charSequence.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    public static Fragment_Stock_Summary newInstance() {
        return new Fragment_Stock_Summary();
    }

    /**
     * Builds a non-cancelable dialog, so only the close or apply button dismisses it. Any
     * exception thrown while building it is printed, and no dialog appears.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filter_category_dialog);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The window attributes are copied here and written back with a full width just before
            // show, after the content view is set.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            category = dialog.findViewById(R.id.category);
            brand = dialog.findViewById(R.id.brand);
            // A threshold of 1 lets suggestions appear after a single typed character.
            category.setThreshold(1);
            brand.setThreshold(1);
            closeBtn = dialog.findViewById(R.id.bt_close);
            applyBtn = dialog.findViewById(R.id.apply);
            // The category field uses flag 4 and the brand field uses flag 3, both here and in the
            // click handlers below.
            Constants.loadAutoCompleteMaster(getContext(), category, 4);
            Constants.loadAutoCompleteMaster(getContext(), brand, 3);
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Category suggestions come from Constants.categoryItems and brand suggestions from
                    // Constants.brandItems. These must be the same lists searched in the apply
                    // handler, or selected names will not resolve to ids.
                    Constants.LoadAutocompleteMasters(Constants.categoryItems, category, getContext(), 4);
                    category.showDropDown();
                }
            });
            brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.LoadAutocompleteMasters(Constants.brandItems, brand, getContext(), 3);
                    brand.showDropDown();
                }
            });

            // Close resets both ids without reloading, so the list keeps whatever the last load
            // returned.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    categoryID = "0";
                    brandID = "0";

                }
            });
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();


                    // An empty field gives "0", and so does a name that getItemId cannot find.
                    // Example: an empty brand and category "Dairy" with id "7" give
                    // Loadvalues(view, "0", "7"). The ids must be decimal strings, because
                    // Loadvalues parses them as integers.
                    brandID = brand.getText().toString().isEmpty() ? "0" : getItemId(Constants.brandItems, brand.getText().toString().trim());
                    categoryID = category.getText().toString().isEmpty() ? "0" : getItemId(Constants.categoryItems, category.getText().toString().trim());
                    Loadvalues(view, brandID, categoryID);
                }
            });


            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the runnable after 120000 ms (2 × 60 × 1000). Each run only reposts itself for
     * another 2 minutes, so the chain continues until removeCallbacks is called.
     */
    public void AutoRefreshList(View view) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.postDelayed(this, 2 * 60 * 1000);
            }
        };
        /**Call Runnable**/
        timerHandler.postDelayed(timerRunnable, 2 * 60 * 1000);
    }

    /**
     * Returns true as soon as an item name equals the target, ignoring case, and logs the matching
     * pair. It returns false for an empty list or when nothing matches.
     */
    public boolean CheckArray(List<Items> arr, String targetValue) {
        for (Items s : arr) {

            if (s.getName().toString().equalsIgnoreCase(targetValue)) {
                Log.e("True: ", s.getName().toString() + "//" + targetValue);
                return true;
            }
        }
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).getName().toString().equalsIgnoreCase(targetValue)) {
                Log.e("True: ", arr.get(i).getName().toString() + "//" + targetValue);

                return true;

            }
        }

        return false;
    }

    /**
     * Starts the field with an adapter over every name. It then adds a watcher that, on each text
     * event, swaps in an adapter holding only the names filterValues matches. Every call adds one
     * more watcher to the same field.
     */
    public void LoadAutocompleteMasters(List<Items> values, final AutoCompleteTextView autotext, final Context ctx, int flag) {

        try {
            // A null list or null entry throws here; the exception is printed and the field keeps
            // its previous adapter.
            String classes[] = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                classes[i] = values.get(i).getName();
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, classes);
            autotext.setAdapter(arrayAdapter);
            autotext.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Once the text is empty the last filtered adapter stays in place, because no
                    // new one is built.
                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(arrayAdapter1);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(arrayAdapter1);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    if (autotext.getText().toString().length() > 0) {
                        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString()));
                        autotext.setAdapter(arrayAdapter1);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The request is built fresh for each call and runs asynchronously; the view argument is not
     * read. The brand id, category id and Constants.HeadofficeID must each parse as integers.
     * Otherwise NumberFormatException is thrown before anything is sent.
     */
    public List<Stock> Loadvalues(View v, String brndcode, String categorycode) {

        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<Stock>> call = apiService.getStockSummary(Integer.parseInt(brndcode), Integer.parseInt(categorycode), Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Stock>>() {
            @Override
            public void onResponse(Call<List<Stock>> call, Response<List<Stock>> response) {
                int statusCode = response.code();


                if (statusCode == 200) {


                    // Only a 200 response replaces the list. Other codes and failures keep the
                    // previous rows on screen; a failure says so. The callback runs after this
                    // method has returned, so the null return carries nothing and the result
                    // reaches the screen only through the new adapter.
                    common_result = new ArrayList<>();
                    List<Stock> list = response.body();
                    common_result = list;
                    // A fresh adapter starts with its filtered list equal to the full list, so any
                    // earlier search result is dropped.
                    mAdapter = new MyFilterableAdapter(getContext(), common_result);
                    recyclerView.setAdapter(mAdapter);


                }
            }

            @Override
            public void onFailure(Call<List<Stock>> call, Throwable t) {
                // Shown only for transport failures such as no connection; a non-200 status
                // arrives in onResponse and shows nothing.
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }



    /**
     * Keeps names that start with the filter, comparing both trimmed and lowercased. Example:
     * "Milk", "milk powder" and "Oil" with filter " MI" give {"Milk", "milk powder"}. An exception
     * such as a null name is printed, and null is returned.
     */
    String[] filterValues(List<Items> classes, String filter) {
        try {
            List<Items> filteredclassesList = new ArrayList<>();
            for (Items s : classes) {

                if (s.getName().toLowerCase().trim().startsWith(filter.toLowerCase().trim())) {
                    filteredclassesList.add(s);
                }

            }
            String[] filteredclasses = new String[filteredclassesList.size()];
            for (int i = 0; i < filteredclassesList.size(); i++) {
                filteredclasses[i] = filteredclassesList.get(i).getName();
            }

            return filteredclasses;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The filter button opens the dialog, and the item-name header flips the ascending flag. Other
     * registered views, such as the hidden update button, match no case and do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filter: {
                showDialog();
                break;
            }
            case R.id.item_name: {
                ascending = !ascending;

                break;
            }

        }

    }


    /*……………………………………………………I n n e r - c l a s s -s t a r t s……………………………………*/
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder>
            implements Filterable {
        /**
         * items is the full list and filteredItems is the shown subset. Both start as the same
         * reference, and filtering never changes items; it builds a new list instead.
         */
        private List<Stock> updatedList = new ArrayList<>();
        int lastpos1, lastpos2;
        boolean isChecked;
        private Context context;

        private List<Stock> items;
        private List<Stock> filteredItems;
        private MyFilterableAdapter.ItemFilter mFilter = new MyFilterableAdapter.ItemFilter();

        public MyFilterableAdapter(Context ctx, List<Stock> dataItems) {
            items = dataItems;
            filteredItems = dataItems;
            context = ctx;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public int getItemCount() {
            // The count and the positions passed to onBindViewHolder refer to the filtered list,
            // not the full one.
            return filteredItems.size();
        }




        @Override
        public void onBindViewHolder(OriginalViewHolder holder, int pos) {

            if (holder instanceof OriginalViewHolder) {
                Stock item = filteredItems.get(pos);
                holder.itemName.setText(item.ItemName);
                holder.Qty.setText(String.valueOf(item.Qty));
                holder.purchaseQty.setText(String.valueOf(item.PurchaseQty));
                holder.salesQty.setText(String.valueOf(item.SalesQty));
                // The preference is read on every bind, so each row's batch cell matches the batch
                // header that onCreateView sets from the same key.
                if (Constants.getData(context).getBoolean("pserial",false)){
                    holder.batch.setText(item.BatchNo);
                    holder.batch.setVisibility(View.VISIBLE);

                }else {
                    holder.batch.setVisibility(View.GONE);

                }
                // Stripes follow the position in the filtered list, so rows still alternate white
                // and grey after a search.
                if ((pos % 2) == 0) {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                }


            }
        }

        @Override
        public MyFilterableAdapter.OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stock_summary_item, parent, false);
            return new MyFilterableAdapter.OriginalViewHolder((view));
        }

        private class ItemFilter extends Filter {

            /**
             * Runs on the Filter's worker thread. It keeps rows whose lowercased ItemName contains
             * the lowercased constraint, which is not trimmed, unlike filterValues. Example: "ric"
             * matches "Rice" and "Brick Tea". A null ItemName would throw here.
             */
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                String filterString = constraint.toString().toLowerCase();
                Filter.FilterResults results = new Filter.FilterResults();

                final int count = items.size();
                final List<Stock> nlist = new ArrayList<Stock>(count);

                for (int i = 0; i < count; i++) {

                    if (items.get(i).ItemName.toLowerCase().contains(filterString)) {
                        nlist.add(items.get(i));

                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // publishResults runs on the main thread, so replacing the list and refreshing the
                // whole view here keeps reads in onBindViewHolder consistent.
                filteredItems = (ArrayList<Stock>) results.values;

                notifyDataSetChanged();
            }
        }


        /**
         * Caches the cell views of one stock_summary_item row so that binding does not search the
         * layout again.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView itemName, Qty, batch;
            LinearLayout headerLayout;
            TextView purchaseQty, salesQty;


            public OriginalViewHolder(View v) {
                super(v);

                itemName = v.findViewById(R.id.itemname);
                Qty = v.findViewById(R.id.qty);
                batch = v.findViewById(R.id.batch);
                 headerLayout=v.findViewById(R.id.header_layout);
                purchaseQty=v.findViewById(R.id.purchase_qty);
                salesQty=v.findViewById(R.id.sales_qty);

            }
        }

    }

    /*……………………………………………………I n n e r - c l a s s - e n d s……………………………………*/


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole setup is in one try block. If a view is missing, the rest is skipped and the
        // partly wired root is still returned.
        View root = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        try {
            /** Session Data ***/
            sharedPreferences = Constants.getData(getContext());


            stockSummary = root.findViewById(R.id.stock_summary);
            sales = root.findViewById(R.id.sales_qty);
            sales.setVisibility(View.VISIBLE);
            purchase = root.findViewById(R.id.purchase_qty);
            purchase.setVisibility(View.VISIBLE);
            stockSummary.setVisibility(View.VISIBLE);
            batch = root.findViewById(R.id.batch);
            // The header batch column follows the same "pserial" preference that each row checks
            // when it is bound.
            if (sharedPreferences.getBoolean("pserial", false)) {
                batch.setVisibility(View.VISIBLE);
            } else {
                batch.setVisibility(View.GONE);
            }
            recyclerView = root.findViewById(R.id.recyclerView);
            parent_view = root.findViewById(R.id.parent_view);
            refreshLayout = root.findViewById(R.id.refresh_Layout);
            AppCompatButton btnUpdate = root.findViewById(R.id.update);
            View btnAdd = root.findViewById(R.id.add_btn);
            // The add button, the update button and the price layout are hidden, leaving the list
            // read-only apart from search and filter.
            btnAdd.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            final ImageButton imgApply = root.findViewById(R.id.filter);
            imgApply.setVisibility(View.VISIBLE);
            imgApply.setOnClickListener(this);
            btnUpdate.setOnClickListener(this);

            /** Item List **/
            View itemName = root.findViewById(R.id.item_name);
            itemName.setOnClickListener(this);


            View priceModificationLayout = root.findViewById(R.id.price_modificaiton_layout);
            priceModificationLayout.setVisibility(View.GONE);
            initComponent(root);
            // The first load asks for all stock, using "0" for both brand and category.
            Loadvalues(root, "0", "0");
            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    // A refresh clears any dialog filter before reloading. The spinner stops at
                    // once, before the asynchronous response arrives.
                    if (Constants.isNetworkConnected(getActivity())) {
                        brandID="0";
                        categoryID="0";

                        Loadvalues(root, brandID, categoryID);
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
        // The handler exists only once AutoRefreshList has run, so it may still be null
        // here.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Removing callbacks here and in onStop stops the timer whenever the screen is left, and
     * nothing shown reposts it on resume.
     */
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


}
