/*
 * Drives the supplier payment screens of the POS activity against the server rule, starting each
 * test from one office whose only supplier owes two credit purchases of 300 and 200, 500 in all.
 * Helpers log in, open the supplier list and then the supplier's payment screen, and pay through
 * the save button and its two dialogs. Results are read back straight from the server API: open
 * bills, payment history and balance. Tests cover an overall payment, a bill-by-bill payment, and
 * failures from a cancelled supplier, an unreachable server or a bill paid meanwhile. They also
 * cover select all, the call permission, and cancelling a payment from the history. Bill-by-bill
 * tests call billwise() before the payment screen is opened.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.Model.Supplier;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplierPaymentsTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Head office id returned by register, used in every API call of the tests.
     */
    private int office;
    /**
     * Server id of the supplier created in purchases(); bills() asks for this supplier's dues.
     */
    private int metro;
    /**
     * Set by suppliers() or cancelling() on login; null until one of them runs.
     */
    private PosActivity pos;

    /** A supplier owed two credit purchases, 300 and 200. */
    @Before
    public void purchases() throws Exception {
        // register returns the new office id as a string, so it is parsed here.
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        HashMap<String, String> supplier = new HashMap<>();
        supplier.put("LedgerName", "Metro");
        supplier.put("MobileNo", "5551111");
        supplier.put("HeadOfficeID", String.valueOf(office));
        // The supplier's new id comes back in ReturnMessage and is parsed as an int.
        metro = Integer.parseInt(server.api().addSupplier(supplier).execute().body().ReturnMessage);
        // Order matters: the 300 purchase is added first, and payBillByBill expects PUR0002 to be
        // the 200 bill (200 - 50 leaves 150).
        for (String net : new String[]{"300", "200"}) {
            HashMap<String, String> purchase = new HashMap<>();
            purchase.put("HeadofficeID", String.valueOf(office));
            purchase.put("SupplierID", String.valueOf(metro));
            // Credit purchases count as dues, which is why suppliers() reads 500.0 outstanding.
            purchase.put("LedgerName", "CREDIT");
            purchase.put("PurchaseDate", "2026-12-01");
            purchase.put("NetAmount", net);
            server.api().addPurchase(purchase).execute();
        }
    }

    /**
     * Turns on the bill-wise receipt setting by its name; if no setting has that name, nothing
     * changes and payments stay overall.
     */
    private void billwise() throws Exception {
        for (Settings setting : server.api().getSettings(office).execute().body()) {
            if (setting.name.equals("commonsettings.billwisereceipit")) server.api().updateSettings("true", office, setting.settingsid).execute();
        }
    }

    /**
     * The fragment in R.id.container, where drawer selections put their screens.
     */
    private View screen() {
        return pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The supplier list. */
    private RecyclerView suppliers() {
        // Logging in here fresh sets pos, which screen(), details() and pay() depend on.
        pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.supplier);
        RecyclerView suppliers = screen().findViewById(R.id.supplier_list);
        // Precondition: 300 + 200 = 500 is the one supplier's outstanding amount.
        assertEquals(Arrays.asList("500.0"), ServerRule.column(suppliers, R.id.out_std_amt));
        return suppliers;
    }

    /** The supplier list, then Metro's payment screen. */
    private View openMetro() {
        // The payment screen opens over the activity in android.R.id.content, not in the
        // container, so it is read with details().
        ServerRule.row(suppliers(), 0).findViewById(R.id.header_layout).performClick();
        server.settle();
        return details();
    }

    private View details() {
        return pos.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /** The message of the newest dialog. */
    private static String said() {
        // Reads the content text view of the dialog that dialogWith finds holding that id.
        return ((TextView) ServerRule.dialogWith(R.id.content).findViewById(R.id.content)).getText().toString();
    }

    /**
     * The save click raises a confirmation (bt_close_yes), and after it a result dialog closed
     * with btn_yes; the presses must come in that order.
     */
    private void pay(View details) {
        details.findViewById(R.id.btn_save).performClick();
        server.settle();
        server.press(R.id.bt_close_yes);
        server.press(R.id.btn_yes);
    }

    /**
     * Dues of this supplier only; a bill paid in full no longer appears, so its size counts unpaid
     * bills.
     */
    private List<Supplier> bills() throws Exception {
        return server.api().getSupplierDueAmt(metro, office).execute().body();
    }

    private float paid() throws Exception {
        // Amount of the first entry in the payment history over a wide date range; the tests make
        // only one payment.
        return server.api().getSupplierPaymentHistory("2000-01-01", "2100-01-01", office).execute().body().get(0).Amount;
    }

    private double balance() throws Exception {
        // Supplier id 0 with the first entry; with one supplier that entry is this supplier's
        // total balance.
        return server.api().getSupplierDueAmt(0, office).execute().body().get(0).Balance;
    }

    @Test
    public void payOverall() throws Exception {
        View details = openMetro();
        // The first payment of the office is numbered SP0001 and the mode starts as Cash.
        assertEquals("SP0001", ((TextView) details.findViewById(R.id.tv_payment_no)).getText().toString());
        assertEquals("Cash", ((TextView) details.findViewById(R.id.spn_pay_mode)).getText().toString());
        EditText amount = details.findViewById(R.id.amt_payable);
        // 350 of the 500 owed.
        amount.setText("350");
        // focused again, the field keeps what was typed
        details.findViewById(R.id.remarks).requestFocus();
        amount.requestFocus();
        pay(details);

        // 500 - 350 = 150 left, with one bill remaining at 150: the 300 bill is cleared and 50
        // comes off the 200 bill.
        assertEquals(150, balance(), 0.001);
        assertEquals(1, bills().size());
        assertEquals(150, bills().get(0).Balance, 0.001);
    }

    @Test
    public void aFailedPaymentLeavesTheScreenForAnotherTry() throws Exception {
        View details = openMetro();
        // The supplier is cancelled on the server after the screen opened, so the save below
        // fails.
        server.api().cancelSupplier(metro, office, 0).execute();
        ((EditText) details.findViewById(R.id.amt_payable)).setText("100");
        details.findViewById(R.id.btn_save).performClick();
        server.settle();
        server.press(R.id.bt_close_yes);
        assertEquals("Failed to update..try later", said());
        server.press(R.id.btn_yes);
        // After the failure dialog closes, the same payment screen stays shown for another try.
        assertEquals(details, pos.getSupportFragmentManager().findFragmentById(android.R.id.content).getView());
    }

    /** Ticks both bills and pays 50 of the second. */
    @Test
    public void payBillByBill() throws Exception {
        billwise();
        View details = openMetro();
        RecyclerView rows = details.findViewById(R.id.rec_item_details);
        // A null amount ticks the row without typing, paying it in full; the second row pays only
        // 50.
        ServerRule.tick(rows, 0, null);
        ServerRule.tick(rows, 1, "50");
        details.findViewById(R.id.btn_save).performClick();
        server.settle();
        // The amount asked is 300 for the first bill plus 50 for the second, 350.0.
        assertEquals("Are you want to submit Suppplier receipt of amount(350.0)?", ((TextView) ServerRule.dialogWith(R.id.bt_close_yes).findViewById(R.id.content)).getText().toString());
        server.press(R.id.bt_close_yes);
        server.press(R.id.btn_yes);
        // Both dialogs are gone after the two presses.
        assertEquals(0, ServerRule.shownDialogs());

        List<Supplier> open = bills();
        assertEquals(1, open.size());
        // PUR0001 is settled; PUR0002 keeps 200 - 50 = 150.
        assertEquals("PUR0002", open.get(0).PurchaseNo);
        assertEquals(150, open.get(0).Balance, 0.001);
        // The two bills make one history payment of 350.
        assertEquals(350, paid(), 0.001);
    }

    /** A payment the server never gets, and a bill paid from elsewhere meanwhile, are said. */
    @Test
    public void failedPaymentsAreSaid() throws Exception {
        View details = openMetro();
        // The connection URL is kept here so it can be written back for the second half.
        String url = Constants.getData(pos).getString("connectionUrl", "");
        ServerRule.unreachable();
        ((EditText) details.findViewById(R.id.amt_payable)).setText("100");
        details.findViewById(R.id.btn_save).performClick();
        server.press(R.id.bt_close_yes);
        assertEquals("Failed to update..try later", said());
        server.press(R.id.btn_yes);

        // Restoring the saved URL lets the server be reached again.
        Constants.getData(pos).edit().putString("connectionUrl", url).commit();
        billwise();
        details = openMetro();
        // The first bill is ticked in full on the screen.
        ServerRule.tick(details.findViewById(R.id.rec_item_details), 0, null);
        // The same bill's 300 is paid directly through the API while the screen is open, so the
        // screen's save must fail.
        server.api().addSupplierOverallPayment(metro, 300, "Cash", "null", office).execute();
        details.findViewById(R.id.btn_save).performClick();
        server.press(R.id.bt_close_yes);
        assertEquals("Failed to update..try later", said());
    }

    @Test
    public void selectAllBeforeTheBillsArrive() throws Exception {
        billwise();
        RecyclerView suppliers = suppliers();
        // The row click, the idle and the select-all tick all run inside holding, and settle()
        // runs only after it; both bills must still be listed, in order.
        server.holding(() -> {
            ServerRule.row(suppliers, 0).findViewById(R.id.header_layout).performClick();
            ServerRule.idle();
            ((CheckBox) details().findViewById(R.id.select_all)).setChecked(true);
        });
        server.settle();
        assertEquals(Arrays.asList("PUR0001", "PUR0002"), ServerRule.column(details().findViewById(R.id.rec_item_details), R.id.txt_invoicenum));
    }

    /** Without the phone permission, a tap on the number asks for it and places no call. */
    @Test
    public void aCallWaitsForThePermission() throws Exception {
        // Tapping the supplier's mobile number starts the permission request activity instead of a
        // call.
        openMetro().findViewById(R.id.tv_cust_mobile).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** A bill paid in part, then "Select all": every bill is paid in full; unticked, nothing is. */
    @Test
    public void selectAllPaysEveryBillInFull() throws Exception {
        billwise();
        View details = openMetro();
        RecyclerView rows = details.findViewById(R.id.rec_item_details);
        CheckBox all = details.findViewById(R.id.select_all);
        // Ticking and unticking select all sets the payable amount back to 0.0.
        all.setChecked(true);
        ServerRule.idle();
        all.setChecked(false);
        assertEquals("0.0", ((EditText) details.findViewById(R.id.amt_payable)).getText().toString());
        ServerRule.idle();
        // The first bill is given a part amount of 100 before select all is ticked again.
        ServerRule.tick(rows, 0, "100");
        all.setChecked(true);
        ServerRule.idle();
        // Select all overrides the part amount: the whole 500 is paid and no bill stays open.
        pay(details);

        assertEquals(0, bills().size());
        assertEquals(500, paid(), 0.001);
    }

    /** A payment of 120 in the history, its cancel asked. */
    private void cancelling() throws Exception {
        // A 120 payment made through the API leaves 500 - 120 = 380, checked below.
        server.api().addSupplierOverallPayment(metro, 120, "Cash", "null", office).execute();
        pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.supplier_history);
        RecyclerView history = screen().findViewById(R.id.purchase_history);
        assertEquals(Arrays.asList("SP0001"), ServerRule.column(history, R.id.payment_no));
        assertEquals(380, balance(), 0.001);

        ServerRule.row(history, 0).findViewById(R.id.header_layout).performClick();
        // Confirming the cancel on the row's alert leads to the reason dialog with ok_btn.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
    }

    @Test
    public void historyAndCancelWithAReason() throws Exception {
        cancelling();
        // An empty reason is refused with a toast and the dialog stays open.
        server.press(R.id.ok_btn);
        assertEquals("Reason could not be empty", ShadowToast.getTextOfLatestToast());
        type(ServerRule.dialogWith(R.id.reason), R.id.reason, "Wrong supplier");
        server.press(R.id.ok_btn);
        server.press(R.id.btn_yes);

        // The cancelled 120 is owed again, back to 500, and the payment's status reads Cancelled.
        assertEquals(500, balance(), 0.001);
        assertEquals("Cancelled", server.api().getSupplierPaymentHistory("2000-01-01", "2100-01-01", office).execute().body().get(0).Status);
    }

    @Test
    public void aCancelAnsweredAfterTheHistoryWasLeft() throws Exception {
        cancelling();
        type(ServerRule.dialogWith(R.id.reason), R.id.reason, "Wrong supplier");
        // The reason is sent and the history left by back press before settle(); the cancel must
        // still reach the server.
        server.holding(() -> {
            ServerRule.dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
            pos.onBackPressed();
            ServerRule.idle();
        });
        server.settle();
        assertEquals(500, balance(), 0.001);
    }
}
