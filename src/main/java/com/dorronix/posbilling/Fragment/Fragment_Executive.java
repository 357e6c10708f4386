/*
 * Shows the head office's executives in a searchable, swipe-refreshable list and lets the user
 * rename one through an edit dialog. The list is fetched by Loadvalues into the static
 * common_result, and loadData or updateTextRecylerView then build a new adapter over it or over a
 * filtered copy. Tapping an item opens LoadEditPopup, which validates, asks for confirmation,
 * posts the update and reloads the list once the user acknowledges success. The add button hands
 * off to the Fragment_Masters instance registered through addFragment, so addFragment must run
 * before that button is tapped.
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

import com.dorronix.posbilling.Adapter.AdapterListExpand_Executive;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Executive;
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

public class Fragment_Executive extends Fragment {
    /**
     * Static, so the fetched list outlives this fragment instance; onCreateView reuses it when
     * non-empty instead of calling the server again. Loadvalues replaces the reference rather than
     * clearing it.
     */
    static List<Executive> common_result = new ArrayList<>();
    EditText et_search;
    private View parent_view;
    private FastScrollRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView totalCount;
    Handler timerHandler;
    Runnable timerRunnable;
    /**
     * Static and set only by addFragment; it stays null until then, and the add button's click
     * handler dereferences it.
     */
    static Fragment_Masters fragment_masters;
    ImageButton clear_srch, addBtn;
    private AdapterListExpand_Executive mAdapter;

    /**
     * Needs recyclerView already assigned, which onCreateView does before calling this; it also
     * wires the clear button and live search.
     */
    private void initComponent(View Vew) {
        recyclerView.setLayoutManager(new LinearLayoutManager(Vew.getContext()));
        et_search = Vew.findViewById(R.id.et_search);
        this.clear_srch = (ImageButton) Vew.findViewById(R.id.bt_clear);

        this.clear_srch.setOnClickListener((View.OnClickListener) view -> {
            // Setting empty text fires the watcher below, which rebuilds the adapter over the full
            // common_result.
            et_search.setText("");
        });

        // All three callbacks call updateTextRecylerView, so one keystroke rebuilds the adapter
        // three times. beforeTextChanged runs while the field still holds the old text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateTextRecylerView(Vew);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                updateTextRecylerView(Vew);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateTextRecylerView(Vew);
            }
        });
    }

    /**
     * Builds an adapter over the whole common_result, ignoring any text in the search box, so a
     * reload after an update shows the unfiltered list.
     */
    private void loadData(View v) {
        mAdapter = new AdapterListExpand_Executive(Fragment_Executive.this, v.getContext(), common_result);
        this.recyclerView.setAdapter(mAdapter);
        // LoadEditPopup indexes the list passed to this listener with the given position, so both
        // must come from the same adapter.
        mAdapter.setOnItemClickListener((view, obj, position, list) -> {
            try {

                LoadEditPopup(list, v, position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Counts the full list, e.g. 25 executives gives "TotalCount: 25". Filtering does not
        // update this label.
        totalCount.setText("TotalCount: " + common_result.size());
    }

    public static Fragment_Executive newInstance() {
        Fragment_Executive executiveFragment = new Fragment_Executive();
        return executiveFragment;
    }

    /**
     * Empty search text shows all of common_result; otherwise filterValue gives a case-insensitive
     * substring match. A whitespace-only query takes the else branch, and filterValue returns an
     * empty list for it, so nothing is shown.
     */
    private void updateTextRecylerView(View Vew) {
        if (et_search.getText().toString().isEmpty() || et_search.getText().toString().equalsIgnoreCase("")) {
            mAdapter = new AdapterListExpand_Executive(Fragment_Executive.this, getContext(), common_result);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.recyclerView.setAdapter(mAdapter);
        } else {

            mAdapter = new AdapterListExpand_Executive(Fragment_Executive.this, getContext(), filterValue(common_result, et_search.getText().toString()));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.recyclerView.setAdapter(mAdapter);
        }

        // Listener is reattached because each call above creates a fresh adapter without one.
        mAdapter.setOnItemClickListener((view, obj, position, list) -> {
            try {

                LoadEditPopup(list, Vew, position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the parent_view field, which is never assigned; the refresh listener
        // below captures the local.
        View parent_view = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        try {

            recyclerView = (FastScrollRecyclerView) parent_view.findViewById(R.id.recyclerView);
            refreshLayout = parent_view.findViewById(R.id.refresh_Layout);
            totalCount = parent_view.findViewById(R.id.total_count);
            // Hides controls in the shared layout that have no use on this screen.
            parent_view.findViewById(R.id.update).setVisibility(View.GONE);
            addBtn = parent_view.findViewById(R.id.add_btn);

            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Throws NullPointerException if addFragment has not been called yet.
                    fragment_masters.LoadPopup_Executive(view);
                }
            });
            parent_view.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);
            parent_view.findViewById(R.id.filter).setVisibility(View.GONE);
            initComponent(parent_view);
            // Empty cache triggers a network fetch; loadData then runs from the response callback
            // rather than here.
            if (common_result.size() == 0) {
                Loadvalues(parent_view);
            } else {
                loadData(parent_view);
            }
            refreshLayout.setColorSchemeResources(
                    android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    // With no connection, only a message is shown and the cached list stays as it
                    // was.
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(parent_view);
                        // Cleared as soon as the request is queued, so the spinner stops before
                        // the new list arrives.
                        refreshLayout.setRefreshing(false);
                    } else {
                        Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
            return parent_view;

        } catch (Exception e) {
            e.printStackTrace();
            return parent_view;
        }
    }

    ImageButton btClose;
    Button btSave;
    AppCompatAutoCompleteTextView edtExecutiveName;
    AppCompatButton btnClear, btnSave;
    LinearLayout lytForm;
    NestedScrollView nestedScrollView;

    /**
     * Schedules Loadvalues every 120000 ms (2 minutes), first run after one delay. The runnable
     * re-posts itself, so it repeats until onPause, onStop or onDestroy removes it; calling this
     * twice replaces the field, and removeCallbacks then only stops the newest runnable.
     */
    public void AutoRefreshList(View parent_view) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Loadvalues(parent_view);
                timerHandler.postDelayed(this, 120000); //every 2Min
            }
        };
        timerHandler.postDelayed(timerRunnable, 120000);  //start after first 2Min
    }

    /**
     * The check reads edtExecutiveName as set by the most recently opened edit dialog.
     */
    public boolean CheckValidation() {
        if (edtExecutiveName.getText().toString().isEmpty()) {
            edtExecutiveName.setError("Required");
            edtExecutiveName.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Builds a full-width edit dialog for list.get(position). The id and starting name are read
     * once here, and the saved name is read from edtExecutiveName when Yes is pressed. The width
     * set on lp only takes effect in setAttributes just before show.
     */
    public void LoadEditPopup(List<Executive> list, View vv, int position) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.executive_layout);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            btClose = (ImageButton) dialog.findViewById(R.id.bt_close);
            // Stored in a field so CheckValidation can read it; opening a second dialog repoints
            // the field to the newer dialog's view.
            edtExecutiveName = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.edt_brand_name);
            btnClear = (AppCompatButton) dialog.findViewById(R.id.btn_clear);
            btnSave = (AppCompatButton) dialog.findViewById(R.id.btn_save);
            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);
            edtExecutiveName = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.edt_brand_name);
            // Throws IndexOutOfBoundsException for a position outside list; the catch below only
            // logs it and no dialog appears.
            Executive executive = list.get(position);
            String executiveId = String.valueOf(executive.ExecutiveID);

            edtExecutiveName.setText(executive.ExecutiveName);
            edtExecutiveName.setOnEditorActionListener((v, id, event) -> {
                // IME_NULL is the id reported for a hardware Enter key, so pressing Enter behaves
                // like tapping Update.
                if ((id == R.id.btn_save || id == EditorInfo.IME_NULL)) {
                    btnSave.performClick();
                    return true;
                }
                return false;
            });
            btClose.setOnClickListener(v -> dialog.dismiss());
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name stops here with a field error plus a toast; a name of only
                    // spaces passes, and trim() later sends it as empty.
                    if (CheckValidation()) {
                        final Dialog confirmDialog = new Dialog(getContext());
                        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confirmDialog.setContentView(R.layout.dialog_confiramtion);
                        confirmDialog.setCancelable(false);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(confirmDialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        TextView text = (TextView) confirmDialog.findViewById(R.id.content);
                        text.setText("Are you sure want to Update Executive?");
                        (confirmDialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        (confirmDialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmation closes before the request, and the edit dialog
                                // stays open until a 200 response arrives.
                                confirmDialog.dismiss();
                                try {
                                    // IsActive is always sent as "1", so an update from this
                                    // screen always leaves the record active. CreatedID and
                                    // HeadofficeID come from the static session values in
                                    // Constants.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("ExecutiveID", executiveId);
                                    params.put("ExecutiveName", edtExecutiveName.getText().toString().trim());
                                    params.put("CreatedID", String.valueOf(Constants.UserID));
                                    params.put("HeadofficeID", Constants.HeadofficeID);
                                    params.put("IsActive", "1");

                                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                    Call<BResponse> call = apiService.updateExecutive(params);
                                    call.enqueue(new Callback<BResponse>() {

                                        @Override
                                        public void onFailure(Call<BResponse> call, Throwable t) {
                                            // The edit dialog stays open after a failure, so the
                                            // user can retry Update.
                                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                            // Only HTTP 200 counts as success; any other status
                                            // gets no message and leaves the edit dialog open.
                                            if (response.code() == 200) {
                                                BResponse bResponse = response.body();
                                                // The edit dialog is closed only now, after the
                                                // server accepted the change.
                                                dialog.dismiss();
                                                final Dialog success_dialog = new Dialog(getContext());
                                                success_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                success_dialog.setContentView(R.layout.dialog_info);
                                                success_dialog.setCancelable(false);
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(success_dialog.getWindow().getAttributes());
                                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                ImageView ivStatus = (ImageView) success_dialog.findViewById(R.id.icon);
                                                TextView text = (TextView) success_dialog.findViewById(R.id.title);
                                                text.setText("Info");
                                                text = (TextView) success_dialog.findViewById(R.id.content);
                                                text.setText("Executive updated successfully...");
                                                final LinearLayout lyt_action = (LinearLayout) success_dialog.findViewById(R.id.lyt_action);
                                                (success_dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
                                                AppCompatButton btnYes = (AppCompatButton) success_dialog.findViewById(R.id.btn_yes);
                                                btnYes.setText("OK");
                                                (success_dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        success_dialog.dismiss();
                                                        // Reload happens after OK rather than at once, so
                                                        // the list refreshes only after the user
                                                        // acknowledges the message.
                                                        Loadvalues(vv);
                                                    }
                                                });
                                                success_dialog.getWindow().setAttributes(lp);
                                                success_dialog.show();
                                            }
                                        }
                                    });
                                } catch (Exception E) {
                                    E.printStackTrace();
                                }

                            }
                        });
                        confirmDialog.getWindow().setAttributes(lp);
                        confirmDialog.show();
                    } else {
                        Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Loadvalues(View v) {
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if HeadofficeID is not numeric. Callers
        // outside onCreateView's try block get no catch.
        Call<List<Executive>> call = apiService.getExecutive(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Executive>>() {

            @Override
            public void onFailure(Call<List<Executive>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<List<Executive>> call, Response<List<Executive>> response) {
                if (response.code() == 200) {
                    // A 200 response with an empty JSON array yields an empty list, making the
                    // count zero; a null body would make addAll throw.
                    List<Executive> Result = response.body();
                    // A new list replaces the old one, so any adapter still holding the previous
                    // reference keeps showing stale rows until loadData sets a new one.
                    common_result = new ArrayList<>();
                    common_result.addAll(Result);
                    loadData(v);
                }
            }
        });
    }

    /**
     * Writes a static field, so the most recently registered Fragment_Masters serves every
     * instance of this fragment.
     */
    public void addFragment(Fragment_Masters fragment_masters) {
        Fragment_Executive.fragment_masters = fragment_masters;
    }

    //==============================>Search Start

    public List<Executive> filterValue(List<Executive> filterValue_Array, String filterValue_PassedByUser) {
        // Returns a new list and never changes the input; matching trims and lowercases both
        // sides, so the query " REP " matches a name "Sales Rep". Each ExecutiveName must be
        // non-null since trim() is called on it.
        List<Executive> spData_display = new ArrayList<>();
        // A blank or whitespace-only query returns an empty list, not the full input.
        if (!filterValue_PassedByUser.trim().isEmpty()) {
            for (int k = 0; k < filterValue_Array.size(); k++) {
                if ((filterValue_Array.get(k).ExecutiveName.trim().toLowerCase()).contains(filterValue_PassedByUser.trim().toLowerCase())) {
                    spData_display.add(filterValue_Array.get(k));
                }
            }
        }
        return spData_display;
    }
    //============================>Search End

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a view where AutoRefreshList was never called.
        if (timerHandler != null) {
            // Stops pending auto-refresh posts so no fetch runs for a destroyed fragment.
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callbacks here means auto-refresh does not resume on its own after the
        // fragment is shown again; AutoRefreshList must be called again.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the removal done in onPause; a second removeCallbacks with nothing pending has
        // no effect.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }
}
