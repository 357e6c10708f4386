/*
 * Exercises PosActivity for a registered office through the server rule. It checks which drawer
 * entries show for the admin and for a cashier, that each entry puts its fragment in the container
 * and that back returns to the previous one. It adds, edits and deletes users through the add-user
 * dialogs. It also checks that the executive tick does not carry over to the next user, that
 * logout ends the session so a new start goes to login, and the call and about entries. Users are
 * made through the API by addUser or through the dialogs by fillUser, and read back with users().
 */
package com.dorronix.posbilling;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Model.UserDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private Application app;
    /**
     * Head office id as the string register returns, placed straight into request maps.
     */
    private String office;

    @Before
    public void company() throws Exception {
        app = RuntimeEnvironment.getApplication();
        office = server.register("owner@shop.example", "secret");
    }

    /**
     * UserDetailsID 0 is sent for a new user; the password is sent as Constants.md5 of "pass", so
     * these users log in with "pass".
     */
    private void addUser(String email, String role) throws Exception {
        HashMap<String, String> user = new HashMap<>();
        user.put("UserDetailsID", "0");
        user.put("EmailID", email);
        user.put("Password", Constants.md5("pass"));
        // "manager" maps to role 2 and any other role to 3.
        user.put("RoleID", role.equals("manager") ? "2" : "3");
        user.put("HeadOfficeID", office);
        user.put("IsActive", "True");
        server.api().addNewUser(user).execute();
    }

    /**
     * Titles of the visible drawer items, in menu order.
     */
    private static List<String> visible(PosActivity pos) {
        Menu menu = ((NavigationView) pos.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void drawerShowsTheAdminBranchOrTheRolesForms() throws Exception {
        PosActivity admin = server.login("owner@shop.example", "secret");
        // The admin sees all 22 entries.
        assertEquals(Arrays.asList("Dashboard", "Add User", "Sales", "Sales Order", "Sales Order History", "Purchase",
                "Purchase History", "Accounts", "Supplier", "Supplier History", "Customer Receipt", "Customer History",
                "Item Master", "Price Modification", "Stock Summary", "Closing Stock", "Import Data", "Settings", "Report",
                "Call", "About", "Logout"), visible(admin));

        addUser("till@shop.example", "cashier");
        PosActivity cashier = server.login("till@shop.example", "pass");
        // A cashier sees only 7 entries.
        assertEquals(Arrays.asList("Dashboard", "Sales", "Sales Order", "Customer Receipt", "Call", "About", "Logout"), visible(cashier));
    }

    private static String shown(PosActivity pos) {
        Fragment fragment = pos.getSupportFragmentManager().findFragmentById(R.id.container);
        // Simple class name of the fragment in the container, compared against the expected screen
        // names.
        return fragment.getClass().getSimpleName();
    }

    @Test
    public void everyEntryOpensItsScreenAndBackReturns() throws Exception {
        addUser("boss@shop.example", "manager");
        PosActivity pos = server.login("boss@shop.example", "pass");
        assertEquals("DashbordFragment", shown(pos));
        // A LinkedHashMap keeps the entries in insertion order, so each screen is opened in this
        // order; sales and sales order share one fragment class.
        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.sales, "Fragment_Sales");
        screens.put(R.id.sales_order, "Fragment_Sales");
        screens.put(R.id.sales_order_history, "SalesOrderHistory");
        screens.put(R.id.purchase, "PurchaseFrgament");
        screens.put(R.id.purchase_history, "PurchaseHistoryFragment");
        screens.put(R.id.accounts, "Fragment_Account_Masters");
        screens.put(R.id.supplier, "SupplierFragment");
        screens.put(R.id.supplier_history, "SupplierHistoryFragment");
        screens.put(R.id.customer_receipt, "Fragment_CustomerReceiptList");
        screens.put(R.id.customer_history, "CustomerHistoryFragment");
        screens.put(R.id.item_master, "Fragment_Masters");
        screens.put(R.id.price_modification, "Fragment_Price");
        screens.put(R.id.stock_summary, "Fragment_Stock_Summary");
        screens.put(R.id.close_stock, "Fragment_Closing_stock");
        screens.put(R.id.import_data, "ImportFragment");
        screens.put(R.id.settings, "SettingsFragment");
        screens.put(R.id.report, "ReportFragment");
        // Dashboard is opened last, so back must show the entry before it, the report screen.
        screens.put(R.id.dashbord, "DashbordFragment");
        for (Map.Entry<Integer, String> screen : screens.entrySet()) {
            server.select(pos, screen.getKey());
            assertEquals(screen.getValue(), shown(pos));
        }

        pos.onBackPressed();
        server.settle();
        assertEquals("ReportFragment", shown(pos));
    }

    private Dialog openAddUser(PosActivity pos) {
        server.select(pos, R.id.add_user);
        // The add-user entry opens a dialog rather than a fragment, so the newest dialog is
        // returned.
        return ShadowDialog.getLatestDialog();
    }

    private void fillUser(Dialog dialog, String email, String password, String role) {
        // A null email leaves the field as it is, which the edit dialog relies on.
        if (email != null) ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        ((EditText) dialog.findViewById(R.id.role)).setText(role);
        dialog.findViewById(R.id.save).performClick();
        server.settle();
    }

    private RecyclerView userList(PosActivity pos) {
        // The list button of the add-user dialog opens a second dialog holding the user list.
        openAddUser(pos).findViewById(R.id.list).performClick();
        server.settle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    private List<UserDetails> users() throws Exception {
        return server.api().getuserList(Integer.parseInt(office)).execute().body();
    }

    @Test
    public void addEditAndDeleteUsers() throws Exception {
        PosActivity pos = server.login("owner@shop.example", "secret");

        Dialog dialog = openAddUser(pos);
        fillUser(dialog, "clerk@shop.example", "pass", "auditor");
        // A role typed outside the dropdown's choices is refused on the field, and the same dialog
        // stays open for the retry.
        assertEquals("Choose from dropdown", ((EditText) dialog.findViewById(R.id.role)).getError().toString());

        fillUser(dialog, "clerk@shop.example", "pass", "cashier");
        assertEquals("New User Added Successfully", ShadowToast.getTextOfLatestToast());

        RecyclerView list = userList(pos);
        // The owner and the new clerk; the clerk is at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name);
        assertEquals("clerk@shop.example", name.getText().toString());

        // edit: the new role and password are stored
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit).performClick();
        // The edit dialog gets no email, only the new password and role.
        fillUser(ShadowDialog.getLatestDialog(), null, "newpass", "manager");
        assertEquals("manager", users().get(1).rolename);

        PosActivity clerk = server.login("clerk@shop.example", "newpass");
        // Logging in with the new password stores the edited role in the preferences.
        assertEquals("manager", Constants.getData(app).getString("role", ""));

        // delete: gone from the list, and no more logins
        list = userList(clerk);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        server.settle();
        assertEquals("User deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, users().size());
        // The deleted user can no longer log in.
        assertEquals("loginfailed", server.api().getLogin("clerk@shop.example", Constants.md5("newpass"), 0).execute().body().get(0).Loginstatus);
    }

    @Test
    public void executiveBoxDoesNotCarryOverToTheNextUser() throws Exception {
        HashMap<String, String> executive = new HashMap<>();
        executive.put("ExecutiveID", "0");
        executive.put("ExecutiveName", "Ravi");
        executive.put("HeadofficeID", office);
        // An executive must exist on the server before the dialog can be given its name.
        server.api().addExecutive(executive).execute();
        PosActivity pos = server.login("owner@shop.example", "secret");

        Dialog dialog = openAddUser(pos);
        ((CheckBox) dialog.findViewById(R.id.isexecuitve)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.executive)).setText("Ravi");
        // Only the first user ticks the executive box; the second uses a freshly opened dialog.
        fillUser(dialog, "rep@shop.example", "pass", "cashier");
        fillUser(openAddUser(pos), "till@shop.example", "pass", "cashier");

        assertTrue(users().get(1).isexecutive);
        assertEquals("Ravi", users().get(1).executivename);
        // Index 1 is the first new user with the executive and its name; index 2 must not be an
        // executive.
        assertFalse(users().get(2).isexecutive);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        addUser("till@shop.example", "cashier");
        PosActivity pos = server.login("till@shop.example", "pass");
        server.select(pos, R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();

        assertTrue(pos.isFinishing());
        assertTrue(Constants.getData(app).getBoolean("logout", false));
        // The default true proves the login flag was written as false.
        assertFalse(Constants.getData(app).getBoolean("login", true));
        // A fresh start after logout goes to LoginActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        server.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callAfterPermissionAndAbout() throws Exception {
        PosActivity pos = server.login("owner@shop.example", "secret");
        String[] call = {Manifest.permission.CALL_PHONE};

        server.select(pos, R.id.call);
        // Choosing Call asks for the call permission before any call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(pos).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 12 with a denied result shows a toast and starts nothing.
        pos.onRequestPermissionsResult(12, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once granted, the same code places an ACTION_CALL to a tel: number.
        pos.onRequestPermissionsResult(12, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(pos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550100123", dial.getDataString());

        server.select(pos, R.id.about);
        Intent about = shadowOf(pos).getNextStartedActivity();
        // About opens the about page with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("http://posvendor.example/About.aspx", about.getDataString());
    }
}
