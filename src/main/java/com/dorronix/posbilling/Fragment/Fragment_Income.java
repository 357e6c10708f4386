/*
 * Shows income entries for a date range fetched from a server, with text filtering, a running
 * total, edit and delete dialogs, and PDF export or printing. onCreateView fills both date fields
 * with today's date (unless set before) and calls Loadvalues. Its response replaces common_result,
 * recomputes the total and installs a new MyFilterableAdapter; the search box then filters that
 * adapter, and the filter rewrites the total for the visible rows. The edit button opens
 * showDialog, which reassigns the shared form fields that CheckValidation reads before an update
 * request; a long press opens a delete confirmation. The PDF and print buttons set isPdf or
 * isPrint and pass the storage permission check before createandDisplayPdf writes the file and
 * either prints or opens it.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Cancel;
import com.dorronix.posbilling.Model.GetExpense;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Social;
import com.dorronix.posbilling.Print.PDFPrintDocumentAdapter;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.dorronix.posbilling.pdf.PdfIncome;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the add, search, PDF, print and both date fields itself, through onClick
 * switching on the view id.
 */
public class Fragment_Income extends Fragment implements  View.OnClickListener {
    EditText et_search, remarks;
    /**
     * Static, so one value is shared by every instance of this fragment; it must be set through
     * addFragment before the add button is pressed, since onClick calls LoadPopup_Income on it
     * directly.
     */
    static Fragment_Account_Masters fragment_account_master;
    private MyFilterableAdapter mAdapter;
    private FastScrollRecyclerView recyclerView;
    private View parent_view;
    Handler timerHandler;
    Runnable timerRunnable;
    SwipeRefreshLayout refreshLayout;
    private List<Social> items = new ArrayList<>();
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    /**
     * Holds the last successful server response; the adapter filters this same list, and the PDF
     * is built from all of it, not only the rows left by the search filter.
     */
    List<GetExpense> common_result = new ArrayList<>();
    EditText fromdate,toDate;
    /**
     * The first three hold the from date and the last three the to date, with months zero-based as
     * Calendar gives them; all zero means not yet set, which onCreateView replaces with today.
     */
    int mDay, mMonth, mYear, mDay1, mMonth1, mYear1;
    ImageButton addBtn;
    ImageButton pdfBtn, printBtn, btClose;
    ImageButton clear_srch;
    TextView total;
    /**
     * Sum of Amount over common_result, rebuilt from zero on every successful load.
     */
    float totalAmount;
    AppCompatEditText dateTxt,amount,checkdate,openingBal;
    AppCompatButton btnClear, btnSave;
    LinearLayout lytForm;
    String dirpath;
    /**
     * These and the other form fields above are reassigned each time showDialog opens, so
     * CheckValidation and the update request read the widgets of the latest edit dialog.
     */
    AppCompatAutoCompleteTextView particular, paymode;
    PrintManager printManager;
    AppCompatImageView search;
    /**
     * Request code passed with the permission request and compared in onRequestPermissionsResult
     * to recognise its answer.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Chosen by the PDF or print button before the permission step and read later by
     * createandDisplayPdf, which may run only after the asynchronous permission result; print wins
     * if both are true.
     */
    boolean isPdf = false, isPrint = false;
    Button btSave;


