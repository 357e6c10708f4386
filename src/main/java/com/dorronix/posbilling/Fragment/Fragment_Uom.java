/*
 * Lists units of measure fetched from the server for the head office, filters them by name as the
 * user types, and opens an edit dialog when a row is tapped. The fetched list lives in the static
 * common_result, so it outlives a single fragment instance. onCreateView fetches only when that
 * list is empty and otherwise rebinds the cached copy. Loadvalues replaces the list and calls
 * loadData to rebuild the adapter, and a successful update leads back through these two methods.
 * The add button hands off to a Fragment_Masters that addFragment must have stored beforehand.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import com.dorronix.posbilling.Adapter.AdapterListExpand_Uom;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.UOM;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Uom extends Fragment {
    private View parentView;
    private FastScrollRecyclerView recyclerView;
    /**
     * Static, so every instance shares it and a new view can reuse it without a network call; each
     * successful load replaces it rather than clearing it.
     */
    static List<UOM> common_result = new ArrayList<>();
    EditText et_search;
    ImageButton clear_srch;
    TextView totalCount;
    NestedScrollView nestedScrollView;
    ImageButton btClose;
    ImageButton addBtn;
    AppCompatEditText edtUomName;
    AppCompatEditText description;
    AppCompatButton btnClear;
    AppCompatButton btnSave;
    LinearLayout lytForm;
    Button btSave;
    SwipeRefreshLayout refreshLayout;
    /**
     * Static and set only through addFragment; the add button's click handler reads it without a
     * null check, so addFragment has to run before that button is tapped.
     */
    static Fragment_Masters fragment_masters;
    Handler timerHandler;
    Runnable timerRunnable;
    private AdapterListExpand_Uom mAdapter;

    /**
     * Must run after recyclerView has been found in onCreateView, since its first step sets that
     * view's layout manager.
     */
    private void initComponent(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        et_search = view.findViewById(R.id.et_search);

        clear_srch = view.findViewById(R.id.bt_clear);
        clear_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher below, which then restores the full
                // unfiltered list.
                et_search.setText("");
            }
        });

        // All three callbacks rebuild the adapter from the current text. beforeTextChanged still
        // sees the old text, so the afterTextChanged call, which sees the new text, decides what
        // stays on screen.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTextRecylerView(view);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTextRecylerView(view);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateTextRecylerView(view);
            }
        });
    }

    /**
     * Binds the full cached list and updates the count. The click listener receives the adapter's
     * own list, so pos indexes the same list the tapped row came from.
     */
    private void loadData(final View view) {
        mAdapter = new AdapterListExpand_Uom(this, view.getContext(), common_result);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterListExpand_Uom.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterListExpand_Uom.OriginalViewHolder holder, UOM obj, int pos, List<UOM> list) {
                try {
                    LoadEditPopup(list, view, pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Counts the full cached list; the search filter never updates this label.
        totalCount.setText("TotalCount: " + common_result.size());
    }

    public Fragment_Uom() {
        // Required empty public constructor
    }

    public static Fragment_Uom newInstance() {
        Fragment_Uom f = new Fragment_Uom();
        return f;
    }

    /**
     * An empty box shows common_result and any other text shows filterValue's result. A new
     * adapter and layout manager are created each time, so the click listener has to be attached
     * again. A query made only of spaces is not empty here, yet filterValue returns no rows for
     * it.
     */
    private void updateTextRecylerView(View view) {
        if (et_search.getText().toString().isEmpty() || et_search.getText().toString().equalsIgnoreCase("")) {
            mAdapter = new AdapterListExpand_Uom(this, getContext(), common_result);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter = new AdapterListExpand_Uom(this, getContext(), filterValue(common_result, et_search.getText().toString()));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new AdapterListExpand_Uom.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterListExpand_Uom.OriginalViewHolder holder, UOM obj, int pos, List<UOM> list) {
                try {
                    LoadEditPopup(list, view, pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Schedules Loadvalues every 120000 ms (1000 * 60 * 2). The runnable re-posts itself after
     * each run, so it repeats until removeCallbacks runs. Calling this twice replaces timerHandler
     * and timerRunnable, and only the latest runnable can then be removed.
     */
    public void AutoRefreshList(View view) {
        // Refreshtimer
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Loadvalues(view);
                timerHandler.postDelayed(this, 1000 * 60 * 2);
            }
        };
        timerHandler.postDelayed(timerRunnable, 1000 * 60 * 2);
    }

    /**
     * Only the name is required; the description may be empty. It reads the edtUomName field,
     * which points at the name box of the most recently opened dialog.
     */
    public boolean CheckValidation() {
        boolean val = true;
        if (edtUomName.getText().toString().isEmpty()) {
            edtUomName.setError("Required");
            edtUomName.requestFocus();
            val = false;
        }
        return val;
    }

    /**
     * Reuses the add-form layout as an edit form: the save button is relabelled Update and Clear
     * is hidden. pos must index list, which is the filtered list while a search is active. The
     * flow is validation, then a yes/no confirmation, then the update call, then an info dialog
     * whose OK reloads the list.
     */
    public void LoadEditPopup(List<UOM> list, View vv, int pos) {
        try {
            final Dialog navDialog = new Dialog(getContext());
            navDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            navDialog.setContentView(R.layout.activity_mstr_uom);
            navDialog.setCancelable(false);

            // Full width lets the form span the screen. These params take effect only when
            // setAttributes applies them at the end, just before show.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(navDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            btClose = navDialog.findViewById(R.id.bt_close);
            edtUomName = (AppCompatEditText) navDialog.findViewById(R.id.uom_name);
            description = (AppCompatEditText) navDialog.findViewById(R.id.description);
            btnClear = (AppCompatButton) navDialog.findViewById(R.id.btn_clear);
            btnSave = (AppCompatButton) navDialog.findViewById(R.id.btn_save);
            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);

            UOM obj = list.get(pos);
            // Captured as final so the nested callbacks send the id of the row that was tapped,
            // even if another dialog later reassigns the shared view fields.
            final int UOMID = obj.UOMID;
            edtUomName.setText(obj.UOMName);
            description.setText(obj.Descriptions);

            edtUomName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // IME_NULL is the action the Enter key reports. Routing it to performClick
                    // sends the keyboard path through the same validation and confirmation as a
                    // tap.
                    if ((actionId == R.id.btn_save) || (actionId == EditorInfo.IME_NULL)) {
                        btnSave.performClick();
                        return true;
                    }
                    return false;
                }
            });

            btClose.setOnClickListener(view -> {
                navDialog.dismiss();
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When validation fails, CheckValidation has already marked the name field
                    // with an error and focused it; the toast adds a general message.
                    if (CheckValidation()) {
                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_confiramtion);
                        dialog.setCancelable(false);

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        TextView content = (TextView) dialog.findViewById(R.id.content);
                        content.setText("Are you sure want to Update UOM?");

                        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                try {
                                    // Sends the edited name and description with the captured
                                    // UOMID, Constants.UserID and the head office id.
                                    // Integer.parseInt needs that id to be numeric, and a
                                    // NumberFormatException is caught below. The call is
                                    // asynchronous, so the confirmation dialog is already
                                    // dismissed when the response arrives.
                                    ApiClient.getClient(getContext()).create(ApiInterface.class).updateUOMMaster(UOMID, edtUomName.getText().toString(), description.getText().toString(), Constants.UserID, Integer.parseInt(Constants.HeadofficeID), 1).enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                            // Only status 200 closes the form and shows the
                                            // success dialog. Any other status, or onFailure,
                                            // leaves the form open with no message.
                                            if (response.code() == 200) {
                                                BResponse model = response.body();
                                                navDialog.dismiss();
                                                final Dialog dialog = new Dialog(getContext());
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_info);
                                                dialog.setCancelable(false);

                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(dialog.getWindow().getAttributes());
                                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                                ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
                                                TextView txt_title = (TextView) dialog.findViewById(R.id.title);
                                                txt_title.setText("Info");

                                                TextView content = (TextView) dialog.findViewById(R.id.content);
                                                content.setText("UOM updated successfully...");

                                                LinearLayout lyt_action = (LinearLayout) dialog.findViewById(R.id.lyt_action);
                                                AppCompatButton btnNo = (AppCompatButton) dialog.findViewById(R.id.btn_no);
                                                btnNo.setVisibility(View.GONE);

                                                AppCompatButton btnYes = (AppCompatButton) dialog.findViewById(R.id.btn_yes);
                                                btnYes.setText("OK");
                                                dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                        // Reloading replaces common_result and rebinds the
                                                        // full list, so a filter typed earlier is not
                                                        // applied again until the search text changes.
                                                        Loadvalues(vv);
                                                    }
                                                });

                                                dialog.getWindow().setAttributes(lp);
                                                dialog.show();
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

                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                    } else {
                        Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            navDialog.getWindow().setAttributes(lp);
            navDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches all units for the head office asynchronously. On status 200 it swaps in a fresh list
     * and rebuilds the adapter through loadData; any other status or a failure keeps the old
     * cached list. view is only passed on to loadData.
     */
    public void Loadvalues(final View view) {
        ApiClient.getClient(getContext()).create(ApiInterface.class).getUom(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<UOM>>() {
            @Override
            public void onResponse(Call<List<UOM>> call, Response<List<UOM>> response) {
                if (response.code() == 200) {
                    List<UOM> list = response.body();
                    // A new list rather than clear(), so an adapter still bound to the old list
                    // keeps its rows until loadData replaces it.
                    common_result = new ArrayList<>();
                    common_result.addAll(list);
                    loadData(view);
                }
            }

            @Override
            public void onFailure(Call<List<UOM>> call, Throwable t) {
            }
        });
    }

    public void addFragment(Fragment_Masters fragment_masters) {
        Fragment_Uom.fragment_masters = fragment_masters;
    }

    /**
     * Case-insensitive substring match on the trimmed UOMName, with surrounding spaces removed
     * from the query. For example " kg" matches "KG Box" but not "Litre". A blank query returns an
     * empty list, not the input.
     */
    public List<UOM> filterValue(List<UOM> list, String query) {
        List<UOM> list1 = new ArrayList<>();
        if (!query.trim().isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).UOMName.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                    list1.add(list.get(i));
                }
            }
        }
        return list1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The update, price-modification and filter controls in this layout are hidden below
        // because this list does not use them.
        View view = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        try {
            recyclerView = view.findViewById(R.id.recyclerView);
            refreshLayout = view.findViewById(R.id.refresh_Layout);

            totalCount = (TextView) view.findViewById(R.id.total_count);
            (view.findViewById(R.id.update)).setVisibility(View.GONE);
            addBtn = view.findViewById(R.id.add_btn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment_masters.LoadPopup_Uom(view);
                }
            });
            (view.findViewById(R.id.price_modificaiton_layout)).setVisibility(View.GONE);
            (view.findViewById(R.id.filter)).setVisibility(View.GONE);

            initComponent(view);

            /*API Call*/
            if (common_result.size() == 0) { //first time
                // An empty cache triggers a fetch, whether this is the first load or an earlier
                // load returned no rows; otherwise the cached list is rebound without a request.
                Loadvalues(view);
            } else {
                loadData(view);
            }

            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark, android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(view);
                        // setRefreshing(false) runs right after the request is queued, so the
                        // spinner stops before the response arrives.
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
        // The timer is stopped in onPause, onStop and onDestroy alike. Any of them ends the
        // two-minute reload, and the null check covers the case where AutoRefreshList never
        // ran.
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
}
