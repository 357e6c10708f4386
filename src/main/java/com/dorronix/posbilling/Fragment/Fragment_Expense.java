/*
 * Lists expenses for a chosen from/to date range, fetched through the Retrofit ApiInterface, in a
 * fast-scroll RecyclerView with a running total, a search box and PDF/print export. Loadvalues is
 * the central path. onCreateView fills both date fields with today and calls it, and the submit
 * button, pull-to-refresh and both success dialogs call it again. Each 200 reply replaces
 * common_result and builds a new MyFilterableAdapter, whose ItemFilter narrows the visible rows
 * and rewrites the total label as search text changes. A row's edit button opens showDialog, which
 * stores its form views in fragment fields that CheckValidation then reads. A long press on a row
 * offers deletion, and the PDF and print buttons set isPdf or isPrint before the storage
 * permission check leads to createandDisplayPdf.
 */
package com.dorronix.posbilling.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.dorronix.posbilling.pdf.PdfExpense;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Expense extends Fragment implements View.OnClickListener{

    private View parent_view;
    private FastScrollRecyclerView recyclerView;
    private MyFilterableAdapter mAdapter;
    EditText fromdate, toDate;
    TextView total;
    /**
     * Sum of Amount over every row of the last successful load; ItemFilter keeps its own local
     * total, so searching does not change this value.
     */
    float totalAmount;
    /**
     * Rows from the last 200 reply of Loadvalues, replaced rather than appended to on every
     * reload; it is also the data written into the PDF, so exports ignore the search filter.
     */
    List<GetExpense> common_result = new ArrayList<>();
    public  ArrayList<String> categoryList=new ArrayList<>();
    public  ArrayList<String> brandList=new ArrayList<>();
    /**
     * Choose what createandDisplayPdf does after writing the file; the pdf and print buttons
     * always set one of them true and the other false before asking for permission.
     */
    boolean isPdf = false, isPrint = false;
    Handler timerHandler;
    Runnable timerRunnable;
    PrintManager printManager;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * under any other code are ignored there.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    String dirpath;
    private List<Social> items = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment; it must be set through
     * addFragment before the add button is tapped, or that click dereferences null.
     */
    static Fragment_Account_Masters fragment_account_masters;
    ImageButton addBtn, pdfBtn, printBtn;
    AppCompatImageView search;
    SwipeRefreshLayout refreshLayout;
    EditText et_search;
    ImageButton clear_srch;
    JSONArray jsonArray;
    JSONObject jsonObject;

    Button btSave;
    LinearLayout lytForm;
    ImageButton btClose;
    EditText remarks;
    AppCompatButton btnClear, btnSave;
    /**
     * Edit-form views, reassigned each time showDialog opens; CheckValidation and the save handler
     * read them, so they always refer to the form opened most recently.
     */
    AppCompatEditText dateTxt, amount,openingBal,checkNo,checkdate;
    LinearLayout chechnumber,checkdatelayout,checkmodelayout;
    AppCompatAutoCompleteTextView particular,paymode,checkMode;
    /**
     * Picked from-date parts with a zero-based month; all three at zero means not set yet, which
     * onCreateView replaces with today.
     */
    int mYear, mMonth, mDay;
    /**
     * Same as the from-date parts, but for the to-date field.
     */
    int mYear1, mMonth1, mDay1;
    String accountMode = "";


    /**
     * Returns false if any required edit-form field is empty, marking each empty one with a
     * "Required" error. Every check runs even after one fails, and each failing field requests
     * focus in turn, so focus ends on the last failing field in the order date, amount, paymode,
     * then the cheque fields. When paymode is empty the cheque fields are not checked at all.
     */
    private boolean CheckValidation() {
        boolean ret = true;
        AppCompatAutoCompleteTextView autoCompleteTextView;
        if (dateTxt.getText().toString().isEmpty()) {
            dateTxt.setError("Required");
            dateTxt.requestFocus();
            ret = false;
        }
        if (amount.getText().toString().isEmpty()) {
            amount.setError("Required");
            amount.requestFocus();
            ret = false;
        }
        if (paymode.getText().toString().isEmpty()) {
            paymode.setError("Required");
            autoCompleteTextView = paymode;
            autoCompleteTextView.requestFocus();
            ret = false;
        }
        else if (paymode.getText().toString().equalsIgnoreCase("cheque")) {
            // Reached only for a paymode equal to "cheque" in any letter case; other non-cash
            // modes still show these fields in showDialog but leave them optional here.
            if (checkdate.getText().toString().isEmpty()) {
                checkdate.setError("Required");
                checkdate.requestFocus();
                ret = false;
            }
            if (checkNo.getText().toString().isEmpty()) {
                checkNo.setError("Required");
                checkNo.requestFocus();
                ret = false;
            }
            if (checkMode.getText().toString().isEmpty()) {
                checkMode.setError("Required");
                autoCompleteTextView = checkMode;
                autoCompleteTextView.requestFocus();
                ret = false;
            }
        }

        if (amount.getText().toString().isEmpty()) {
            amount.setError("Required");
            amount.requestFocus();
            ret = false;
        }
        return ret;
    }
    /**
     * Checks through the activity, so it needs the fragment to be attached; getActivity() is null
     * once detached.
     */
    private boolean checkWriteExternalPermission()
    {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Builds <external storage root>/stock/<filename>, the same place createandDisplayPdf writes,
     * so printing reads back the file just produced.
     */
    private String getFilepath(String filename) {
        File myDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "/stock/" + filename);
        return myDir.getPath();
    }
    /**
     * Case-insensitive lookup of an item id by name; only the query is trimmed, not the stored
     * names.
     */
    static String getItemId(List<Items> itemsList, String name)
    {
        for (Items items : itemsList) {
            if (items.getName().equalsIgnoreCase(name.trim())){
                return items.getId();
            }
        }
        // "0" is the result both when no name matches and when the list is empty.
        return "0";
    }

    /**
     * Must run after recyclerView is assigned, since it sets the layout manager on it;
     * onCreateView keeps that order.
     */
    private void initComponent(View view) {
        ButterKnife.bind((Activity) view.getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        et_search = (EditText) view.findViewById(R.id.et_search);
        clear_srch = (ImageButton) view.findViewById(R.id.bt_clear);
        // Clearing the text fires the watcher below with an empty string, which ItemFilter treats
        // as matching every row.
        clear_srch.setOnClickListener(v -> et_search.setText(""));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first successful load, so typing earlier does
                // nothing; after a reload the new adapter starts unfiltered while the search box
                // keeps its old text.
                if(mAdapter != null){
                    mAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Public no-argument constructor that the framework uses to recreate the fragment; newInstance
     * just calls it.
     */
    public Fragment_Expense() { }

    public static Fragment_Expense newInstance() {
        Fragment_Expense fragment = new Fragment_Expense();
        return fragment;
    }

    /**
     * With permission already granted the PDF is built at once. Otherwise, on API 23 and up, write
     * and read storage are requested and the work resumes in onRequestPermissionsResult; below API
     * 23 without the permission nothing happens.
     */
    private void requestPermission()
    {
        if (checkWriteExternalPermission()){
            createandDisplayPdf();
        }
        else{
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
            }
        }
    }
    /**
     * Writes the date into name as year-month-day with two-digit month and day; month is
     * zero-based, so it is shown as month + 1. Example: year y, month 2, day 5 gives "y-03-" then
     * "05", so "y-03-05". With day 17 the day goes straight into append2 and the extra space is
     * removed by trim, giving "y-03-17".
     */
    private void updateDisplay(int m,int month, int d, EditText name) {
        String str;
        String s;
        StringBuilder append = new StringBuilder().append("");
        // A displayed month of 9 or less needs the leading zero: month 8 shows as "09", month 9 as
        // "10".
        if (month + 1 <= 9) {
            str = "-0";
            s = append.append(m).append(str).append(month + 1).append("-").toString();

        } else {
            str = "-";
            s = append.append(m).append(str).append(month + 1).append("-").toString();
        }
        StringBuilder append2 = new StringBuilder().append(s);
        if (d <= 9) {
            s = "0" + d;
        } else {
            append2.append(d);
            s = " ";
        }
        name.setText(append2.append(s).toString().trim());
    }
    /**
     * Posts a runnable whose only action is to repost itself every 120000 ms (two minutes);
     * onPause, onStop and onDestroy remove it, and timerHandler stays null unless this method
     * runs.
     */
    public void AutoRefreshList(View parent_view) {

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
     * True when some item name equals text ignoring case; the match is logged at error level
     * before returning.
     */
    public boolean CheckArray(List<Items> items, String text) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().toString().equalsIgnoreCase(text)) {
                Log.e("True: ",items.get(i).getName().toString()+"//"+text);
                return true;
            }
        }
        return false;
    }


    /**
     * Attaches name suggestions from values to autotext. Each text change swaps in a new adapter
     * holding only the names that begin with the typed text (see filterValues). When the field is
     * empty the previous adapter stays in place. Exceptions are printed and swallowed, leaving
     * whatever adapter was set last.
     */
    public  void LoadAutocompleteMasters(List<Items> values,AutoCompleteTextView autotext,Context ctx,int type) {
        try {
            String json[] = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                json[i] = values.get(i).getName();
            }
            // The first adapter holds every name, so a dropdown before any typing lists all of
            // them.
            autotext.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, json));
            // All three callbacks rebuild the adapter; beforeTextChanged still sees the old text
            // and the other two see the new text, so each keystroke filters by both.
            autotext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (autotext.getText().toString().length() > 0) {
                        autotext.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString())));
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (autotext.getText().toString().length() > 0) {
                        autotext.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString())));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autotext.getText().toString().length() > 0) {
                        autotext.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, filterValues(values, autotext.getText().toString())));
                    }
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }



    /**
     * Asks the server for expenses between the two date-field strings, sent exactly as shown, for
     * the head office id parsed as an int. The call is asynchronous, so the list and total change
     * only when the reply arrives. Codes other than 200 and network failures leave the previous
     * list, adapter and total on screen with no message.
     */
    public void Loadvalues(View v)
    {
        Call<List<GetExpense>> Common_category =  ApiClient.getClient(getContext()).create(ApiInterface.class).getExpense(fromdate.getText().toString(),toDate.getText().toString(),Integer.parseInt(Constants.HeadofficeID));
        Common_category.enqueue(new Callback<List<GetExpense>>() {
            @Override
            public void onResponse(Call<List<GetExpense>> call,  Response<List<GetExpense>> response) {
                // Only code 200 is handled; its body is taken as the complete list for the range.
                if(response.code() == 200)
                {
                    List<GetExpense> data = response.body();
                    // Assigning a new list leaves the list held by the previous adapter untouched.
                    common_result = new ArrayList<>();
                    common_result.addAll(data);
                    // Reset before summing so the total covers only this reply; for example, rows
                    // of 100, 250.5 and 49.5 give 400.0.
                    totalAmount = 0;
                    for (int i = 0; i <common_result.size() ; i++) {
                        totalAmount = totalAmount+common_result.get(i).Amount;
                    }
                    // A new adapter each time, so any search filter is dropped until the search
                    // text changes again.
                    Fragment_Expense.this.mAdapter = new Fragment_Expense.MyFilterableAdapter(Fragment_Expense.this,getContext(), common_result);
                    recyclerView.setAdapter(Fragment_Expense.this.mAdapter);
                    total.setText("Total Amount: "+String.valueOf(totalAmount));

                }
            }

            @Override
            public void onFailure(Call<List<GetExpense>> call, Throwable t) {

            }

        });
    }

    /**
     * Stores the masters fragment whose LoadPopup_Expense the add button calls.
     */
    public void addFragment(Fragment_Account_Masters fragment) {
        fragment_account_masters = fragment;
    }

    /**
     * Writes expense.pdf under external storage /stock through PdfExpense, from common_result and
     * the two date strings. It then prints the file or opens it, depending on isPrint and isPdf;
     * if neither is set the file is only written. An IOException is printed and the print or view
     * step still runs on whatever file exists.
     */
    public  void createandDisplayPdf() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/stock/expense.pdf");

        String file_path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(file_path, "stock");
        // mkdir creates only the last directory level and returns false when it already exists,
        // and createNewFile likewise leaves an existing file in place, so repeated exports reuse
        // the same path.
        dir.mkdir();
        File file2 = new File(dir, "expense" + ".pdf");
        try {
            file2.createNewFile();
             // PdfExpense.main receives the whole common_result, so the document lists every
             // loaded row regardless of the search box.
             PdfExpense.main(new String[0],getActivity(),file2,common_result,fromdate.getText().toString(),toDate.getText().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Print wins when both flags could apply; the job name comes from the app name, and
        // PDFPrintDocumentAdapter reads the file from the same path via getFilepath.
        if(isPrint) {
            String jobName = getString(R.string.app_name) + " Document";
            printManager.print(jobName, new PDFPrintDocumentAdapter(getActivity(), "Test",  getFilepath("expense.pdf")), null);
        }
        else  if(isPdf)
        {
            showPdf();
        }




    }
    /**
     * Returns the names of items that begin with query, ignoring case and surrounding spaces on
     * both sides. Example: query " ca" against cash, Card and Bank gives ["cash", "Card"], in list
     * order. An exception during the scan is printed and null is returned.
     */
    String[] filterValues(List<Items> items, final String query) {
        try {
            ArrayList<Items> filtered = new ArrayList<>();
            for (Items str : items) {

                if (str.getName().toLowerCase().trim().startsWith(query.toLowerCase().trim())) {
                    filtered.add(str);
                }
            }
            String[] json = new String[filtered.size()];
            for (int i = 0; i < filtered.size(); i++) {
                json[i] = filtered.get(i).getName();
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public void getMaster() {


    }

    /**
     * Creates image.jpg at the root of external storage; createNewFile returns false without error
     * when the file already exists, and an IOException is only printed.
     */
    public void layoutToImage(View view)
    {
        File imagePath = new File(Environment.getExternalStorageDirectory()+ File.separator+"image.jpg");
        try {
            imagePath.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * onPause, onStop and onDestroy each remove the auto-refresh runnable, so it stops once the
     * fragment pauses; the null check covers the case where AutoRefreshList was never called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timerHandler != null){
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(timerHandler != null){
            timerHandler.removeCallbacks(timerRunnable);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(timerHandler != null){
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * One click handler for every button and date field registered in onCreateView, chosen by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delegates to the masters fragment stored by addFragment.
            case R.id.add_btn:
                fragment_account_masters.LoadPopup_Expense(v);
                break;

            case R.id.btn_submit:
                Loadvalues(v);
                break;

            // The picker opens on today's date, not on the value already in the field; the chosen
            // parts are kept in mYear, mMonth and mDay, and the field is rewritten through
            // updateDisplay.
            case R.id.editTextFromdate:
                {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog;
                // date picker dialog
                datePickerDialog = new DatePickerDialog(v.getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            updateDisplay(year,month, dayOfMonth, fromdate);
                        }
                    },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
                break;

            // Same as the from-date picker, but it stores into mYear1, mMonth1 and mDay1 and
            // writes toDate.
            case R.id.editTextToDate:
                {
                DatePickerDialog datePickerDialog;
                final Calendar c = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(v.getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            mYear1 = year;
                            mMonth1 = month;
                            mDay1 = dayOfMonth;
                            updateDisplay(year, month,dayOfMonth, toDate);
                        }
                    }, c.get(Calendar.YEAR),c.get(Calendar.MONTH) ,c.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
                break;

            // The flags are set before requestPermission because createandDisplayPdf may run
            // inside it at once, or later from onRequestPermissionsResult.
            case R.id.pdf_btn:
                isPdf = true;
                isPrint = false;
                requestPermission();
                break;

            case R.id.print_btn:
                isPrint = true;
                isPdf = false;
                requestPermission();
                break;

            default:
                break;

        }

    }

    /**
     * Inflates the expense list layout, binds views and click listeners, fills both date fields
     * and starts the first load. Any exception is printed and swallowed, and the view is still
     * returned, possibly only partly set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.expense_master_view, container, false);
        try {
            recyclerView = (FastScrollRecyclerView) rootView.findViewById(R.id.recyclerView);
            this.parent_view = rootView.findViewById(R.id.parent_view);
            refreshLayout = rootView.findViewById(R.id.refresh_Layout);

            fromdate = (EditText) rootView.findViewById(R.id.editTextFromdate);
            toDate = (EditText) rootView.findViewById(R.id.editTextToDate);
            addBtn = (ImageButton) rootView.findViewById(R.id.add_btn);
            pdfBtn = (ImageButton) rootView.findViewById(R.id.pdf_btn);
            printBtn = (ImageButton) rootView.findViewById(R.id.print_btn);
            total = (TextView) rootView.findViewById(R.id.total);

            addBtn.setOnClickListener(this);
            fromdate.setOnClickListener(this);
            toDate.setOnClickListener(this);
            search = (AppCompatImageView) rootView.findViewById(R.id.btn_submit);
            search.setOnClickListener(this);
            pdfBtn.setOnClickListener(this);
            printBtn.setOnClickListener(this);
            rootView.findViewById(R.id.price_modificaiton_layout).setVisibility(View.VISIBLE);

            // Runs after recyclerView is found, which initComponent needs.
            initComponent(rootView);


            // Kept for createandDisplayPdf, which prints through this service when isPrint is set.
            printManager = (PrintManager) getActivity().getSystemService(android.content.Context.PRINT_SERVICE);

            // The fields are zero only before the first run; when the view is rebuilt for the same
            // instance, the dates picked earlier are kept.
            if (mYear == 0 && mMonth == 0 && mDay == 0) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear, mMonth, mDay, fromdate);

            if (mYear1 == 0 && mMonth1 == 0 && mDay1 == 0) {
                final Calendar c = Calendar.getInstance();
                mYear1 = c.get(Calendar.YEAR);
                mMonth1 = c.get(Calendar.MONTH);
                mDay1 = c.get(Calendar.DAY_OF_MONTH);
            }
            updateDisplay(mYear1,mMonth1, mDay1, toDate);
            // The first load uses the dates just written by updateDisplay: today to today, unless
            // earlier picks were kept.
            Loadvalues(rootView);
            refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_blue_bright);
            // The spinner is cleared right after the request is queued, not when the reply
            // arrives; the reload itself still finishes in Loadvalues.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Toast.makeText(getActivity(), "refreshing...", Toast.LENGTH_SHORT).show();
                    if (Constants.isNetworkConnected(getActivity())) {
                        Loadvalues(rootView);
                        refreshLayout.setRefreshing(false);
                    } else {
                        Constants.showNoInternet(getContext(),getString(R.string.str_nointernet));
                        refreshLayout.setRefreshing(false);
                    }

                }
            });

        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return rootView;
    }


    /**
     * Writes the float with Java's default formatting, so 400 becomes "Total Amount: 400.0";
     * ItemFilter calls it after each filter pass.
     */
    public  void setTotalValue(float tot)
    {
        total.setText("Total Amount: "+tot);

    }

    /**
     * Keeps the full list in items and the visible subset in filteredItems, both the same list at
     * first. Binding, clicks and row colours all use positions in filteredItems, and the filter
     * swaps that reference without changing items.
     */
    public class MyFilterableAdapter extends RecyclerView.Adapter<MyFilterableAdapter.OriginalViewHolder> implements Filterable {

        /**
         * The full list from the load; the filter always searches this one, not the previous
         * result, so both narrowing and widening a search work.
         */
        private List<GetExpense> items;
        /**
         * Current visible rows, replaced as a whole by publishResults and never edited in place.
         */
        private List<GetExpense> filteredItems;
        private Fragment_Expense.MyFilterableAdapter.ItemFilter mFilter = new MyFilterableAdapter.ItemFilter();
        private Context context;
        Fragment fragment;

        /**
         * fragment must be a Fragment_Expense, because the delete success handler casts it in
         * order to reload.
         */
        public MyFilterableAdapter(Fragment fragment, Context context, List<GetExpense> items) {
            this.items = items;
            filteredItems = items;
            this.context = context;
            this.fragment = fragment;
        }

        /**
         * Shows a confirm dialog for deleting the expense whose ID is data. Yes sends
         * cancelExpenseDetails for this head office. The confirm dialog closes only when a 200
         * reply carries a non-empty list, which then shows an info dialog whose OK reloads the
         * list. An empty list, another code or a network failure leaves the confirm dialog open
         * with no message.
         */
        private void showDialogDelete(Context ctx, final int data) {

            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm);
            dialog.setCancelable(false);
            WindowManager.LayoutParams dialogWindowAttributes = new WindowManager.LayoutParams();
            dialogWindowAttributes.copyFrom(dialog.getWindow().getAttributes());
            dialogWindowAttributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ((View) dialog.findViewById(R.id.bt_close_yes)).setOnClickListener(v -> {
                // Both the expense id and the parsed head office id are sent as ints.
                Call<List<Cancel>> jsonResponse =  ApiClient.getClient(getContext()).create(ApiInterface.class).cancelExpenseDetails(data,Integer.parseInt(Constants.HeadofficeID));
                jsonResponse.enqueue(new Callback<List<Cancel>>() {
                    @Override
                    public void onResponse(Call<List<Cancel>> call, Response<List<Cancel>> response) {
                        if(response.code()==200)
                        {
                            final List<Cancel> result = response.body();
                            if(result.size()>0)
                            {
                                dialog.dismiss();
                                final Dialog cnfmdlg = new Dialog(context);
                                cnfmdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                cnfmdlg.setContentView(R.layout.dialog_info);
                                cnfmdlg.setCancelable(false);
                                WindowManager.LayoutParams dialogWindowAttributes = new WindowManager.LayoutParams();
                                dialogWindowAttributes.copyFrom(cnfmdlg.getWindow().getAttributes());
                                dialogWindowAttributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                ImageView icon = (ImageView) cnfmdlg.findViewById(R.id.icon);
                                ((TextView) cnfmdlg.findViewById(R.id.title)).setText("Info");
                                ((TextView) cnfmdlg.findViewById(R.id.content)).setText("Expense Deleted successfully...");
                                LinearLayout lyt_action = (LinearLayout) cnfmdlg.findViewById(R.id.lyt_action);
                                ((AppCompatButton) cnfmdlg.findViewById(R.id.btn_no)).setVisibility(View.GONE);
                                ((AppCompatButton) cnfmdlg.findViewById(R.id.btn_yes)).setText("OK");
                                // OK reloads through the owning fragment, so the list and total
                                // are fetched again from the server.
                                cnfmdlg.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cnfmdlg.dismiss();
                                        ((Fragment_Expense) fragment).Loadvalues(v);
                                    }
                                });
                                cnfmdlg.getWindow().setAttributes(dialogWindowAttributes);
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
            ((View) dialog.findViewById(R.id.bt_close_no)).setOnClickListener(v -> dialog.dismiss());
            dialog.getWindow().setAttributes(dialogWindowAttributes);
            dialog.show();
        }

        /**
         * The same filter instance is reused for every query.
         */
        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Counts only the rows that currently pass the search filter.
         */
        @Override
        public int getItemCount() {
            return filteredItems.size();
        }


        @Override
        public void onBindViewHolder(OriginalViewHolder holder, int i) {
            if (holder instanceof OriginalViewHolder) {
                // Amount is shown with Java float formatting, so 49.5 appears as "49.5" and 100 as
                // "100.0".
                GetExpense c = filteredItems.get(i);
                 holder.date.setText(c.Date);
                holder.particular.setText(c.Particulars);
                holder.paymode.setText(c.Paymode);
                holder.amount.setText(String.valueOf(c.Amount));
                // The tag holds the adapter position, so the click handlers can find the row in
                // filteredItems when clicked.
                holder.headerLayout.setTag(i);
                // Even positions in the filtered list are grey and odd ones white, so the stripes
                // line up again after each filter.
                if(i%2==0) {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                }
                else {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.edit.setTag(i);
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String idx = v.getTag().toString();
                        int index = Integer.parseInt(idx);
                        // Looked up by the tag at click time and opened in the outer fragment's
                        // edit dialog.
                        GetExpense c = filteredItems.get(index);
                        showDialog(c);
                    }
                });
                holder.headerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String idx = v.getTag().toString();
                        int index = Integer.parseInt(idx);
                        GetExpense c = filteredItems.get(index);
                        showDialogDelete(context,c.ID);
                        // Returning false leaves the long press unconsumed after the delete dialog
                        // is shown.
                        return false;
                    }
                });
            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_master_view_item, parent, false);
            return new OriginalViewHolder(view);
        }

        /**
         * Caches the row's text views, its edit button and the header layout that carries the row
         * tag and colour.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {

            TextView date,particular,paymode,amount;
            LinearLayout headerLayout;
            ImageButton edit;

            public OriginalViewHolder(View itemView) {
                super(itemView);
                date =  itemView.findViewById(R.id.date);
                particular = itemView.findViewById(R.id.particular);
                paymode = itemView.findViewById(R.id.paymode);
                amount = itemView.findViewById(R.id.amount);
                edit = itemView.findViewById(R.id.edit_btn);
                headerLayout = itemView.findViewById(R.id.header_layout);
            }
        }

        /**
         * performFiltering runs on the Filter's worker thread and only reads items; publishResults
         * runs on the main thread and swaps filteredItems.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercased once here; an empty string matches every row, since contains("") is
                // always true.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final int count = items.size();
                final ArrayList<GetExpense> nlist = new ArrayList<GetExpense>(count);

                for (int i = 0; i < count; i++) {
                    // Particulars and Paymode are compared without case, while Dates is compared
                    // as stored against the lowercased query, so digits and separators such as "-"
                    // match directly.
                    if (items.get(i).Particulars.toLowerCase().contains(filterString) || items.get(i).Paymode.toLowerCase().contains(filterString) || items.get(i).Dates.contains(filterString))
                        nlist.add(items.get(i));
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The total is recomputed over only the filtered rows, as in Loadvalues.
                filteredItems = (ArrayList<GetExpense>) results.values;
                float totalAmount = 0;
                for (int i = 0; i < filteredItems.size(); i++) {
                    totalAmount = totalAmount + filteredItems.get(i).Amount;
                }
                setTotalValue(totalAmount);
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Opens an edit form prefilled from c and stores its views in the fragment fields that
     * CheckValidation reads. Update validates the form, asks for confirmation, then posts
     * updateExpense. On IsSuccess the form closes and an info dialog's OK reloads the list. Any
     * exception while building the form is printed and the dialog is not shown.
     */
    public void showDialog(GetExpense c)
    {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_mstr_expense);
            dialog.setCancelable(false);
            WindowManager.LayoutParams dialogWindowAttributes = new WindowManager.LayoutParams();
            dialogWindowAttributes.copyFrom(dialog.getWindow().getAttributes());
            dialogWindowAttributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
            dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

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
            checkNo = (AppCompatEditText) dialog.findViewById(R.id.check);
            checkdate = (AppCompatEditText) dialog.findViewById(R.id.check_date);
            checkMode = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.check_mode);
            chechnumber = (LinearLayout) dialog.findViewById(R.id.check_number);
            checkdatelayout  = (LinearLayout) dialog.findViewById(R.id.check_date_lay);
            checkmodelayout = (LinearLayout) dialog.findViewById(R.id.check_mode_lyt);


            // Threshold 1 offers suggestions from the first typed character, and the click
            // listeners below open each dropdown on a single tap.
            checkMode.setThreshold(1);
            particular.setThreshold(1);
            paymode.setThreshold(1);

            checkMode.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    checkMode.showDropDown();


                }
            });

            particular.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    particular.showDropDown();


                }
            });


            paymode.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    paymode.showDropDown();


                }
            });

            // The form is prefilled from c, so the save button is relabelled Update and the clear
            // button is hidden.
            btnSave.setText("Update");
            btnClear.setVisibility(View.GONE);
                remarks.setText(c.Remarks);
                // Turns "/" into "-" and reverses the three date parts, so a stored A/B/C or A-B-C
                // shows as C-B-A. Fewer than three parts throws, which the outer catch prints, and
                // the dialog is not shown.
                String[] split2=c.Date.replace("/","-").split("-");
                dateTxt.setText(split2[2]+"-"+split2[1]+"-"+split2[0]);
                particular.setText(c.Particulars);
                amount.setText(String.valueOf(c.Amount));
                checkNo.setText(String.valueOf(c.ChequeBookNo));
                // A date-time value keeps only the part before "T"; any other value is shown
                // unchanged.
                if(c.Dates.contains("T"))
                {
                    String[] split=c.Dates.split("T");
                    checkdate.setText(split[0]);
                }
                else {
                    checkdate.setText(c.Dates);
                }

                checkMode.setText(c.Mode);
                paymode.setText(c.Paymode);

            // The cheque number, date and mode rows show for every paymode except "cash" in any
            // case. This is decided once when the dialog opens, so changing paymode later does not
            // toggle them.
            if(!paymode.getText().toString().equalsIgnoreCase("cash"))
            {
                chechnumber.setVisibility(View.VISIBLE);
                checkdatelayout.setVisibility(View.VISIBLE);
                checkmodelayout.setVisibility(View.VISIBLE);
            }
            else
            {
                chechnumber.setVisibility(View.GONE);
                checkmodelayout.setVisibility(View.GONE);
                checkdatelayout.setVisibility(View.GONE);

            }


            btClose.setOnClickListener(view1 -> {
                dialog.dismiss();
            });


            // Validation runs before the confirmation, so invalid input only shows the toast and
            // the edit form stays open with its field errors.
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckValidation()) {
                        final Dialog dialog_confiramtion = new Dialog(getContext());
                        dialog_confiramtion.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_confiramtion.setContentView(R.layout.dialog_confiramtion);
                        dialog_confiramtion.setCancelable(false);
                        WindowManager.LayoutParams dialogWindowAttributes = new WindowManager.LayoutParams();
                        dialogWindowAttributes.copyFrom(dialog_confiramtion.getWindow().getAttributes());
                        dialogWindowAttributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((TextView) dialog_confiramtion.findViewById(R.id.content)).setText("Are you sure want to Update Expense?");
                        ((View) dialog_confiramtion.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_confiramtion.dismiss();
                            }
                        });
                        dialog_confiramtion.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_confiramtion.dismiss();
                                try {
                                    // The server field names are fixed strings; Ledger takes the
                                    // paymode field, while Paymode takes the cheque mode field.
                                    HashMap postData = new HashMap();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yy-mm-dd HH:mm");
                                    String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                                    // Only arr[1], the HH:mm part, is used; it is appended to the
                                    // form date and to a non-empty cheque date.
                                    String[] arr= currentDateandTime.split(" ");

                                    postData.put("ExpenseID", String.valueOf(c.ID));
                                    postData.put("Ledger", paymode.getText().toString());
                                    postData.put("Particulars", particular.getText().toString());
                                    postData.put("Remarks", remarks.getText().toString());
                                    // An empty amount would be sent as "0".
                                    postData.put("Amount", amount.getText().toString().equalsIgnoreCase("")?String.valueOf(0): amount.getText().toString());
                                    postData.put("Date", dateTxt.getText().toString()+" "+arr[1]);
                                    postData.put("LoginID", String.valueOf(Constants.UserID));
                                    postData.put("ChequeNo", checkNo.getText().toString());
                                    // With no cheque date a fixed date string without a time is
                                    // sent, so ChequeDate is never empty.
                                    if(checkdate.getText().toString().isEmpty()){
                                        postData.put("ChequeDate", "1900-01-01");
                                    }else {
                                        postData.put("ChequeDate", checkdate.getText().toString()+" "+arr[1]);
                                    }
                                    postData.put("Paymode",checkMode.getText().toString());
                                    postData.put("HeadOfficeID",Constants.HeadofficeID);

                                    Call<BResponse> jsonResponse2 = ApiClient.getClient(getContext()).create(ApiInterface.class).updateExpense(postData);
                                    jsonResponse2.enqueue(new Callback<BResponse>() {
                                        @Override
                                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {

                                            if(response.code()==200)
                                            {
                                                final BResponse result = response.body();
                                                // If IsSuccess is false, the edit form stays open
                                                // and nothing is shown.
                                                if(result.IsSuccess)
                                                {
                                                     dialog.dismiss();
                                                            final Dialog success_dialog = new Dialog(getContext());
                                                            success_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            success_dialog.setContentView(R.layout.dialog_info);
                                                            success_dialog.setCancelable(false);
                                                            WindowManager.LayoutParams dialogWindowAttributes = new WindowManager.LayoutParams();
                                                            dialogWindowAttributes.copyFrom(success_dialog.getWindow().getAttributes());
                                                            dialogWindowAttributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                                            dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                            ImageView icon = (ImageView) success_dialog.findViewById(R.id.icon);
                                                            ((TextView) success_dialog.findViewById(R.id.title)).setText("Info");

                                                            ((TextView) success_dialog.findViewById(R.id.content)).setText("Expense updated successfully...");
                                                            LinearLayout lyt_action = (LinearLayout) success_dialog.findViewById(R.id.lyt_action);
                                                            ((AppCompatButton) success_dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
                                                            ((AppCompatButton) success_dialog.findViewById(R.id.btn_yes)).setText("OK");
                                                            success_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    success_dialog.dismiss();
                                                                    // Reloads after the user confirms, so the edited row
                                                                    // and the total come from the server.
                                                                    Loadvalues(v);
                                                                }
                                                            });

                                                            success_dialog.getWindow().setAttributes(dialogWindowAttributes);
                                                            success_dialog.show();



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
                        dialog_confiramtion.getWindow().setAttributes(dialogWindowAttributes);
                        dialog_confiramtion.show();
                    } else {
                        Toast.makeText(getContext(), "Fill all mandatory fields.. (*) ", Toast.LENGTH_SHORT).show();
                    }
                }
            });


                // The attributes are applied before show; MATCH_PARENT width stretches the form
                // across the screen.
                dialog.getWindow().setAttributes(dialogWindowAttributes);
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Handles only REQUEST_WRITE_PERMISSION and checks only the first result, which is the write
     * permission; a denial does nothing and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createandDisplayPdf();
                }
                break;
        }
    }

    /**
     * Opens expense.pdf in an external viewer. On API 24 and up the URI comes from FileProvider,
     * whose authority string must match the provider declared in the manifest; older versions use
     * a file URI. If no app can view PDFs, the ActivityNotFoundException is printed and nothing
     * opens.
     */
    public void showPdf()
    {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/stock/expense.pdf");
        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        List list = packageManager.queryIntentActivities(testIntent, flags);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Lets the receiving viewer read the content URI that FileProvider returns.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if(Build.VERSION.SDK_INT>=24){
            uri = FileProvider.getUriForFile(getContext(), "com.dorronix.posbilling.provider", file);
        }
        else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
