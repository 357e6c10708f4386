/*
 * Drives the dashboard, settings and report screens of a logged-in PosActivity against the test
 * server held by ServerRule. The @Before method seeds one office with a customer, a supplier,
 * sales bills and purchases through the server's API, and logs in only after that. The bill and
 * purchase helpers build the request maps. The shown, settings and stored helpers read back what
 * the screen or the server holds, so each test can compare the two.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.PosActivity;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardSettingsTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Head office id returned by register; every request map and API query below is scoped to it.
     */
    private int office;
    private PosActivity pos;

    /**
     * Ravi of Kochi and Metro; an older cash bill, then today cash 100, card 200, credit 300 to
     * Ravi and a cancelled 50; purchases today, 400 cash and 500 on credit from Metro.
     */
    @Before
    public void business() throws Exception {
        // register returns the new office id as a string.
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        HashMap<String, String> customer = new HashMap<>();
        customer.put("LedgerName", "Ravi");
        customer.put("MobileNo", "5552222");
        customer.put("CityID", "6");
        customer.put("HeadOfficeID", String.valueOf(office));
        // The ReturnMessage of addCustomer is used as the customer's ledger id for the credit bill
        // below; addSupplier's is reused the same way for the purchases.
        String ravi = server.api().addCustomer(customer).execute().body().ReturnMessage;
        // The same map is sent again with only the name changed, so the supplier gets the
        // customer's mobile, city and office.
        customer.put("LedgerName", "Metro");
        String metro = server.api().addSupplier(customer).execute().body().ReturnMessage;
        String today = Constants.GetCurrentDate();
        // The older bill takes INV0001, so today's bills run from INV0002 to INV0005, and the
        // dashboard, which shows only today, leaves out its 70.
        bill("01-12-2026", "Cash", "70", "0");
        bill(today, "Cash", "100", "0");
        bill(today, "Card", "200", "0");
        bill(today, "Credit", "300", ravi);
        // bill returns the new bill's id, which cancelSales needs as a number; this fifth bill
        // counts as cancelled and is not in the total.
        server.api().cancelSales(Integer.parseInt(bill(today, "Cash", "50", "0")), office, 1).execute();
        purchase(today, "CASH", "400", metro);
        purchase(today, "CREDIT", "500", metro);
        // Logged in last, so the dashboard's first load sees everything seeded above.
        pos = server.login("owner@shop.example", "secret");
    }

    private String bill(String date, String paymode, String net, String customer) throws Exception {
        HashMap<String, String> bill = new HashMap<>();
        bill.put("SalesDate", date);
        bill.put("Paymode", paymode);
        bill.put("NetAmount", net);
        // The net amount is also put under the key of its pay mode; any mode other than Credit or
        // Card falls to Cash.
        bill.put(paymode.equals("Credit") ? "Credit" : paymode.equals("Card") ? "Card" : "Cash", net);
        // Cash and card bills pass "0" as the customer, while the credit bill passes Ravi's ledger
        // id.
        bill.put("LedgerID", customer);
        bill.put("HeadOfficeID", String.valueOf(office));
        return server.api().addSales(bill).execute().body().ReturnMessage;
    }

    private void purchase(String date, String paymode, String net, String supplier) throws Exception {
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("HeadofficeID", String.valueOf(office));
        purchase.put("SupplierID", supplier);
        // The purchase's pay mode goes under LedgerName; the dashboard lists purchases by this
        // text, CASH and CREDIT.
        purchase.put("LedgerName", paymode);
        purchase.put("PurchaseDate", date);
        purchase.put("NetAmount", net);
        server.api().addPurchase(purchase).execute();
    }

    private String shown(int id) {
        return ((TextView) pos.findViewById(id)).getText().toString();
    }

    @Test
    public void salesAndPurchasesOfTheDay() {
        // Four bills today give INV0002 to INV0005; the bill count of 3 leaves out the cancelled
        // one, which is counted on its own as 1.
        assertEquals(Arrays.asList("INV0002", "INV0005", "3.0", "1.0"),
                Arrays.asList(shown(R.id.start_bill_no), shown(R.id.end_bill_no), shown(R.id.total_bill), shown(R.id.cancel_count)));
        RecyclerView paymodes = pos.findViewById(R.id.paymode_list);
        assertEquals(Arrays.asList("Cash", "Card", "Credit"), ServerRule.column(paymodes, R.id.paymode));
        assertEquals(Arrays.asList("100.00", "200.00", "300.00"), ServerRule.column(paymodes, R.id.amount));
        // 100 + 200 + 300 = 600; neither the cancelled 50 nor the older 70 is in it.
        assertEquals("600.0", shown(R.id.total_amount));
        assertEquals(Arrays.asList("CASH", "CREDIT"), ServerRule.column(pos.findViewById(R.id.purchase_list), R.id.paymode));
        assertEquals(Arrays.asList("400.00", "500.00"), ServerRule.column(pos.findViewById(R.id.purchase_list), R.id.amount));
    }

    @Test
    public void theDashboardsTabLeavesWithIt() {
        // After switching to settings, no SalesPurchaseFragment may stay in the activity's
        // fragment manager.
        settings();
        for (Fragment left : pos.getSupportFragmentManager().getFragments()) {
            assertFalse(left instanceof SalesPurchaseFragment);
        }
    }

    @Test
    public void whoOwesWhat() {
        ((TabLayout) pos.findViewById(R.id.tab_layout)).getTabAt(1).select();
        server.settle();
        RecyclerView customers = pos.findViewById(R.id.customer_list);
        // Only Ravi owes: the cash and card bills leave no balance, so the list holds one row of
        // 300, the credit bill.
        assertEquals(Arrays.asList("Ravi"), ServerRule.column(customers, R.id.supplier));
        assertEquals(Arrays.asList("300.00"), ServerRule.column(customers, R.id.balance));
        assertEquals(Arrays.asList("Kochi"), ServerRule.column(customers, R.id.city));
        RecyclerView suppliers = pos.findViewById(R.id.supplier_list);
        // Metro is owed only the credit purchase of 500; the cash purchase of 400 adds nothing.
        assertEquals(Arrays.asList("Metro"), ServerRule.column(suppliers, R.id.supplier));
        assertEquals(Arrays.asList("500.00"), ServerRule.column(suppliers, R.id.balance));

        // the tab again, with the server out of reach
        ServerRule.unreachable();
        ((TabLayout) pos.findViewById(R.id.tab_layout)).getTabAt(1).select();
        server.settle();
        // Selecting the tab again with the server unreachable must end in this toast.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens settings from the navigation and returns the view of the fragment now in the
     * container.
     */
    private View settings() {
        server.select(pos, R.id.settings);
        return pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Reads a setting's value by name from the server; null when no setting has that name.
     */
    private String stored(String name) throws Exception {
        for (Settings setting : server.api().getSettings(office).execute().body()) {
            if (setting.name.equals(name)) return setting.value;
        }
        return null;
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        View screen = settings();
        ((EditText) screen.findViewById(R.id.decimal)).setText("3");
        ((EditText) screen.findViewById(R.id.invoice_prefix)).setText("BILL-2026");
        ((CompoundButton) screen.findViewById(R.id.customer_focus)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.barcode)).setChecked(true);
        // The printer row opens a list dialog of sizes; item 1 is the one saved as "3inch", as the
        // later asserts show.
        screen.findViewById(R.id.printer).performClick();
        ListView sizes = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(sizes).performItemClick(1);
        server.settle();
        // The prefix typed as BILL-2026 is stored as its first eight characters, BILL-202.
        assertEquals(Arrays.asList("3", "BILL-202", "true", "true"),
                Arrays.asList(stored("commonsetting.decimaldigit"), stored("salesetting.invoicenumberprefix"), stored("salessettings.customerfocus"), stored("salessettings.required.barcode")));

        SharedPreferences prefs = Constants.getData(RuntimeEnvironment.getApplication());
        assertEquals("3", prefs.getString("decimal", ""));
        assertTrue(prefs.getBoolean("iscustomerFocus", false));
        // With these keys removed, a fresh login must write them back from the server's stored
        // settings, as the next asserts check.
        prefs.edit().remove("iscustomerFocus").remove("sbarcode").commit();
        pos = server.login("owner@shop.example", "secret");
        assertTrue(prefs.getBoolean("iscustomerFocus", false));
        assertTrue(prefs.getBoolean("sbarcode", false));
        assertEquals("3inch", prefs.getString("inch", ""));
        // A reopened settings screen shows the stored values.
        screen = settings();
        assertEquals("3", ((EditText) screen.findViewById(R.id.decimal)).getText().toString());
        assertTrue(((CompoundButton) screen.findViewById(R.id.barcode)).isChecked());
        assertEquals("Printer 3inch", ((TextView) screen.findViewById(R.id.printer)).getText().toString());
    }

    @Test
    public void clearAllTransactions() throws Exception {
        CompoundButton clear = settings().findViewById(R.id.clear);
        // Checking the switch asks for confirmation; only the positive button clears the data.
        clear.setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
        assertEquals("Clear data Successfully.", ShadowToast.getTextOfLatestToast());
        // The switch is unchecked again after the clear.
        assertFalse(clear.isChecked());

        // With every transaction cleared, the dashboard's sales total is 0 over a range wide
        // enough to hold all bills.
        assertEquals(0f, server.api().getDashbordSales("sales", "2000-01-01", "2100-01-01", office).execute().body().get(0).Total, 0.001);
    }

    @Test
    public void reportOpensItsPage() {
        // Choosing report loads the configured report page into the WebView.
        server.select(pos, R.id.report);
        WebView page = pos.findViewById(R.id.webview);
        assertEquals("http://reports.example/", shadowOf(page).getLastLoadedUrl());
    }
}
