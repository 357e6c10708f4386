/*
 * Shows one head office's brands in a searchable, pull-to-refresh list and lets the user rename a
 * brand through a popup. Loadvalues fetches the list from the server and stores it in the static
 * common_result cache. loaddata then binds that cache to a new adapter. Because the cache is
 * static, a recreated fragment that finds it non-empty binds it at once and skips the fetch.
 * Typing in the search box rebuilds the adapter from a filtered copy of the cache, and tapping a
 * row opens LoadEditPopup, which confirms, sends the update and refetches on OK. The add button
 * calls the Fragment_Masters host, which must first be set through addFragment.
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

import com.dorronix.posbilling.Adapter.AdapterListExpand_Brand;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Brand extends Fragment  {
    private FastScrollRecyclerView recyclerView;
    private AdapterListExpand_Brand mAdapter;
    private View parent_view;
    /**
     * Brand cache shared by every instance of this class; each successful fetch replaces it with a
     * new list, which is then rebound through loaddata.
     */
    static List<Brand> common_result = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    Handler timerHandler;
    Runnable timerRunnable;
    TextView totalCount;
    EditText et_search;
    ImageButton clear_srch, addBtn;
    ImageButton btClose;
    AppCompatAutoCompleteTextView edtBrandName;
    AppCompatButton btnClear, btnSave;
    LinearLayout lytForm;
    NestedScrollView nestedScrollView;
    Button btSave;
    /**
     * Static, so the host set through addFragment is shared by all instances; the add button calls
     * into it.
     */
    static Fragment_Masters fragment_masters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The update, price modification and filter views in this layout are hidden below; this
        // screen uses the list, search box, count and add button.
        View v = inflater.inflate(R.layout.activity_form_registrationview, container, false);
        try {
            recyclerView = v.findViewById(R.id.recyclerView);
            refreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.refresh_Layout);
            v.findViewById(R.id.update).setVisibility(View.GONE);
            totalCount = v.findViewById(R.id.total_count);
            addBtn = v.findViewById(R.id.add_btn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment_masters.LoadPopup_Brands(view);
                }
            });
            v.findViewById(R.id.price_modificaiton_layout).setVisibility(View.GONE);
            v.findViewById(R.id.filter).setVisibility(View.GONE);
            // Runs before the first bind because loaddata needs the layout manager and
            // updateTextRecylerView reads et_search.
            initComponent(v);
            // An empty cache, on a first visit or after an empty server list, leads to a fetch;
            // otherwise the cached brands show at once with no network call.
            if(common_result.size()==0) {
                Loadvalues(v);
            }else {
                loaddata(v);
            }

            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    if (Constants.isNetworkConnected(getActivity())) {
                        // The spinner stops right after the request is queued, not when it
                        // answers, since Loadvalues is asynchronous; the list changes later in its
                        // callback.
                        Loadvalues(v);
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
        return v;
    }

    private void initComponent(View v) {

        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        et_search = (EditText) v.findViewById(R.id.et_search);
        clear_srch = (ImageButton) v.findViewById(R.id.bt_clear);

        // setText("") fires the TextWatcher below, which rebuilds the list from the full cache.
        clear_srch.setOnClickListener((View view) -> {
            et_search.setText("");

        });
        // All three callbacks rebuild the list, so one keystroke builds three adapters; the later
        // two calls leave the list matching the new text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateTextRecylerView(v);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextRecylerView(v);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextRecylerView(v);
            }
        });

    }

    /**
     * Binds the full cache and shows its size, e.g. 12 brands gives "TotalCount: 12". Searching
     * never updates the count, so it reflects the whole cache.
     */
    private void loaddata(View v) {
        mAdapter = new AdapterListExpand_Brand(this,v.getContext(), common_result);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterListExpand_Brand.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterListExpand_Brand.OriginalViewHolder view, Brand obj, int position, List<Brand> table_list_data) {
                try {
                    // The position indexes table_list_data as handed over by the adapter, so that
                    // list and that index must come from the same source.
                    LoadEditPopup(table_list_data,v,position);
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        totalCount.setText("TotalCount: " + common_result.size());
    }

    /**
     * Builds a fragment with no arguments; the host still has to be passed through addFragment.
     */
    public static Fragment_Brand newInstance() {
        Fragment_Brand myFragment= new Fragment_Brand();
        return myFragment;
    }

    private void updateTextRecylerView(View v) {
        // Empty text shows the full cache, anything else shows a filtered copy. Each call makes a
        // new adapter and layout manager, which resets the scroll position, so the click listener
        // has to be attached again below.
        if (!et_search.getText().toString().isEmpty()&&!et_search.getText().toString().equalsIgnoreCase("")) {
            mAdapter = new AdapterListExpand_Brand(this,getContext(), filterValue(common_result, et_search.getText().toString()));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter = new AdapterListExpand_Brand(this,getContext(), common_result);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new AdapterListExpand_Brand.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterListExpand_Brand.OriginalViewHolder view, Brand obj, int position, List<Brand> table_list_data) {
                try {
                    LoadEditPopup(table_list_data,v,position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Refetches every 120000 ms (two minutes), and the runnable reposts itself after each fetch. A
     * second call replaces timerHandler and timerRunnable, after which the lifecycle methods can
     * only remove the newest loop.
     */
    public void AutoRefreshList(View v) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Loadvalues(v);
                timerHandler.postDelayed(this,  120000L);
            }
        };
        timerHandler.postDelayed(timerRunnable,  120000L);
    }

    /**
     * Checks only that the name is non-empty, so a name of spaces passes. It reads the field from
     * the latest popup, so it works only after LoadEditPopup has run.
     */
    public boolean CheckValidation() {
        if (edtBrandName.getText().toString().isEmpty()) {
            edtBrandName.setError("Required");
            edtBrandName.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Opens a non-cancelable edit dialog prefilled with the chosen brand. Update asks for
     * confirmation before sending updateBrand. The dialog's views are kept in fields, so the most
     * recent popup owns them.
     */
    public   void LoadEditPopup(List<Brand> table_list_data,View v,int position)
    {
        try
        {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_brand);
            dialog.setCancelable(false);
            // These params are applied just before show, so the dialog opens at full width with
            // wrapped height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            btClose = (ImageButton) dialog.findViewById(R.id.bt_close);
            edtBrandName = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.edt_brand_name);
            btnClear = (AppCompatButton) dialog.findViewById(R.id.btn_clear);
            btnSave = (AppCompatButton) dialog.findViewById(R.id.btn_save);
            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);

            edtBrandName = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.edt_brand_name);
            Brand login = table_list_data.get(position);
            // Taken when the popup opens, so a reload while it is open does not change which brand
            // gets updated; it is parsed back to int for the request.
            String BrandID=String.valueOf(login.BrandID);
            edtBrandName.setText(login.BrandName);
            edtBrandName.setOnEditorActionListener((TextView.OnEditorActionListener) (v1, actionId, event) -> {
                // IME_NULL covers the Enter key; either match clicks Update, which still runs
                // validation and confirmation.
                if (actionId == R.id.btn_save || actionId == EditorInfo.IME_NULL) {
                    btnSave.performClick();
                    return true;
                }
                return false;
            });
            btClose.setOnClickListener(view -> {
                dialog.dismiss();

            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation runs before the confirmation dialog exists, so an empty name
                    // never reaches the server.
                    if(CheckValidation()) {
                        Dialog confiramtion_dialog = new Dialog(getContext());
                        confiramtion_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confiramtion_dialog.setContentView(R.layout.dialog_confiramtion);
                        confiramtion_dialog.setCancelable(false);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(confiramtion_dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        TextView txt_content = (TextView) confiramtion_dialog.findViewById(R.id.content);
                        txt_content.setText("Are you sure want to Update Brand?");
                        confiramtion_dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confiramtion_dialog.dismiss();
                            }
                        });
                        confiramtion_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confiramtion_dialog.dismiss();
                                try {
                                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                    // Sends the brand id, the name exactly as typed, the parsed
                                    // head office id, the user id and a literal 1. A non-numeric
                                    // HeadofficeID throws here, the catch below handles it, and no
                                    // request is sent.
                                    Call<BResponse> call = apiService.updateBrand(Integer.parseInt(BrandID),edtBrandName.getText().toString(),Integer.parseInt(Constants.HeadofficeID),Constants.UserID,1);

                                    call.enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                            // Only HTTP 200 counts as success. Any other code does
                                            // nothing visible, and the edit dialog stays open. OK
                                            // reloads the list, which then shows the new name.
                                            if(response.code()==200) {
                                                BResponse resp = response.body();
                                                // The edit dialog closes only on HTTP 200; any other
                                                // outcome leaves it open.
                                                dialog.dismiss();
                                                Dialog dialog_win = new Dialog(getContext());
                                                dialog_win.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog_win.setContentView(R.layout.dialog_info);
                                                dialog_win.setCancelable(false);
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(dialog_win.getWindow().getAttributes());
                                                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                ImageView icon = (ImageView) dialog_win.findViewById(R.id.icon);
                                                TextView txt_title = (TextView) dialog_win.findViewById(R.id.title);
                                                txt_title.setText("Info");
                                                TextView txt_content = (TextView) dialog_win.findViewById(R.id.content);
                                                txt_content.setText("Brand updated successfully...");
                                                LinearLayout lyt_action = (LinearLayout) dialog_win.findViewById(R.id.lyt_action);
                                                ((AppCompatButton) dialog_win.findViewById(R.id.btn_no)).setVisibility(View.GONE);
                                                ((AppCompatButton) dialog_win.findViewById(R.id.btn_yes)).setText("OK");
                                                dialog_win.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog_win.dismiss();
                                                        // This v is the clicked Update button from the
                                                        // enclosing onClick, not the root view; Loadvalues
                                                        // passes it to loaddata, which needs only its
                                                        // context.
                                                        Loadvalues(v);
                                                    }
                                                });
                                                dialog_win.getWindow().setAttributes(lp);
                                                dialog_win.show();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<BResponse> call, Throwable th) {
                                            // Failures show a toast and leave the edit dialog open
                                            // so the user can try again.
                                            Toast.makeText(getContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        confiramtion_dialog.getWindow().setAttributes(lp);
                        confiramtion_dialog.show();

                    }else {
                        // Reached when CheckValidation failed; the error mark and focus are
                        // already on the name field.
                        Toast.makeText(getContext(),"Fill all mandatory fields.. (*) ",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.getWindow().setAttributes(lp);
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void Loadvalues(View v) {
        ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
        // Asks for every brand of the configured head office; the id is parsed from a string on
        // each call.
        Call<List<Brand>> call = apiService.getBrand(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Brand>>() {

            @Override
            public void onResponse(Call<List<Brand>> call, Response<List<Brand>> response) {
                // Only HTTP 200 replaces the cache. Other codes and network failures leave the
                // current list and count as they were.
                if(response.code()==200) {
                    List<Brand> list = response.body();
                    common_result = new ArrayList<>();
                    common_result.addAll(list);
                    loaddata(v);
                }

            }

            @Override
            public void onFailure(Call<List<Brand>> call, Throwable th) {

            }
        });
    }

    /**
     * Writes the static field, so the last caller sets the host for every instance.
     */
    public void addFragment(Fragment_Masters fragment_masters) {
        Fragment_Brand.fragment_masters = fragment_masters;
    }

    /**
     * Matches trimmed names case-insensitively by substring, e.g. " ni " matches "Nike" and
     * "Unilever". Blank or whitespace-only input gives an empty list, not all items, so a search
     * of only spaces shows nothing.
     */
    public List<Brand> filterValue(List<Brand> list, String str) {
        List<Brand> filterList = new ArrayList<>();
        if (!str.trim().isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).BrandName.trim().toLowerCase().contains(str.trim().toLowerCase())) {
                    filterList.add(list.get(i));
                }
            }
        }
        return filterList;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where AutoRefreshList never ran; removing callbacks stops
        // the self-reposting loop.
        if(timerHandler!=null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here ends the refresh as soon as the fragment leaves the foreground, before
        // onStop and onDestroy repeat the same removal.
        if(timerHandler!=null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the removal; removing callbacks that are not queued has no effect, so the repeat
        // is harmless.
        if(timerHandler!=null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

}
