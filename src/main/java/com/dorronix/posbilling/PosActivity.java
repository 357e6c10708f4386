/*
 * Runs the main screen of the billing app: a navigation drawer whose entries swap screens in
 * R.id.container, plus dialogs for adding, editing, listing and deactivating users. onCreate
 * copies the saved session values from prefs into static fields on Constants, then decides which
 * drawer entries appear: an admin role turns them on locally, and any other role asks the server
 * which forms it may open and matches them to menu titles. Screens opened from the drawer go
 * through loadFragment, which stacks them so the back button can unwind them, while the dashboard
 * set in onCreate sits at the base. The user dialogs share widget fields on the activity, so
 * validation and saving always read whichever add/edit dialog was built last. Deleting a user
 * reuses the same addNewUser call as saving, sending the row's stored values with IsActive set to
 * false.
 */
package com.dorronix.posbilling;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Fragment.CustomerHistoryFragment;
import com.dorronix.posbilling.Fragment.DashbordFragment;
import com.dorronix.posbilling.Fragment.Fragment_Account_Masters;
import com.dorronix.posbilling.Fragment.Fragment_Closing_stock;
import com.dorronix.posbilling.Fragment.Fragment_CustomerReceiptList;
import com.dorronix.posbilling.Fragment.Fragment_Masters;
import com.dorronix.posbilling.Fragment.Fragment_Price;
import com.dorronix.posbilling.Fragment.Fragment_Sales;
import com.dorronix.posbilling.Fragment.Fragment_Stock_Summary;
import com.dorronix.posbilling.Fragment.ImportFragment;
import com.dorronix.posbilling.Fragment.PurchaseFrgament;
import com.dorronix.posbilling.Fragment.PurchaseHistoryFragment;
import com.dorronix.posbilling.Fragment.ReportFragment;
import com.dorronix.posbilling.Fragment.SalesOrderHistory;
import com.dorronix.posbilling.Fragment.SettingsFragment;
import com.dorronix.posbilling.Fragment.SupplierFragment;
import com.dorronix.posbilling.Fragment.SupplierHistoryFragment;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Form;
import com.dorronix.posbilling.Model.UserDetails;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pepperonas.materialdialog.MaterialDialog;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer listener, registered in onCreate, so onNavigationItemSelected handles
 * every tap on a drawer entry.
 */
