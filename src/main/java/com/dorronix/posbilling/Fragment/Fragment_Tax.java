/*
 * Shows the head office's tax (GST) records in a fast-scroll list. Loadvalues fetches them from
 * the server and keeps a copy in common_result, so the search box can filter by tax name on the
 * device. Each change in the search box rebuilds the adapter from the full copy or a filtered one,
 * and each rebuild attaches an item click listener that opens LoadEditPopup for the tapped row.
 * The edit popup fills its fields from the chosen GST, checks name and percentage, asks for
 * confirmation, posts the update and reloads the list after success. Swipe-to-refresh and an
 * optional two-minute timer also call Loadvalues, and the lifecycle methods cancel that timer.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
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

import com.dorronix.posbilling.Adapter.AdapterListExpand_Tax;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Tax extends Fragment {

    private View parent_view;
    private FastScrollRecyclerView recyclerView;
    private AdapterListExpand_Tax mAdapter;
    EditText et_search;
    ImageButton btClose,addBtn;
    AppCompatAutoCompleteTextView edtTaxName;
    Button btSave;
    ImageButton clear_srch;
    NestedScrollView nestedScrollView;
    LinearLayout lytForm;
    Handler timerHandler;
    Runnable timerRunnable;
    /**
     * Local copy of the last server result, which every search filters against; it stays empty
     * until the first successful load, so a search before then shows nothing.
     */
    List<GST> common_result = new ArrayList<>();
    TextView totalCount;
    /**
     * Static, so every instance of this fragment shares it; addFragment sets it and the add button
     * calls into it, so it has to be set before that button is tapped.
     */
    static Fragment_Masters fragment_masters;


    SwipeRefreshLayout refreshLayout;

    // Tax dialog fields
    AppCompatEditText taxName,taxPercentage,cgst,sgst,igst,cess;
    /**
     * These and the tax fields above are reassigned each time LoadEditPopup opens a dialog, so
     * CheckValidation and the save handler read the most recently opened popup.
     */
    AppCompatButton btnClear,btnSave;

    public Fragment_Tax() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        // Because of this try block, a failure partway through setup is only logged, and the
        // partly wired root view is still returned.
        try {
            recyclerView = (FastScrollRecyclerView) root.findViewById(R.id.recyclerView);
            refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_Layout);

            root.findViewById(R.id.update).setVisibility(View.GONE);

            totalCount = (TextView) root.findViewById(R.id.total_count);

            addBtn = (ImageButton) root.findViewById(R.id.add_btn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding a tax is handed to the parent masters fragment; this screen itself
                    // only lists and edits.
                    fragment_masters.LoadPopup_Gst(v);
                }
            });

            root.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);

            root.findViewById(R.id.filter).setVisibility(View.GONE);
            initComponent(root);
            // Loadvalues only queues the request; the list and the count fill in later when the
            // Retrofit callback runs on the main thread.
            Loadvalues(root);

            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    // The spinner is stopped as soon as the request is queued, not when the reply
                    // arrives, so it disappears before the list changes.
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(root);
                        refreshLayout.setRefreshing(false);
                    } else {
                        Constants.showNoInternet(getContext(),getString(R.string.str_nointernet));
                        refreshLayout.setRefreshing(false);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return root;
    }

    private void initComponent(View root) {
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        et_search = (EditText) root.findViewById(R.id.et_search);
        clear_srch = (ImageButton) root.findViewById(R.id.bt_clear);
        clear_srch.setOnClickListener(view -> {
            // Setting empty text fires the watcher, which rebuilds the full list with a click
            // listener.
            et_search.setText("");
        });
        // Each of the three callbacks rebuilds the adapter, so one keystroke rebuilds it three
        // times; beforeTextChanged still sees the old text, so only the later two calls reflect
        // the new query.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateTextRecylerView(root);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextRecylerView(root);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateTextRecylerView(root);
            }
        });
    }
    public static Fragment_Tax newInstance() {
        Fragment_Tax fragment = new Fragment_Tax();
        return fragment;
    }

    /**
     * Uses the full cached list when the box is empty and a filtered copy from filterValue
     * otherwise, replacing both adapter and layout manager each time. For example, with five
     * cached taxes and the query "18", only rows whose TaxName contains "18" ignoring case remain.
     */
    private void updateTextRecylerView(View root) {
        if (et_search.getText().toString().isEmpty() || et_search.getText().toString().equalsIgnoreCase("")) {
            mAdapter = new AdapterListExpand_Tax(this,getContext(), common_result);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        } else {
            mAdapter = new AdapterListExpand_Tax(this,getContext(), filterValue(common_result, et_search.getText().toString()));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        }

        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterListExpand_Tax.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterListExpand_Tax.OriginalViewHolder view, GST obj, int position, List<GST> common_result) {
                try {
                    LoadEditPopup(common_result,root,position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void AutoRefreshList(View root) {
        // Sets up a self-repeating task. The first load runs 2 * 60 * 1000 = 120000 ms (two
        // minutes) after this call, and each run schedules the next one two minutes later until
        // onPause, onStop or onDestroy removes the callbacks.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Loadvalues(root);
                timerHandler.postDelayed(this, 2 * 60 * 1000);
            }
        };
        timerHandler.postDelayed(timerRunnable, 2 * 60 * 1000);
    }
    public void LoadEditPopup(List<GST> common_result,View root,int position)
    {
        try {

            // The edit dialog is not cancelable, so it closes only through the close button or
            // after the server answers 200 to an update.
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_tax);
            dialog.setCancelable(false);

            // The dialog window's current attributes are copied and then given full width with
            // wrapped height; these params are applied just before show at the end of the method.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.copyFrom(dialog.getWindow().getAttributes());

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;


            taxName = (AppCompatEditText) dialog.findViewById(R.id.tax_name);
            taxPercentage = (AppCompatEditText) dialog.findViewById(R.id.tax_percentage);
            cgst = dialog.findViewById(R.id.cgst);
            sgst = dialog.findViewById(R.id.sgst);
            igst = dialog.findViewById(R.id.igst);
            cess = dialog.findViewById(R.id.cess);
            btClose = dialog.findViewById(R.id.bt_close);
            btnClear = dialog.findViewById(R.id.btn_clear);
            btnSave = dialog.findViewById(R.id.btn_save);

            // The tax entry layout is reused for editing, with the save button relabelled Update
            // and Clear hidden.
            btnSave.setText("Update");

            btnClear.setVisibility(View.GONE);

            // The record's ID is captured here, so the later update targets this row even if a
            // reload replaces the lists in the meantime.
            GST g = common_result.get(position);
            int taxidu = g.TaxID;
            taxName.setText(g.TaxName);
            taxPercentage.setText(String.valueOf(g.TaxPercentage));
            cgst.setText(g.CGST);
            sgst.setText(g.SGST);
            igst.setText(g.IGST);
            cess.setText(g.Cess);


            taxName.setOnEditorActionListener((v, actionId, event) -> {
                // IME_NULL is the action reported for an Enter key press, so pressing Enter in the
                // name field submits the same way as tapping Update.
                if (actionId == R.id.btn_save || actionId == EditorInfo.IME_NULL) {
                    btnSave.performClick();
                    return true;
                }
                return false;
            });

            btClose.setOnClickListener(view -> dialog.dismiss());

             btnSave
                .setOnClickListener(view -> {
            // Validation runs before the confirmation dialog, so an empty name or percentage only
            // marks the fields and shows a toast, and no request is sent.
            if (CheckValidation()){
            Dialog dialog1 = new Dialog(getContext());
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_confiramtion);
            dialog1.setCancelable(false);

            WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams();

            layoutParams1.copyFrom(dialog1.getWindow().getAttributes());

            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            TextView content = (TextView) dialog1.findViewById(R.id.content);
            content.setText("Are you sure want to Update Tax?");
            dialog1.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                 @Override
                  public void onClick(View view) {
                   dialog1.dismiss();
                          }
                 });
            dialog1.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                    // The confirmation dialog closes at once, but the edit dialog stays open until
                    // the server replies with code 200.
                    dialog1.dismiss();
                     try {
                         // Every value is sent as a string. Name and percentage are trimmed, the
                         // four split fields are sent as typed, and IsActive is always 1.
                         HashMap<String,String> input = new HashMap<>();
                         input.put("TaxID",String.valueOf(taxidu));
                         input.put("TaxName", taxName.getText().toString().trim());
                         input.put("TaxPercentage",taxPercentage.getText().toString().trim());
                         input.put("CGST", cgst.getText().toString());
                         input.put("SGST", sgst.getText().toString());
                         input.put("IGST", igst.getText().toString());
                         input.put("Cess", cess.getText().toString());
                         input.put("CreatedUserID", String.valueOf(Constants.UserID));
                         input.put("HeadOfficeID", Constants.HeadofficeID);
                         input.put("IsActive", String.valueOf(1));

                         ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
                         apiInterface.updateTaxMaster(input).enqueue(new Callback<BResponse>() {
                             @Override
                             public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                 // Only HTTP 200 closes the edit popup and shows the info dialog;
                                 // any other code, or a failed call, leaves the popup open as it
                                 // was.
                                 if (response.code() == 200) {
                                     BResponse result = response.body();
                                     dialog.dismiss();
                                     Dialog success_dialog = new Dialog(getContext());
                                     success_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                     success_dialog.setContentView(R.layout.dialog_info);
                                     success_dialog.setCancelable(false);

                                     WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                                     layoutParams.copyFrom(success_dialog.getWindow().getAttributes());

                                     layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                                     layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                     ImageView icon = (ImageView) success_dialog.findViewById(R.id.icon);

                                     TextView title = (TextView) success_dialog.findViewById(R.id.title);
                                     title.setText("Info");

                                     TextView content = (TextView) success_dialog.findViewById(R.id.content);
                                     content.setText("Tax updated successfully...");

                                     LinearLayout action = (LinearLayout) success_dialog.findViewById(R.id.lyt_action);
                                     AppCompatButton btNo = (AppCompatButton) success_dialog.findViewById(R.id.btn_no);
                                     btNo.setVisibility(View.GONE);

                                     AppCompatButton btYes = (AppCompatButton) success_dialog.findViewById(R.id.btn_yes);
                                     btYes.setText("OK");

                                     success_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                             success_dialog.dismiss();
                                             // The reload starts only after the user taps OK, so
                                             // the list keeps the old values while the info dialog
                                             // is showing.
                                             Loadvalues(root);

                                            }
                                         });
                                     success_dialog.getWindow().setAttributes(layoutParams);
                                     success_dialog.show();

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
                dialog1.getWindow().setAttributes(layoutParams1);
                dialog1.show();
            }
            else {
              Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
            }
            });
                dialog.getWindow().setAttributes(layoutParams);
                dialog.show();
        } catch (Exception e) {
         e.printStackTrace();
        }
    }
    /**
     * Both fields are checked even when the first one fails, so each empty field gets its own
     * error mark. The text is not trimmed before isEmpty, so a value made only of spaces passes.
     */
    private boolean CheckValidation() {
        boolean flag = true;
        if (taxName.getText().toString().isEmpty()){
         flag = false;
         taxName.setError("Required");
        }
        if (taxPercentage.getText().toString().isEmpty()){
            flag = false;
            taxPercentage.setError("Required");
        }
        return flag;
    }

    public void Loadvalues(View root)
    {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        // HeadofficeID must be a numeric string, or parseInt throws before any request is sent.
        apiInterface.getGst(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<GST>>() {
            @Override
            public void onResponse(Call<List<GST>> call, Response<List<GST>> response) {
                if (response.code() == 200)
                {
                    List<GST> common_data = response.body();
                    // The cache gets a fresh copy for searching, while the adapter is given the
                    // response list itself. The adapter shows every row even if the search box
                    // holds text, until that text next changes.
                    common_result = new ArrayList<>();
                    common_result.addAll(common_data);
                    mAdapter = new AdapterListExpand_Tax(Fragment_Tax.this, root.getContext(), common_data);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new AdapterListExpand_Tax.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterListExpand_Tax.OriginalViewHolder view, GST obj, int position, List<GST> common_result) {
                            try {
                                LoadEditPopup(common_result,root,position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // The count shows the size of the full response, not of any filtered view.
                    totalCount.setText("TotalCount: " + common_data.size());
                }
            }
            @Override
            public void onFailure(Call<List<GST>> call, Throwable t) {
            }
        });
    }

    /**
     * This writes the static field, so the fragment_masters passed in most recently, by any
     * instance, is the one all instances use.
     */
    public void addFragment(Fragment_Masters fragment_masters) {
        this.fragment_masters = fragment_masters;
    }
    /**
     * Returns a new list, and a blank or all-space query gives an empty list rather than
     * everything. For example, the query " Gst " becomes "gst" and matches TaxName "CGST 9%",
     * because "cgst 9%" contains "gst".
     */
    public List<GST> filterValue(List<GST> strModelList, String searchText) {
        List<GST> filterModelList = new ArrayList<>();
        if (!searchText.trim().isEmpty()) {
            for (int i = 0; i < strModelList.size(); i++) {
                if (strModelList.get(i).TaxName.trim().toLowerCase().contains(searchText.trim().toLowerCase())) {
                    filterModelList.add(strModelList.get(i));
                }
            }
        }
        return filterModelList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where AutoRefreshList never ran. Removing
        // callbacks when nothing is posted does nothing.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the callbacks are removed here, nothing in this class posts the timer again on
        // resume, so auto-refresh stays off until AutoRefreshList is called again.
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