    /**
     * Checks every required field rather than stopping at the first empty one, so all missing
     * fields are marked at once; because each failure calls requestFocus, focus ends on the last
     * failing field in the order date, particular, paymode or cheque date, amount.
     */
    private boolean CheckValidation() {
        boolean ret = true;

        if (dateTxt.getText().toString().isEmpty()) {
            dateTxt.setError("Required");
            dateTxt.requestFocus();
            ret = false;
        }

        if (particular.getText().toString().isEmpty()) {
            particular.setError("Required");
            particular.requestFocus();
            ret = false;
        }
        if (paymode.getText().toString().isEmpty()) {
            paymode.setError("Required");
            paymode.requestFocus();
            ret = false;
        } else if (paymode.getText().toString().equalsIgnoreCase("cheque") && checkdate.getText().toString().isEmpty()) {
            checkdate.setError("Required");
            checkdate.requestFocus();
            ret = false;
        }


        if (amount.getText().toString().isEmpty()) {
            amount.setError("Required");
            amount.requestFocus();
            ret = false;
        }
        return ret;
    }
    /**
     * Reports whether the app holds write access to external storage; requestPermission uses it to
     * choose between building the PDF now and asking the user first.
     */
    private boolean checkWriteExternalPermission() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Resolves a name inside the stock folder at the external storage root; for "income.pdf" this
     * is the same file createandDisplayPdf writes and showPdf opens.
     */
    private String getFilepath(String filename) {
        final File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/stock/" + filename);
        String dirpath = path.getPath();
        return dirpath;
    }

    /**
     * Case-insensitive match of the trimmed search key against each item name, returning the first
     * match's id, or "0" when nothing matches or the list is empty.
     */
    static String getItemId(List<Items> res, String searchkey) {
        for (Items p : res) {
            if (p.getName().equalsIgnoreCase(searchkey.trim()))
                return p.getId();
        }
        return "0";
    }