public class PosActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so the phone
     * call can resume once CALL_PHONE is granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 12;
    String template = "";

    boolean permissionRequested = false;
    /**
     * Overlay shown while the allowed forms load; both the success and failure callbacks of
     * loadFromdatabase dismiss it.
     */
    KProgressHUD progressHud;
    /**
     * Obtained from Constants.getData; it supplies the session values at startup and takes the
     * logout flags when the user confirms logout.
     */
    SharedPreferences prefs;
    /**
     * Read from prefs in onCreate; "admin", compared without regard to case, shows the full menu
     * locally, and any other value is sent to the server to look up allowed forms.
     */
    String role;
    /**
     * Kept as a field because the forms callback runs after onCreate has returned and still has to
     * switch items on.
     */
    Menu navMenu;

    //Dialog with add user option

    AppCompatEditText emailInput, passwordInput;
    /**
     * These widget fields are reassigned on every call to showAddUserDialog, so checkvalidation
     * and the save handler act on the most recently built dialog.
     */
    AppCompatCheckBox executiveCheckBox;
    AppCompatAutoCompleteTextView roleInput, executiveInput;
    TextView saveButton, listButton;
    TextInputLayout executiveLayout;

    /**
     * Mirrors the executive checkbox and is reset to false when each dialog opens; the save
     * handler turns it into the "true"/"false" IsExecutive parameter.
     */
    boolean isExecutiveSelected =false;
    /**
     * Set by checkvalidation as a side effect; 0 means the typed role matched no entry in
     * Constants.roleList.
     */
    int roleId;


    RecyclerView userRecyclerView;
    /**
     * Held as a field so the adapter's edit and delete handlers can close the list before opening
     * another dialog.
     */
    Dialog userListDialog;

    @Override
    public void onBackPressed() {
        // Handles back in three steps: an open drawer is closed first; otherwise, with more than
        // one stacked screen, the newest is popped (after opening Sales and then Purchase, the
        // count is 2 and back returns to Sales); otherwise default handling runs.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: prefs must be loaded before role is read, navMenu must be
        // captured before menu visibility is set, and Constants.HeadofficeID must be set before
        // loadFromdatabase parses it as an int.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);
        progressHud = Constants.showDialog(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("iPOSMOB");
        setSupportActionBar(toolbar);
        prefs = Constants.getData(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The drawer header holds the head office name and the email shown to the signed-in user.
        View mHeaderView = navigationView.getHeaderView(0);
        navMenu = navigationView.getMenu();
        TextView headoffice = (TextView) mHeaderView.findViewById(R.id.headoffice);
        TextView email = (TextView) mHeaderView.findViewById(R.id.email);
        role = prefs.getString("role", "");
        Constants.HeadofficeID = prefs.getString("headofficeid", "");
        Constants.StateID = prefs.getString("stateid", "");
        // An empty stored user id gives 0; any other value is parsed as an int, so "17" gives 17.
        Constants.UserID = !prefs.getString("userid", "").equalsIgnoreCase("") ? Integer.parseInt(prefs.getString("userid", "")) : 0;
        headoffice.setText(prefs.getString("headofficename", ""));
        Constants.HeadTitle = prefs.getString("headofficename", "");
        Constants.TinNo = prefs.getString("tin", "");
        email.setText(prefs.getString("email", ""));
        template = prefs.getString("template", "");
        // commit writes synchronously, so the isFirst flag is on disk before the screen goes on.
        prefs.edit().putBoolean("isFirst", true).commit();
        navigationView.setNavigationItemSelectedListener(this);
        // Admins get their entries without a network call; every other role waits on the server
        // response, so until it arrives only the items visible by default in the menu resource are
        // shown.
        if (role.equalsIgnoreCase("admin")) displayMenuItem(role, navMenu);
        else loadFromdatabase();
        // The connectivity check only shows a notice and does not cancel the forms request already
        // queued above.
        if (!Constants.isNetworkConnected(this))
            Constants.showNoInternet(this, getString(R.string.str_nointernet));
        // The dashboard replaces the container without a back stack entry, so it stays as the base
        // screen under everything opened from the drawer.
        DashbordFragment fragment = new DashbordFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu; onOptionsItemSelected below defers every item to the
        // superclass.
        getMenuInflater().inflate(R.menu.pos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case does one of three things: opens a dialog, starts an intent, or builds a
        // fragment with a back stack tag and passes both to loadFragment. The tag only names the
        // stack entry.
        Fragment fragment = null;
        String tag = "";
        switch (item.getItemId()) {
            case R.id.add_user: {
                // Passing null opens the dialog in add mode: password required, list button shown,
                // "Save" label.
                showAddUserDialog(null);
                break;
            }
            case R.id.dashbord: {
                fragment = new DashbordFragment();
                tag = "dashbord";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.supplier: {
                fragment = new SupplierFragment();
                tag = "supplier";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.supplier_history: {
                fragment = new SupplierHistoryFragment();
                tag = "paymenthistory";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.sales_order_history: {
                fragment = new SalesOrderHistory();
                tag = "history";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.item_master: {
                fragment = new Fragment_Masters();
                tag = "item";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.customer_receipt: {
                fragment = new Fragment_CustomerReceiptList();
                tag = "customer";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.customer_history: {
                fragment = new CustomerHistoryFragment();
                tag = "history";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.purchase: {
                fragment = new PurchaseFrgament();
                ((PurchaseFrgament) fragment).setPurchaseData(null, false);
                tag = "purchase";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.purchase_history: {
                fragment = new PurchaseHistoryFragment();
                tag = "purchasehistory";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.stock_summary: {
                fragment = new Fragment_Stock_Summary();
                tag = "summary";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.sales: {
                fragment = new Fragment_Sales();
                tag = "sales";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.import_data: {
                fragment = new ImportFragment();
                tag = "import";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.sales_order: {
                fragment = new Fragment_Sales();
                ((Fragment_Sales) fragment).SalesOrder(true);
                tag = "salesorder";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.call: {
                // When CALL_PHONE is already held the call starts at once; otherwise the
                // permission is requested and onRequestPermissionsResult places the same call
                // after a grant.
                if (checkPermission()) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "5550100123"));
                        startActivity(callIntent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    requestPermission();
                }
                break;
            }
            case R.id.report: {
                fragment = new ReportFragment();
                tag = "report";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.settings: {
                fragment = new SettingsFragment();
                tag = "Settings";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.price_modification: {
                fragment = new Fragment_Price();
                tag = "price";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.logout: {
                showConfirmationDialog();
                break;
            }
            case R.id.about: {
                // ACTION_VIEW with a web address hands the page to whatever browser the device
                // chooses.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://posvendor.example/About.aspx"));
                startActivity(i);
                break;
            }
            case R.id.close_stock: {
                fragment = new Fragment_Closing_stock();
                tag = "stock";
                loadFragment(fragment, tag);
                break;
            }
            case R.id.accounts: {
                fragment = new Fragment_Account_Masters();
                tag = "accounts";
                loadFragment(fragment, tag);
                break;
            }
        }
        // The drawer closes after every selection, including those that only open a dialog or
        // start a call, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void loadFragment(Fragment fragment, String tag) {
        // Replaces the current screen and records the change under tag, so each drawer-opened
        // screen adds one entry that onBackPressed counts and pops.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(tag);
        ft.commit();
    }

    private boolean checkPermission() {
        // Reports true only for PERMISSION_GRANTED, so a denied permission sends the drawer call
        // path to requestPermission.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only CALL_PHONE is requested under this code, so the first grant result decides
                // the outcome; an empty result array, as when the request is interrupted, counts
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "5550100123"));
                        startActivity(callIntent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only turns items on; entries not listed here, such as dashbord, call and about, keep the
     * visibility set in the menu resource. Callers pass an admin role, so the inner check always
     * passes from onCreate.
     */
    private void displayMenuItem(String role, Menu navMenu) {
        if (role.equalsIgnoreCase("admin")) {
            navMenu.findItem(R.id.add_user).setVisible(true);
            navMenu.findItem(R.id.sales).setVisible(true);
            navMenu.findItem(R.id.purchase).setVisible(true);
            navMenu.findItem(R.id.purchase_history).setVisible(true);
            navMenu.findItem(R.id.sales_order).setVisible(true);
            navMenu.findItem(R.id.sales_order_history).setVisible(true);
            navMenu.findItem(R.id.sales_order_history).setVisible(true);
            navMenu.findItem(R.id.accounts).setVisible(true);
            navMenu.findItem(R.id.supplier).setVisible(true);
            navMenu.findItem(R.id.supplier_history).setVisible(true);
            navMenu.findItem(R.id.customer_receipt).setVisible(true);
            navMenu.findItem(R.id.customer_history).setVisible(true);
            navMenu.findItem(R.id.item_master).setVisible(true);
            navMenu.findItem(R.id.price_modification).setVisible(true);
            navMenu.findItem(R.id.stock_summary).setVisible(true);
            navMenu.findItem(R.id.close_stock).setVisible(true);
            navMenu.findItem(R.id.import_data).setVisible(true);
            navMenu.findItem(R.id.settings).setVisible(true);
            navMenu.findItem(R.id.report).setVisible(true);
            navMenu.findItem(R.id.logout).setVisible(true);

        }

    }


    /**
     * Requests the forms allowed for this head office and role and shows the drawer item whose
     * title matches each form name. Constants.HeadofficeID must be a numeric string because it is
     * parsed here on the UI thread before the call is queued.
     */
    private void loadFromdatabase() {
        progressHud.show();
        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);

        Call<List<Form>> call = apiService.getForms(Integer.parseInt(Constants.HeadofficeID), role);
        call.enqueue(new Callback<List<Form>>() {
            @Override
            public void onResponse(Call<List<Form>> call, Response<List<Form>> response) {
                if (response.code() == 200) {
                    List<Form> forms = response.body();
                    // A non-200 code or a null body changes no items, leaving only the items the
                    // menu resource already shows.
                    if (forms != null) {
                        for (int i = 0; i < forms.size(); i++) {
                            Form form = forms.get(i);
                            MenuItem menuItem = null;
                            // Form names are matched to menu titles without regard to case, so a
                            // form named "SALES" makes the item titled "Sales" visible. Renaming a
                            // title in the menu resource changes which server form it matches. The
                            // checks run in a fixed order and the first matching title wins.
                            if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.sales).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.sales);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.sales_order).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.sales_order);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.sales_order_history).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.sales_order_history);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.accounts).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.accounts);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.purchase).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.purchase);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.purchase_history).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.purchase_history);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.supplier).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.supplier);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.supplier_history).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.supplier_history);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.customer_receipt).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.customer_receipt);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.customer_history).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.customer_history);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.item_master).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.item_master);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.price_modification).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.price_modification);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.stock_summary).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.stock_summary);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.close_stock).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.close_stock);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.add_user).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.add_user);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.settings).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.settings);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.import_data).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.import_data);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.report).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.report);
                            } else if (form.Formname.equalsIgnoreCase(navMenu.findItem(R.id.logout).getTitle().toString())) {
                                menuItem = navMenu.findItem(R.id.logout);
                            } else continue;

                            menuItem.setVisible(true);

                        }
                    }
                }
                // The overlay is dismissed for every response code, not only for 200.
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Form>> call, Throwable t) {
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }
            }
        });
    }

    private void showConfirmationDialog() {
        // Cancel and outside dismissal only close the dialog; OK alone changes session state.
        new MaterialDialog.Builder(this)
                .title("Logout")
                .message("Are you sure you want to Logout?")
                .positiveText("OK")
                .negativeText("CANCEL")
                .positiveColor(R.color.green_700)
                .negativeColor(R.color.pink_700)
                .showListener(new MaterialDialog.ShowListener() {
                    @Override
                    public void onShow(AlertDialog alertDialog) {
                        super.onShow(alertDialog);

                    }
                }).dismissListener(new MaterialDialog.DismissListener() {
            @Override
            public void onDismiss() {
                super.onDismiss();

            }
        }).buttonCallback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);

            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Two separate synchronous commits record logout as true and login as false before
                // finish closes this screen.
                prefs.edit().putBoolean("logout", true).commit();
                prefs.edit().putBoolean("login", false).commit();
                finish();
            }
        }).show();

    }


    /**
     * A null userDetails opens add mode; a non-null one opens edit mode with the email locked, the
     * list button hidden and the button labelled "Update". The dialog cannot be cancelled from
     * outside, so only close, cancel, list or a successful save dismiss it.
     */
    public void showAddUserDialog(UserDetails userDetails) {
        isExecutiveSelected = false;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_user_layout);
        dialog.setCancelable(false);
        // The window attributes are copied and widened to full width here, but are only applied
        // just before show at the end of the method.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        emailInput = (AppCompatEditText) dialog.findViewById(R.id.email);
        passwordInput = (AppCompatEditText)dialog.findViewById(R.id.password);
        roleInput =(AppCompatAutoCompleteTextView) dialog.findViewById(R.id.role);
        executiveCheckBox = (AppCompatCheckBox)dialog.findViewById(R.id.isexecuitve);
        executiveInput = (AppCompatAutoCompleteTextView) dialog.findViewById(R.id.executive);
        executiveLayout= (TextInputLayout)dialog.findViewById(R.id.executive_layout);
        saveButton = (TextView) dialog.findViewById(R.id.save);
        listButton=(TextView)dialog.findViewById(R.id.list);
        // The executive field starts hidden and appears only when the checkbox is ticked or the
        // edited user is an executive; its visibility also decides whether validation requires it.
        executiveLayout.setVisibility(View.GONE);
        // A threshold of 1 makes suggestions appear after the first typed character.
        roleInput.setThreshold(1);
        executiveInput.setThreshold(1);
        // The selector values 9 for executive and 10 for role are passed again in the click
        // handlers below, so each pair must stay the same.
        Constants.loadAutoCompleteMaster(this,executiveInput,9);
        Constants.loadAutoCompleteMaster(this,roleInput,10);
        // Tapping the role field reloads its suggestions from Constants.roleItems and opens the
        // drop-down even before anything is typed.
        roleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.LoadAutocompleteMasters(Constants.roleItems,roleInput,PosActivity.this,10);
                roleInput.showDropDown();
            }
        });
        executiveInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.LoadAutocompleteMasters(Constants.executiveItems,executiveInput,PosActivity.this,9);
                executiveInput.showDropDown();
            }
        });
        // In edit mode the password box stays empty; leaving it empty on save keeps the user's
        // stored password value.
        if(userDetails!=null){
            emailInput.setText(userDetails.emailid);
            // Making the email field not focusable stops it from being edited, so the record stays
            // tied to the same email.
            emailInput.setFocusable(false);
            emailInput.setClickable(true);
            roleInput.setText(userDetails.rolename);
            executiveInput.setText(userDetails.executivename);
            // setChecked runs before the checkbox listener is attached further down, so the
            // listener does not fire here and the flag is set directly instead.
            if(userDetails.isexecutive)
            {
                isExecutiveSelected=userDetails.isexecutive;
                executiveCheckBox.setChecked(userDetails.isexecutive);
                executiveLayout.setVisibility(View.VISIBLE);
            }
            else {
                executiveLayout.setVisibility(View.GONE);
                executiveCheckBox.setChecked(false);
            }

            listButton.setVisibility(View.GONE);
            saveButton.setText("Update");

        }
        else {
            emailInput.setClickable(true);
            emailInput.setFocusable(true);
            listButton.setVisibility(View.VISIBLE);
            saveButton.setText("Save");
        }

        // Close and cancel both discard the dialog without sending anything.
        dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation happens first; the request is built only when every required field
                // passes.
                if(checkvalidation(userDetails))
                {
                    HashMap<String,String> param = new HashMap();
                    String pass="";
                    // UserDetailsID 0 marks a new user, while edit mode sends the existing id.
                    // Only a password typed into the box is hashed with Constants.md5 after
                    // trimming; a blank box in edit mode resends the stored value unchanged.
                    if(userDetails!=null)
                    {
                        param.put("UserDetailsID",String.valueOf(userDetails.userdetailsid));
                        if(passwordInput.getText().toString().isEmpty())
                        {
                            pass=userDetails.password;
                        }
                        else {
                            pass= Constants.md5(passwordInput.getText().toString().trim());
                        }
                    }
                    else {
                        param.put("UserDetailsID","0");
                        pass=Constants.md5(passwordInput.getText().toString().trim());
                    }
                    param.put("Password",pass);
                    param.put("EmailID",emailInput.getText().toString().trim());
                    // IsExecutive is sent as the string "true" or "false", taken from the flag the
                    // checkbox keeps rather than the checkbox itself.
                    param.put("IsExecutive",!isExecutiveSelected?"false":"true");
                    // Uses the same lookup as checkvalidation, so the RoleID sent equals the
                    // nonzero roleId that passed validation.
                    param.put("RoleID",String.valueOf(getroleId(roleInput.getText().toString().trim())));
                    param.put("ExecutiveName",executiveInput.getText().toString().trim());
                    // An executive name with no match in Constants.executiveList, including the
                    // empty name of a non-executive user, is sent as ExecutiveID "0".
                    param.put("ExecutiveID",String.valueOf(getexecutiveId(executiveInput.getText().toString().trim())));
                    param.put("HeadOfficeID",Constants.HeadofficeID);
                    param.put("IsActive","True");
                    ApiInterface apiService =
                            ApiClient.getClient(PosActivity.this).create(ApiInterface.class);

                    Call<BResponse> call = apiService.addNewUser(param);
                    call.enqueue(new Callback<BResponse>() {
                        @Override
                        public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                            // The dialog closes only on a 200 response; other codes and failures
                            // leave it open with its inputs intact.
                            if(response.code()==200){
                                dialog.dismiss();
                                Toast.makeText(PosActivity.this,response.body().IsSuccess?"New User Added Successfully":"Something went wrong",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<BResponse> call, Throwable t) {

                        }
                    });
                }
                else {
                    Toast.makeText(PosActivity.this,"Fields could not be empty",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closes the add dialog before opening the list, so only one of the two dialogs is on
        // screen at a time.
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showUserListDialog();
            }
        });
        // Keeps the flag and the executive field's visibility in step, which controls both the
        // IsExecutive value sent and whether checkvalidation requires an executive name.
        executiveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    isExecutiveSelected=true;
                    executiveLayout.setVisibility(View.VISIBLE);
                }
                else {
                    isExecutiveSelected=false;
                    executiveLayout.setVisibility(View.GONE);

                }

            }
        });

        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Every rule is checked without returning early, so roleId is still computed whenever a role
     * is typed. Email is always required, a password only in add mode, an executive name only
     * while its field is visible, and the role must match a known role. For example, a typed role
     * of "Cashier" absent from Constants.roleList gives roleId 0, sets the error hint, and returns
     * false.
     */
    private boolean checkvalidation(UserDetails userdetails) {
        boolean status = true;
        if(emailInput.getText().toString().isEmpty()){status=false;}
        if(userdetails==null) { if(passwordInput.getText().toString().isEmpty()) status =false;}
        if(executiveLayout.getVisibility()==View.VISIBLE){if(executiveInput.getText().toString().isEmpty())status=false;}
        if(roleInput.getText().toString().isEmpty())status=false;
        else {
            roleId = getroleId(roleInput.getText().toString().trim());
            if(roleId==0)
            {
                roleInput.setError("Choose from dropdown");
                status=false;
            }
        }
        return status;
    }

    /**
     * Scans Constants.roleList in order, comparing names without regard to case, and returns the
     * first match's RoleID. An unknown name or an empty list returns 0, which callers treat as no
     * selection.
     */
    private static int getroleId(String role) {
        for(int i=0;i<Constants.roleList.size();i++)
        {
            if(Constants.roleList.get(i).RoleName.equalsIgnoreCase(role)) return Constants.roleList.get(i).RoleID;
        }
        return 0;
    }

    /**
     * Works the same way as the role lookup over Constants.executiveList, returning 0 when nothing
     * matches.
     */
    private static int getexecutiveId(String executive) {
        for(int i=0;i<Constants.executiveList.size();i++)
        {
            if(Constants.executiveList.get(i).ExecutiveName.equalsIgnoreCase(executive)) return Constants.executiveList.get(i).ExecutiveID;
        }

        return 0;
    }

    /**
     * Shows a full-screen list of the head office's users at once and fills it when the request
     * returns; a non-200 code or a failure leaves the list empty. The dialog can only be closed
     * with its close button.
     */
    private void showUserListDialog() {
        userListDialog = new Dialog(this);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.user_list_layout);
        userListDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(userListDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
         userRecyclerView =(RecyclerView) userListDialog.findViewById(R.id.list);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userListDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
            }
        });

        ApiInterface apiService =
                ApiClient.getClient(this).create(ApiInterface.class);

        Call<List<UserDetails>> call = apiService.getuserList(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<UserDetails>>() {
            @Override
            public void onResponse(Call<List<UserDetails>> call, Response<List<UserDetails>> response) {
                if(response.code()==200){
                    List<UserDetails> userList = response.body();
                    // A new adapter is built for each fetch, replacing any list from an earlier
                    // opening.
                    userAdapter = new AdapaterUser(PosActivity.this,userList);
                    userRecyclerView.setAdapter(userAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<UserDetails>> call, Throwable t) {

            }
        });
        userListDialog.getWindow().setAttributes(layoutParams);
        userListDialog.show();
    }

    /**
     * Set only from the user list callback, so it holds the rows of the most recent fetch.
     */
    AdapaterUser userAdapter;

    /**
     * Shows each user's email and role; rows whose role is "admin", compared without regard to
     * case, hide both edit and delete, so admin accounts cannot be changed from this list.
     */
    public class AdapaterUser extends RecyclerView.Adapter<AdapaterUser.viewSales> {
        List<UserDetails> users;
        Context context;
        boolean changed = false;

        public AdapaterUser(Context context, List<UserDetails> userDetails) {
            this.users = userDetails;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onBindViewHolder(final viewSales holder, final int position) {
            // Views are recycled, so the visibility of both buttons is set on every bind instead
            // of only when hiding them.
            final UserDetails user = users.get(position);
            holder.emailText.setText(user.emailid);
            holder.roleText.setText(user.rolename);
            holder.editButton.setVisibility(user.rolename.equalsIgnoreCase("admin")?View.GONE:View.VISIBLE);
            holder.deleteButton.setVisibility(user.rolename.equalsIgnoreCase("admin")?View.GONE:View.VISIBLE);


            // Editing closes the list and reopens the add dialog in edit mode for this row's user;
            // the list is not reopened after saving.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userListDialog.dismiss();
                    showAddUserDialog(users.get(position));
                }
            });

            // Asks for confirmation first. A confirmed delete resends this user's stored fields
            // through addNewUser with IsActive "false", so the account is deactivated rather than
            // removed with a separate call.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final UserDetails user = users.get(position);
                    final Dialog dialog = new Dialog(v.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_info_common);
                    dialog.setCancelable(false);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    TextView title =(TextView) dialog.findViewById(R.id.title);
                    title.setText("Confirmation");
                    TextView message =(TextView) dialog.findViewById(R.id.content);
                    message.setText("Are you sure want to delete?");
                    dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiInterface apiService =
                                    ApiClient.getClient(context).create(ApiInterface.class);
                            HashMap<String,String> param = new HashMap();
                            param.put("UserDetailsID",String.valueOf(user.userdetailsid));
                            param.put("EmailID",user.emailid);
                            // The stored password value is sent back as it is, so deactivating
                            // does not change it.
                            param.put("Password",user.password);
                            param.put("IsExecutive",!user.isexecutive?"false":"true");
                            param.put("RoleID",String.valueOf(user.roleid));
                            param.put("ExecutiveName",user.executivename);
                            param.put("ExecutiveID",String.valueOf(user.executiveid));
                            param.put("HeadOfficeID",Constants.HeadofficeID);
                            param.put("IsActive","false");
                            Call<BResponse> call = apiService.addNewUser(param);
                            call.enqueue(new Callback<BResponse>() {
                                @Override
                                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                                    // Both dialogs close on any response before the code is
                                    // checked; the list is not reloaded here, so the change shows
                                    // the next time it is opened.
                                    userListDialog.dismiss();
                                    dialog.dismiss();
                                    if(response.code()==200){
                                        Toast.makeText(context,response.body().IsSuccess?"User deleted successfully":"Something went wrong",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<BResponse> call, Throwable t) {

                                }
                            });
                        }
                    });
                    dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.show();
                }
            });

        }

        @Override
        public viewSales onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder inflates one row from user_list_layout_item without attaching it,
            // leaving placement to the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_list_layout_item, parent, false);

            return new viewSales(itemView);
        }

        /**
         * Caches the two text views and two buttons of a row so binding does not look them up
         * again.
         */
        public class viewSales extends RecyclerView.ViewHolder {
            TextView emailText, roleText;
            ImageButton deleteButton,editButton;

            public viewSales(View view) {
                super(view);
                roleText = (TextView) view.findViewById(R.id.role);
               emailText = (TextView) view.findViewById(R.id.name);
                deleteButton = (ImageButton)view.findViewById(R.id.delete);
                editButton = (ImageButton) view.findViewById(R.id.edit);
            }
        }

    }
}
