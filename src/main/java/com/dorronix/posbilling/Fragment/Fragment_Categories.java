/*
 * Shows the head office's categories in a searchable, fast-scrolling list and lets the user edit
 * one in a dialog. Loadvalues fetches the categories through ApiInterface into the static
 * common_result cache. loadData binds that cache to the list, and updateTextRecylerView rebinds it
 * filtered by name prefix as the search text changes. A row click opens LoadEditPopup, which
 * validates the form, asks for confirmation and sends updateCategory; on success it reloads
 * through Loadvalues. The cache and the Fragment_Masters reference are static, so every instance
 * shares them and they outlive the view; addFragment must run before the add button is tapped.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Adapter.AdapterListExpand_Category;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Categories extends Fragment {

    private View parent_view;
    private FastScrollRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Replaced with a new adapter on every load and every search change, so the click listener is
     * attached again each time.
     */
    private AdapterListExpand_Category mAdapter;
    Handler timerHandler;
    Runnable timerRunnable;
    TextView totalCount;
    ImageButton btClose, addBtn;
    Button btSave;
    LinearLayout lytForm;
    /**
     * These point at the fields of the most recently opened edit dialog; CheckValidation reads
     * them, so it only works after LoadEditPopup has assigned them.
     */
    AppCompatAutoCompleteTextView edtCateCode, edtCateName;
    AppCompatButton btnClear, btnSave;
    EditText et_search;
    ImageButton clear_srch;

    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Static, so a recreated view reuses the last fetched list instead of calling the server
     * again; it starts empty, which onCreateView treats as "not loaded yet".
     */
    static List<Category> common_result = new ArrayList<Category>();

    /**
     * Both fields are checked, so each empty field gets its own "Required" error. If both are
     * empty, focus ends on the name field because it is requested last.
     */
    private boolean CheckValidation() {
        boolean ret = true;

        if (edtCateCode.getText().toString().isEmpty()) {
            edtCateCode.setError("Required");
            edtCateCode.requestFocus();
            ret = false;
        }
        if (edtCateName.getText().toString().isEmpty()) {
            edtCateName.setError("Required");
            edtCateName.requestFocus();
            ret = false;
        }

        return ret;
    }

    private void initComponent(View view) {
        // The layout manager is set before any adapter is attached, so the first binding in
        // loadData already has one.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        et_search = (EditText) view.findViewById(R.id.et_search);
        clear_srch = (ImageButton) view.findViewById(R.id.bt_clear);

        // Clearing the text also fires the search watcher, which shows the full list.
        clear_srch.setOnClickListener((v) -> {
            et_search.setText("");
        });

        // All three callbacks run the same refresh, so the list follows every edit, including the
        // clear button's empty text.
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateTextRecylerView(view);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateTextRecylerView(view);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextRecylerView(view);
            }
        });
    }

    /**
     * Binds the cache, an empty one too, and shows its count.
     */
    private void loadData(View view) {

        if (common_result != null) {

            mAdapter = new AdapterListExpand_Category(this, getContext(), common_result);
            recyclerView.setAdapter(mAdapter);
            // The clicked position and the list it came from go straight to LoadEditPopup; any
            // exception there is printed instead of closing the screen.
            mAdapter.setOnItemClickListener((view1, obj, position, items) -> {
                try {
                    LoadEditPopup(items, view, position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        // Counts the whole cache, not the filtered list; an empty response shows "TotalCount: 0".
        totalCount.setText("TotalCount: " + common_result.size());
    }

    /**
     * Takes no arguments; the data it shows comes from the static cache and a later server call.
     */
    public static Fragment_Categories newInstance() {

        Fragment_Categories fragment = new Fragment_Categories();

        return fragment;
    }

    /**
     * Rebuilds the adapter and layout manager from the current search text. Non-empty text binds
     * the filtered list, and empty text binds the whole cache.
     */
    private void updateTextRecylerView(View view) {

        // Text of only spaces passes this check, but filterValue trims it to nothing and returns
        // an empty list, so no rows are shown.
        if (!et_search.getText().toString().isEmpty() && !et_search.getText().toString().equalsIgnoreCase("")) {
            mAdapter = new AdapterListExpand_Category(this, getContext(), filterValue(common_result, et_search.getText().toString()));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mAdapter = new AdapterListExpand_Category(this, getContext(), common_result);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view1, obj, position, items) -> {
            try {
                LoadEditPopup(items, view, position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The runnable reposts itself with the same delay, so once started it repeats every 120000 ms
     * (two minutes) until onPause, onStop or onDestroy removes it.
     */
    public void AutoRefreshList(View view) {
        final int delay = 120000; //milliseconds

        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {

                timerHandler.postDelayed(this, delay);
            }

        };
        timerHandler.postDelayed(timerRunnable, delay);

    }

    /**
     * pos indexes dataList, so the caller must pass the same list the clicked position came from,
     * which may be a filtered one. The dialog reuses the add form, relabelled for updating, and
     * any exception while building it is only printed.
     */
    public void LoadEditPopup(List<Category> dataList, View v, int pos) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_category);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            btClose = (ImageButton) dialog.findViewById(R.id.bt_close);
            btSave = (Button) dialog.findViewById(R.id.bt_save);
            lytForm = (LinearLayout) dialog.findViewById(R.id.lyt_form);

            edtCateCode = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.edt_cate_code);
            edtCateName = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.edt_cate_name);
            btnClear = (AppCompatButton) dialog.findViewById(R.id.btn_clear);
            btnSave = (AppCompatButton) dialog.findViewById(R.id.btn_save);

            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);

            // The Enter key (IME_NULL) or an action id equal to the save button's id triggers the
            // same path as tapping Update.
            edtCateName.setOnEditorActionListener((v1, actionId, event) -> {
                if (actionId == R.id.btn_save || actionId == EditorInfo.IME_NULL) {
                    btnSave.performClick();
                    return true;
                }
                return false;
            });

            // Constants.Navigations is passed both fields and the code field's id.
            Constants.Navigations(edtCateCode, edtCateName, R.id.edt_cate_code);

            // The fields are prefilled from the selected category; the ID is kept as a string
            // captured by the click handlers and parsed only when the update is sent.
            Category data = dataList.get(pos);

            edtCateName.setText(data.CategoryName);
            String cateCode = String.valueOf(data.CategoryCode);
            String ID = String.valueOf(data.CategoryID);
            edtCateCode.setText(cateCode);

            btClose.setOnClickListener((v1) -> dialog.dismiss());


            // Save runs in three steps: validate, confirm in a second dialog, then send. A failed
            // validation only shows a toast and leaves the edit dialog open.
            btnSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (CheckValidation()) {
                        final Dialog confirm_dialog = new Dialog(getContext());
                        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confirm_dialog.setContentView(R.layout.dialog_confiramtion);
                        confirm_dialog.setCancelable(false);
                        // Each dialog copies its own window's attributes into new params, so the
                        // edit dialog fills the width while this one wraps its content.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(confirm_dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        ((TextView) confirm_dialog.findViewById(R.id.content)).setText("Are you sure want to Update Category?");
                        confirm_dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                confirm_dialog.dismiss();
                            }
                        });

                        confirm_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The confirmation closes before the request, so a slow response
                                // leaves only the edit dialog on screen.
                                confirm_dialog.dismiss();

                                try {
                                    jsonObject = new JSONObject();
                                    jsonObject.put("CategoryID", ID);
                                    jsonObject.put("CategoryName", edtCateName.getText().toString());
                                    jsonObject.put("IGroupID", "1");
                                    jsonObject.put("CategoryCode", edtCateCode.getText().toString());
                                    jsonObject.put("CreatedID", Constants.UserID);
                                    jsonObject.put("HeadOfficeID", Constants.HeadofficeID);
                                    jsonObject.put("IsActive", "1");
                                    // The code is sent as an int; for example "12" becomes 12,
                                    // while "12a" throws and ends in the "Numbers only" error
                                    // below without any call being made.
                                    int cateCode = Integer.parseInt(edtCateCode.getText().toString());
                                    ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                    // The head office id from Constants is parsed here too, so a
                                    // non-numeric value also lands in the NumberFormatException
                                    // handler.
                                    Call<BResponse> response = apiInterface.updateCategory(Integer.parseInt(ID), edtCateName.getText().toString(), cateCode, Integer.parseInt(Constants.HeadofficeID), Constants.UserID, 1, 1);

                                    response.enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {

                                            // Only HTTP 200 is handled; any other status leaves
                                            // the edit dialog open with no message.
                                            if (response.code() == 200) {

                                                BResponse listCategories = response.body();

                                                // The edit dialog closes only after the server
                                                // accepts the update, so the user can retry from the
                                                // same form otherwise.
                                                dialog.dismiss();

                                                final Dialog success_dialog = new Dialog(getContext());
                                                success_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                success_dialog.setContentView(R.layout.dialog_info);
                                                success_dialog.setCancelable(false);
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(success_dialog.getWindow().getAttributes());
                                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                                ImageView tool_dailog_icon = (ImageView) success_dialog.findViewById(R.id.icon);

                                                ((TextView) success_dialog.findViewById(R.id.title)).setText("Info");


                                                ((TextView) success_dialog.findViewById(R.id.content)).setText("Category updated successfully...");

                                                LinearLayout lyt_dialog_action = (LinearLayout) success_dialog.findViewById(R.id.lyt_action);
                                                ((AppCompatButton) success_dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
                                                ((AppCompatButton) success_dialog.findViewById(R.id.btn_yes)).setText("OK");
                                                // Pressing OK reloads the list from the server, so
                                                // the updated name appears without a manual refresh.
                                                success_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View view) {
                                                        success_dialog.dismiss();
                                                        Loadvalues(v);
                                                    }
                                                });
                                                // The params prepared above take effect only when
                                                // applied to the window before show.
                                                success_dialog.getWindow().setAttributes(lp);
                                                success_dialog.show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BResponse> call, Throwable t) {

                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NumberFormatException e) {
                                    // A code that is not a whole number is not sent.
                                    edtCateCode.setError("Numbers only");
                                }


                            }
                        });
                        confirm_dialog.getWindow().setAttributes(lp);
                        confirm_dialog.show();


                    } else {
                        Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Applied just before showing so the full-width, wrap-height size set earlier is used.
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches every category for the current head office and rebinds the list; a non-200 response
     * or a failure leaves the current list unchanged.
     */
    public void Loadvalues(View v) {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<Category>> response = apiInterface.getCategory(Integer.parseInt(Constants.HeadofficeID));
        response.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, final Response<List<Category>> response) {
                if (response.code() == 200) {
                    List<Category> listCategories = response.body();
                    // A new list is assigned rather than clearing the old one, so adapters built
                    // earlier keep their previous contents until loadData builds a new adapter.
                    common_result = new ArrayList<Category>();
                    common_result.addAll(listCategories);
                    // loadData binds the full cache, so any search text still in the box is not
                    // reapplied until it changes again.
                    loadData(v);
                }

            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
            }
        });

    }

    /**
     * Static and set through addFragment; the add button calls it, so tapping add before
     * addFragment has run would have nothing to call.
     */
    static Fragment_Masters fragment_masters;

    public void addFragment(Fragment_Masters mMasters) {
        fragment_masters = mMasters;
    }

    /**
     * Keeps the categories whose trimmed, lower-cased name starts with the trimmed, lower-cased
     * text, in their original order. For example, "bev" matches " Beverages" but not "Hot
     * Beverages". Blank text gives an empty list, not the full one.
     */
    public List<Category> filterValue(List<Category> listCategories, String text) {
        List<Category> temp_result = new ArrayList<Category>();

        if (!text.trim().isEmpty())
            for (int i = 0; i < listCategories.size(); i++) {
                if (listCategories.get(i).CategoryName.trim().toLowerCase().startsWith(text.trim().toLowerCase())) {
                    temp_result.add(listCategories.get(i));
                }
            }

        return temp_result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception while wiring the views is printed, and the inflated root is still
        // returned.
        View root = inflater.inflate(R.layout.activity_form_registrationview, container, false);

        try {
            recyclerView = root.findViewById(R.id.recyclerView);
            refreshLayout = root.findViewById(R.id.refresh_Layout);
            totalCount = root.findViewById(R.id.total_count);

            // The shared layout's update, price modification and filter sections are hidden
            // because this screen does not use them.
            root.findViewById(R.id.update).setVisibility(View.GONE);

            addBtn = root.findViewById(R.id.add_btn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment_masters.LoadPopup_Category(view);
                }
            });

            root.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);

            root.findViewById(R.id.filter).setVisibility(View.GONE);

            initComponent(root);
            // The server is called only when the static cache is empty; otherwise the cached list
            // is shown at once.
            if (common_result.size() == 0) {
                Loadvalues(root);

            } else {

                loadData(root);
            }

            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    // With a connection a new fetch starts and the spinner is stopped straight
                    // away, without waiting for the response; without one, a no-internet message
                    // is shown instead.
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(root);
                        refreshLayout.setRefreshing(false);
                    } else
                        Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler exists only once AutoRefreshList has run, hence the null check.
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
}