    private void initComponent(View views) {
        // ButterKnife binds against the hosting activity, not against this view.
        ButterKnife.bind((Activity) views.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // recyclerView must already be looked up, which onCreateView does before calling this
        // method.
        recyclerView.setLayoutManager(new LinearLayoutManager(views.getContext()));
        et_search = (EditText) views.findViewById(R.id.et_search);
        clear_srch = (ImageButton) views.findViewById(R.id.bt_clear);
        clear_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence stkText, int arg1, int arg2,
                                      int arg3) {
                // The adapter exists only after the first successful load, so text typed before
                // then filters nothing and is not reapplied when the adapter arrives.
                if (mAdapter != null) {
                    // filter runs ItemFilter.performFiltering off the main thread and then
                    // publishResults on it, which swaps the visible rows and updates the total.
                    mAdapter.getFilter().filter(stkText.toString());
                }
            }
        });

    }

    public static Fragment_Income newInstance() {
        return new Fragment_Income();
    }


    /**
     * Builds the PDF at once when write access is already held; otherwise, on API 23 and later,
     * asks for both storage permissions and leaves the work to onRequestPermissionsResult. Below
     * API 23 without the permission nothing is requested or built.
     */
    private void requestPermission() {
        if (checkWriteExternalPermission()) {
            createandDisplayPdf();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                requestPermissions(permissions, REQUEST_WRITE_PERMISSION);
            }
        }
    }


    // Writes the date as yyyy-MM-dd into the given field
    private void updateDisplay(int year, int monthOfYear, int dayOfMonth, EditText txt) {
        // The month is zero-based, so 1 is added and single digits get a leading zero, as does a
        // day of 9 or less; for example monthOfYear 2 and day 5 give year-03-05, and monthOfYear
        // 10 and day 12 give year-11-12.
        StringBuilder stringBuffer = new StringBuilder();
        if (monthOfYear + 1 <= 9)
            stringBuffer.append(year).append("-0").append(monthOfYear + 1).append("-").append(dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth).toString().trim();
        else
            stringBuffer.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth).toString().trim();

        txt.setText(stringBuffer.toString().trim());
    }

    /**
     * Creates a handler on the calling thread's looper and posts a runnable that re-posts itself,
     * so it fires every 2 * 60 * 1000 = 120000 ms until removeCallbacks runs in onPause, onStop or
     * onDestroy.
     */
    public void AutoRefreshList(final View view) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.postDelayed(this, 2 * 60 * 1000);
            }
        };
        timerHandler.postDelayed(timerRunnable, 2 * 60 * 1000);
    }

    /**
     * Case-insensitive, untrimmed name comparison; returns true at the first match and logs it,
     * false when nothing matches or the list is empty.
     */
    public boolean CheckArray(List<Items> values, String name) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getName().toString().equalsIgnoreCase(name)) {
                Log.e("True: ", values.get(i).getName().toString() + "//" + name);
                return true;
            }
        }
        return false;
    }

    /**
     * Installs an adapter of all item names, then on each text change replaces it with only the
     * names that start with the current text; an empty field keeps whichever adapter was set last.
     */
    public void LoadAutocompleteMasters(List<Items> values, AutoCompleteTextView autotext, Context context, int QueryType) {
        try {
            String[] NewModel = new String[values.size()];
            for (int j = 0; j < values.size(); j++)
                NewModel[j] = values.get(j).getName();

            autotext.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, NewModel));
            autotext.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (autotext.getText().toString().length() > 0)
                        autotext.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString())));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // beforeTextChanged sees the text before the edit, so the three callbacks
                    // together can rebuild the adapter up to three times per keystroke, the last
                    // one from the new text.
                    if (autotext.getText().toString().length() > 0)
                        autotext.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString())));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (autotext.getText().toString().length() > 0)
                        autotext.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString())));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Loadvalues(final View view){
        ApiInterface apiService =
                ApiClient.getClient(getContext()).create(ApiInterface.class);
        // Both dates are sent as the yyyy-MM-dd text shown in the fields; HeadofficeID must parse
        // as an integer, or parseInt throws before the call is made.
        Call<List<GetExpense>> call = apiService.getIncome(fromdate.getText().toString(),toDate.getText().toString(), Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<GetExpense>>() {
            @Override
            public void onResponse(Call<List<GetExpense>> call, Response<List<GetExpense>> response) {
                // Only a 200 reply changes anything; other codes and network failures leave the
                // previous list, adapter and total in place.
                if (response.code() == 200) {
                    List<GetExpense> responseResult = response.body();
                    // A fresh list is built rather than refilling the old one, so an adapter still
                    // holding the old list is not changed under it.
                    common_result = new ArrayList<>();
                    common_result.addAll(responseResult);
                    totalAmount =0;
                    // For example, amounts 100.5 and 49.5 add to 150.0, shown as "Total Amount:
                    // 150.0".
                    for (int j=0;j<common_result.size();j++){
                        totalAmount += common_result.get(j).Amount;
                    }
                    // A new adapter starts unfiltered, so text left in the search box is not
                    // applied to the new rows until it changes again.
                    mAdapter = new MyFilterableAdapter(Fragment_Income.this, getContext(), common_result);
                    recyclerView.setAdapter(mAdapter);
                    total.setText("Total Amount: "+String.valueOf(totalAmount));
                }
            }

            @Override
            public void onFailure(Call<List<GetExpense>> call, Throwable t) {
            }
        });
    }

    /**
     * Writes the static field, so the last fragment set here is seen by every Fragment_Income
     * instance.
     */
    public void addFragment(Fragment_Account_Masters fragment) {
        this.fragment_account_master = fragment;
    }


    /**
     * Creates the stock folder and the file if missing, then lets PdfIncome write all of
     * common_result with the two date field texts. An IOException is only logged, and the print or
     * view step still runs on whatever file exists.
     */
    public void createandDisplayPdf() {

        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/stock/income.pdf";
        File dest = new File(filepath);
        String rootPath = Environment.getExternalStorageDirectory().toString();
        File dir = new File(rootPath, "stock");
        dir.mkdir();
        File filename = new File(dir, "income.pdf");
        try {
            filename.createNewFile();
            String strCategoryDate[] = new String[0];
            PdfIncome.main(strCategoryDate, getActivity(), filename, common_result,fromdate.getText().toString(),toDate.getText().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Printing takes priority; the file is opened for viewing only when the PDF button, not
        // the print button, started this.
        if (isPrint) {
            String jobName = getString(R.string.app_name) + " Document";
            // getFilepath resolves to the same income.pdf written above.
            PrintDocumentAdapter pda = new PDFPrintDocumentAdapter(getActivity(), "Test", getFilepath("income.pdf"));
            printManager.print(jobName, pda, null);
        } else {
            if (isPdf)
                showPdf();
        }


    }

    /**
     * Keeps names that start with the search text after lowercasing and trimming both, in list
     * order; for "ca" the names "Cash" and " cart" match but "Bank cash" does not. A null name
     * makes the loop throw, and null is returned.
     */
    String[] filterValues(List<Items> values, String search) {
        try {
            List<Items> items = new ArrayList<Items>();
            for (Items val : values) {
                if (val.getName().toLowerCase().trim().startsWith(search.toLowerCase().trim())) {
                    items.add(val);

                }
            }
            String[] NewModel = new String[items.size()];
            for (int j = 0; j < items.size(); j++)
                NewModel[j] = items.get(j).getName();

            return NewModel;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Items> loadtoAutoCompleteMasters(Context context, String query, int type, int QueryType) {
        return null;
    }

    /**
     * Only creates an empty image.jpg at the external storage root when it does not yet exist; an
     * IOException is logged.
     */
    public void layoutToImage(View v) {
        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
        try {
            filePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The listener and calendar variables are shared by both date cases, and each case fills
        // them afresh.
        DatePickerDialog.OnDateSetListener pDate;
        Calendar c;
        DatePickerDialog dpd = null;
        switch (v.getId()) {
            // The two flags are set before requestPermission because the PDF may be built later
            // from the permission callback, which reads them.
            case R.id.pdf_btn:
                isPdf = true;
                isPrint = false;
                requestPermission();
                break;
            // Search reloads from the server with the date texts as they stand now.
            case R.id.btn_submit:
                Loadvalues(v);
                break;
            case R.id.print_btn:
                isPdf = false;
                isPrint = true;
                requestPermission();
                break;
            case R.id.add_btn:
                fragment_account_master.LoadPopup_Income(v);
                break;
            case R.id.editTextFromdate:
                // The picker always opens on today's date, not on the date already in the field.
                c = Calendar.getInstance();
                pDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                        // Keeping the picked values means onCreateView will not reset this date to
                        // today when the view is rebuilt.
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        updateDisplay(mYear, mMonth, mDay, fromdate);
                    }
                };
                dpd = new DatePickerDialog(v.getContext(), pDate, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
                break;
            case R.id.editTextToDate:
                c = Calendar.getInstance();
                pDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                        mYear1 = year;
                        mMonth1 = month;
                        mDay1 = day;
                        updateDisplay(mYear1, mMonth1, mDay1, toDate);
                    }
                };
                dpd = new DatePickerDialog(v.getContext(), pDate, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // The whole setup sits in one try, so an exception from any step is logged and the
            // partly wired view is still returned.
            final View views = inflater.inflate(R.layout.expense_master_view, container, false);
            try {
                recyclerView = (FastScrollRecyclerView) views.findViewById(R.id.recyclerView);
                parent_view = views.findViewById(R.id.parent_view);
                refreshLayout = (SwipeRefreshLayout)views.findViewById(R.id.refresh_Layout);
                fromdate = (EditText)views.findViewById(R.id.editTextFromdate);
                toDate = (EditText)views.findViewById(R.id.editTextToDate);
                addBtn = (ImageButton)views.findViewById(R.id.add_btn);
                pdfBtn = (ImageButton)views.findViewById(R.id.pdf_btn);
                printBtn = (ImageButton)views.findViewById(R.id.print_btn);
                total = (TextView)views.findViewById(R.id.total);
                addBtn.setOnClickListener(this);
                fromdate.setOnClickListener(this);
                toDate.setOnClickListener(this);
                // The search control is an image view with id btn_submit, which onClick routes to
                // Loadvalues.
                search = (AppCompatImageView)views.findViewById(R.id.btn_submit);
                search.setOnClickListener(this);
                pdfBtn.setOnClickListener(this);
                printBtn.setOnClickListener(this);
                views.findViewById(R.id.price_modificaiton_layout).setVisibility(View.VISIBLE);
                initComponent(views);
                printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                Calendar c = Calendar.getInstance();
                // Today is used only when all three parts are zero, so a date chosen earlier in
                // this fragment's life survives view recreation.
                if (mYear == 0 && mMonth == 0 && mDay == 0) {
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                updateDisplay(mYear, mMonth, mDay, fromdate);
                if (mYear1 == 0 && mMonth1 == 0 && mDay1 == 0) {
                    mYear1 = c.get(Calendar.YEAR);
                    mMonth1 = c.get(Calendar.MONTH);
                    mDay1 = c.get(Calendar.DAY_OF_MONTH);
                }
                // Both date fields must be filled before Loadvalues, since the request reads their
                // text.
                updateDisplay(mYear1, mMonth1, mDay1, toDate);
                Loadvalues(views);
                refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                        android.R.color.holo_red_dark,
                        android.R.color.holo_blue_bright);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(){
                        Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                        if (Constants.isNetworkConnected(getActivity())) {
                            Loadvalues(views);
                            // setRefreshing(false) runs right after the call is queued, so the
                            // spinner stops before the response arrives.
                            refreshLayout.setRefreshing(false);
                        } else {
                            Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

            }catch(Exception e){
                e.printStackTrace();
                e.printStackTrace();
            }

        return views;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if AutoRefreshList was called, hence the null check. The
        // same removal is repeated in onPause and onStop.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }


    @Override
    public void onPause() {
        super.onPause();
        // This class has no onResume, so once removed here the timer stays stopped until
        // AutoRefreshList runs again.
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
     * Shows the loaded entries and narrows them with ItemFilter; items is the full list,
     * filteredItems the visible one, and row positions always index filteredItems.
     */
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder> implements Filterable {
        private List<GetExpense> items;
        private List<GetExpense> filteredItems;
        private ItemFilter mFilter = new ItemFilter();
        private Context context;
        private Fragment fragment;

        public MyFilterableAdapter(Fragment fragment, Context ctx, List<GetExpense> items) {
            this.items = items;
            // Both start as the same list, so every row shows before any filtering.
            this.filteredItems = items;
            this.context = ctx;
            this.fragment = fragment;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        /**
         * Asks for confirmation, then sends the entry's ID to cancelIncomeDetails. The confirm
         * dialog closes only on a 200 reply with a non-empty body, after which an info dialog's OK
         * reloads the list through the owning fragment; any other reply or a failure leaves the
         * non-cancelable confirm dialog open until No is pressed.
         */
        private void showDialogDelete(final Context context, final int data){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm);
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            View yes_button = dialog.findViewById(R.id.bt_close_yes);
            View no_button = dialog.findViewById(R.id.bt_close_no);
            yes_button.setOnClickListener(view -> {
                ApiInterface apiService =
                        ApiClient.getClient(getContext()).create(ApiInterface.class);
                // HeadofficeID is parsed again here, so the same integer rule as in Loadvalues
                // holds.
                Call<List<Cancel>> call = apiService.cancelIncomeDetails(data, Integer.parseInt(Constants.HeadofficeID));
                call.enqueue(new Callback<List<Cancel>>() {
                    @Override
                    public void onResponse(Call<List<Cancel>> call, Response<List<Cancel>> response) {
                        if (response.code() == 200) {
                            if (response.body().size() > 0){
                                dialog.dismiss();
                                final Dialog cnfmdlg = new Dialog(context);
                                cnfmdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                cnfmdlg.setContentView(R.layout.dialog_info);
                                cnfmdlg.setCancelable(false);
                                WindowManager.LayoutParams lplp = new WindowManager.LayoutParams();
                                lplp.copyFrom(cnfmdlg.getWindow().getAttributes());
                                lplp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                lplp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                ImageView icon = (ImageView) cnfmdlg.findViewById(R.id.icon);
                                TextView title = (TextView) cnfmdlg.findViewById(R.id.title);
                                title.setText("Info");
                                TextView content = (TextView) cnfmdlg.findViewById(R.id.content);
                                content.setText("Income Deleted successfully...");
                                LinearLayout lyt_action = (LinearLayout) cnfmdlg.findViewById(R.id.lyt_action);
                                AppCompatButton no_button = (AppCompatButton) cnfmdlg.findViewById(R.id.btn_no);
                                no_button.setVisibility(View.GONE);
                                AppCompatButton yes_button = (AppCompatButton) cnfmdlg.findViewById(R.id.btn_yes);
                                yes_button.setText("OK");
                                yes_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cnfmdlg.dismiss();
                                        ((Fragment_Income) fragment).Loadvalues(v);
                                    }
                                });
                                cnfmdlg.getWindow().setAttributes(lplp);
                                cnfmdlg.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                                cnfmdlg.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Cancel>> call, Throwable t) {
                    }
                });

            });

            no_button.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }

        @Override
        public void onBindViewHolder(final OriginalViewHolder holder, int position) {
            if (holder instanceof OriginalViewHolder) {
                final GetExpense p = filteredItems.get(position);
                holder.date.setText(p.Date);
                holder.particular.setText(p.Particulars);
                holder.paymode.setText(p.Paymode);
                holder.amount.setText(String.valueOf(p.Amount));
                // Each row stores its position as a tag, so the click handlers read the position
                // from the view they are attached to.
                holder.headerLayout.setTag(Integer.valueOf(position));
                // Even positions get grey and odd ones white, counted in the filtered list, so the
                // stripes restart after filtering.
                if (position % 2 == 0) {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                } else {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                holder.edit.setTag(Integer.valueOf(position));
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        GetExpense items = filteredItems.get(pos);
                        showDialog(items);
                    }
                });

                holder.headerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        GetExpense items = filteredItems.get(pos);
                        showDialogDelete(context,items.ID);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_master_view_item, parent, false);
            return new OriginalViewHolder(v);
        }

        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches a lowercase substring in Particulars or Paymode; an empty string matches
                // every entry, so clearing the search box restores the full list.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // Filtering always starts from the full list, so narrowing and then widening the
                // text works without reloading.
                final int count = items.size();
                final List<GetExpense> nlist = new ArrayList<GetExpense>(count);
                for (int i = 0; i < count; i++) {
                    if (items.get(i).Particulars.toLowerCase().contains(filterString) || items.get(i).Paymode.toLowerCase().contains(filterString)) {
                        nlist.add(items.get(i));
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the swap, the total and the redraw
                // happen together; filtering down to rows of 20.0 and 30.0 sets the total text to
                // "Total Amount: 50.0".
                filteredItems = (ArrayList<GetExpense>) results.values;
                float value=0;
                for (int i=0;i<filteredItems.size();i++){
                    value += filteredItems.get(i).Amount;
                }
                setTotalValue(value);
                notifyDataSetChanged();
            }
        }

        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            public TextView  date,particular,paymode,amount;
            public ImageButton edit;
            LinearLayout headerLayout;

            public OriginalViewHolder(View v) {
                super(v);
                date = (TextView) v.findViewById(R.id.date);
                particular = (TextView) v.findViewById(R.id.particular);
                paymode = (TextView) v.findViewById(R.id.paymode);
                amount = (TextView) v.findViewById(R.id.amount);
                edit = (ImageButton) v.findViewById(R.id.edit_btn);
                headerLayout = (LinearLayout) v.findViewById(R.id.header_layout);
            }
        }
    }

    /**
     * Float concatenation prints at least one decimal place, so a total of 50 shows as "Total
     * Amount: 50.0".
     */
    public void setTotalValue(float total_value){
        total.setText("Total Amount: "+total_value);
    }

    /**
     * Opens the edit form filled from one entry, with Update in place of Save and Clear hidden;
     * the widgets go into the fragment's fields so CheckValidation can read them. Any exception
     * during setup, such as a Date with fewer than three parts, is logged and the dialog is not
     * shown.
     */
    public void showDialog(GetExpense model) {

        try {
            final Dialog dialog = new Dialog(this.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_income);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            btClose = (ImageButton) dialog.findViewById(R.id.bt_close);
            btSave = (Button) dialog.findViewById(R.id.bt_save);
            lytForm = (LinearLayout) dialog.findViewById(R.id.lyt_form);
            btnClear = (AppCompatButton) dialog.findViewById(R.id.btn_clear);
            btnSave = (AppCompatButton) dialog.findViewById(R.id.btn_save);
            remarks = (EditText) dialog.findViewById(R.id.remarks);
            dateTxt = (AppCompatEditText) dialog.findViewById(R.id.date);
            particular = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.particular);
            paymode = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.paymode);
            amount = (AppCompatEditText) dialog.findViewById(R.id.amount);
            checkdate = (AppCompatEditText) dialog.findViewById(R.id.check_date);

            // A threshold of 1 lets the dropdown appear after one typed character.
            particular.setThreshold(1);
            paymode.setThreshold(1);

            // Tapping reloads the suggestions from Constants and opens the list at once, without
            // waiting for typing.
            particular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.LoadAutocompleteMasters(Constants.particularItems, particular, getContext(), 2);
                    particular.showDropDown();
                }
            });

            paymode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.LoadAutocompleteMasters(Constants.paymodeItems, paymode, getContext(), 3);
                    paymode.showDropDown();
                }
            });

            // The type codes 2 and 3 and the filter strings are passed unchanged to
            // Constants.loadAutoCompleteAccounts, matching the codes used in the click handlers
            // above.
            Constants.loadAutoCompleteAccounts(getContext(),particular,2,"NotBankAccount&CashinHandIncome");
            Constants.loadAutoCompleteAccounts(getContext(),paymode,3,"BankAccount&CashinHandinCustomerReceipt");

            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);
            remarks.setText(model.Remarks);
            String date = model.Date;
            // Slashes become dashes and the three parts are written in reverse order, so "05/03/Y"
            // shows as "Y-03-05"; a string already in Y-03-05 order would come out as "05-03-Y".
            date = date.replace("/", "-");
            String[] parts = date.split("-");
            dateTxt.setText(parts[2] + "-" + parts[1] + "-" + parts[0]);
            particular.setText(model.Particulars);
            amount.setText(String.valueOf(model.Amount));
            checkdate.setText(model.Dates);
            paymode.setText(model.Paymode);

            btClose.setOnClickListener(view -> dialog.dismiss());

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog opens only if validation passes; otherwise a toast
                    // asks for the required fields and the edit dialog stays open.
                    if (CheckValidation()) {
                        final Dialog confirmDialog = new Dialog(getContext());
                        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confirmDialog.setContentView(R.layout.dialog_confiramtion);
                        confirmDialog.setCancelable(false);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(confirmDialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        TextView contentData = (TextView) confirmDialog.findViewById(R.id.content);
                        contentData.setText("Are you sure want to Update Income?");

                        View no_button = confirmDialog.findViewById(R.id.btn_no);

                        no_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });

                        View yes_button = confirmDialog.findViewById(R.id.btn_yes);

                        yes_button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                try {

                                    // Builds the update request from the entry's ID and the
                                    // current field texts, plus the logged-in user and head
                                    // office.
                                    HashMap<String, String> values = new HashMap<>();
                                    long millis = System.currentTimeMillis();
                                    String datetime = new SimpleDateFormat("yy-mm-dd HH:mm").format(new Date(millis));
                                    // Index 1 is the text after the space in the formatted
                                    // timestamp, the hour and minute part, which is appended to
                                    // the chosen date below.
                                    String[] generatedDate = datetime.split(" ");
                                    values.put("Id", String.valueOf(model.ID));
                                    values.put("Paymode", paymode.getText().toString());
                                    values.put("Particulars", particular.getText().toString());
                                    values.put("Remarks", remarks.getText().toString());
                                    // An empty amount is sent as "0", although validation has
                                    // already rejected an empty amount on this path.
                                    values.put("Amount", amount.getText().toString().equalsIgnoreCase("") ? String.valueOf(0) : amount.getText().toString());
                                    values.put("Date", dateTxt.getText().toString()+" "+generatedDate[1]);
                                    values.put("ChequeDate", checkdate.getText().toString());
                                    values.put("LoginID", String.valueOf(Constants.UserID));
                                    values.put("HeadOfficeID", Constants.HeadofficeID);

                                    ApiInterface apiService =
                                            ApiClient.getClient(getContext()).create(ApiInterface.class);

                                    Call<BResponse> call = apiService.updateIncome(values);
                                    call.enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                            // On a 200 reply with IsSuccess true the edit dialog
                                            // closes and an info dialog's OK reloads the list; any
                                            // other outcome leaves the edit dialog open and shows
                                            // nothing.
                                            if (response.code() == 200) {
                                                if (response.body().IsSuccess) {
                                                    dialog.dismiss();
                                                    final Dialog successDialog = new Dialog(getContext());
                                                    successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    successDialog.setContentView(R.layout.dialog_info);
                                                    successDialog.setCancelable(false);
                                                    WindowManager.LayoutParams lplp = new WindowManager.LayoutParams();
                                                    lplp.copyFrom(successDialog.getWindow().getAttributes());
                                                    lplp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                                    lplp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                                    ImageView icon = (ImageView) successDialog.findViewById(R.id.icon);
                                                    TextView title = (TextView) successDialog.findViewById(R.id.title);
                                                    title.setText("Info");
                                                    TextView content = (TextView) successDialog.findViewById(R.id.content);
                                                    content.setText("Income updated successfully...");
                                                    LinearLayout lyt_action = (LinearLayout) successDialog.findViewById(R.id.lyt_action);
                                                    AppCompatButton no_button = (AppCompatButton) successDialog.findViewById(R.id.btn_no);
                                                    no_button.setVisibility(View.GONE);
                                                    AppCompatButton yes_button = (AppCompatButton) successDialog.findViewById(R.id.btn_yes);
                                                    yes_button.setText("OK");
                                                    yes_button.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            successDialog.dismiss();
                                                            Loadvalues( v);
                                                        }
                                                    });
                                                    successDialog.getWindow().setAttributes(lplp);
                                                    successDialog.show();
                                                }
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

    /**
     * Opens the same income.pdf in an external viewer; read permission is granted on the URI so
     * the viewer can open a file it does not own.
     */
    public void showPdf() {
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/stock/income.pdf";
        Intent intent;
        File file = new File(targetPdf);
        PackageManager pm = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        List<ResolveInfo> infos = pm.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri finalUri;
        // Before API 24 a file URI is used; from API 24 on, a FileProvider content URI under this
        // authority is used, since sharing file URIs in intents is rejected there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            finalUri = Uri.fromFile(file);
        }else {
            finalUri = FileProvider.getUriForFile(getContext(), "com.dorronix.posbilling.provider", file);
        }
        intent.setDataAndType(finalUri, "application/pdf");
        try {
            // With no PDF viewer installed the exception is logged and nothing is shown.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
        // requestPermission asks; a denial leaves no PDF built and no message.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createandDisplayPdf();
        }
    }
}
