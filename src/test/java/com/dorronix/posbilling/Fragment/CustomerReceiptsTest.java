/*
 * Robolectric tests of customer receipts: collecting money against credit bills, printing the
 * receipt, and cancelling a receipt from the history. creditBills() uses the API to create one
 * customer with two unpaid credit sales of 300 and 200, so every test starts from 500 outstanding.
 * customers() and openRavi() log in and open the receipt list and that customer's form. The tests
 * check both the screen and the server's figures afterward, and PrintRecorder, installed as a
 * shadow, records print jobs so they can be counted and their bytes compared.
 */
package com.dorronix.posbilling.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.CustomerItem;
import com.dorronix.posbilling.Model.InvoiceItems;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.PosActivity;
import com.dorronix.posbilling.PrintRecorder;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintRecorder.class)
public class CustomerReceiptsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private int office;
    /**
     * Customer ledger id, parsed from the add call's ReturnMessage.
     */
    private int ravi;
    private PosActivity pos;

    /** A customer owing two credit bills, 300 and 200. */
    @Before
    public void creditBills() throws Exception {
        // The recorded list is static, so without this clear it would keep jobs from earlier
        // tests.
        PrintRecorder.printed.clear();
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        HashMap<String, String> customer = new HashMap<>();
        customer.put("LedgerName", "Ravi");
        customer.put("MobileNo", "5552222");
        customer.put("HeadOfficeID", String.valueOf(office));
        ravi = Integer.parseInt(server.api().addCustomer(customer).execute().body().ReturnMessage);
        // Credit equals the net amount, so each sale is wholly unpaid. In this order they become
        // INV0001 and INV0002.
        for (String net : new String[]{"300", "200"}) {
            HashMap<String, String> bill = new HashMap<>();
            bill.put("SalesDate", "2026-12-01");
            bill.put("LedgerID", String.valueOf(ravi));
            bill.put("CustomerName", "Ravi");
            bill.put("NetAmount", net);
            bill.put("Credit", net);
            bill.put("HeadOfficeID", String.valueOf(office));
            server.api().addSales(bill).execute();
        }
    }

    /**
     * Turns on the named setting by its id. A name that is not found changes nothing.
     */
    private void setting(String name) throws Exception {
        for (Settings setting : server.api().getSettings(office).execute().body()) {
            if (setting.name.equals(name)) server.api().updateSettings("true", office, setting.settingsid).execute();
        }
    }

    /** The receipt list. */
    private RecyclerView customers() {
        pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.customer_receipt);
        RecyclerView customers = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.rec_cust_rece);
        // Every test that passes through the list checks one customer owing 300 + 200 = 500.00.
        assertEquals(Arrays.asList("Ravi"), ServerRule.column(customers, R.id.tv_customer_name));
        assertEquals(Arrays.asList("500.00"), ServerRule.column(customers, R.id.out_std_amt));
        return customers;
    }

    /** The receipt list, then Ravi's receipt form. */
    private View openRavi() {
        ServerRule.row(customers(), 0).findViewById(R.id.cardview_layout).performClick();
        server.settle();
        return details();
    }

    private View details() {
        // The receipt form sits in the android.R.id.content fragment, not in the list container.
        return pos.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    private void receive(View details) {
        details.findViewById(R.id.btn_save).performClick();
        server.settle();
        server.press(R.id.bt_close_yes);
    }

    private List<InvoiceItems> bills() throws Exception {
        return server.api().getCustomerDueDeatils(ravi, office).execute().body();
    }

    private String outstanding() throws Exception {
        List<CustomerItem> owing = server.api().getCustomerReceipt(office).execute().body();
        // An empty list means nothing is owed, which is reported as "0".
        return owing.isEmpty() ? "0" : owing.get(0).getAmount();
    }

    private static String text(View details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static File receipt() {
        return new File(Environment.getExternalStorageDirectory(), "pdf/customer.pdf");
    }

    /** The message of the newest dialog. */
    private static String said() {
        return ((TextView) ServerRule.dialogWith(R.id.content).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void dueBillsAddUpToTheOutstanding() throws Exception {
        // A decimal preference of 3 shows amounts to three places, as in 300.000.
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putString("decimal", "3").commit();
        View details = openRavi();
        RecyclerView rows = details.findViewById(R.id.rec_item_details);
        assertEquals(Arrays.asList("INV0001", "INV0002"), ServerRule.column(rows, R.id.txt_invoicenum));
        assertEquals(Arrays.asList("300.000", "200.000"), ServerRule.column(rows, R.id.txt_invoiceamount));
        assertEquals("500.000", text(details, R.id.tv_out_standing));
    }

    @Test
    public void receiveOverall() throws Exception {
        View details = openRavi();
        assertEquals("CR0001", text(details, R.id.tv_payment_no));
        assertEquals("Cash", text(details, R.id.spn_pay_mode));
        EditText amount = details.findViewById(R.id.amt_payable);
        // 600 exceeds the 500 owed, so the field is cleared, and 350 is typed instead.
        amount.setText("600");
        assertEquals("", amount.getText().toString());
        amount.setText("350");
        // focused again, the field keeps what was typed
        details.findViewById(R.id.remarks).requestFocus();
        amount.requestFocus();
        receive(details);
        assertEquals("Successfully updated", said());
        server.press(R.id.btn_yes);

        // 350 paid overall clears the 300 bill and 50 of the 200 bill, leaving one bill at 150. No
        // print setting is on, so nothing is recorded.
        assertEquals("150.00", outstanding());
        assertEquals(1, bills().size());
        assertEquals(150, bills().get(0).getBalance(), 0.001);
        assertTrue(PrintRecorder.printed.isEmpty());
    }

    /** Ticks both bills, pays 50 of the second, and prints the receipt. */
    @Test
    public void receiveBillByBill() throws Exception {
        setting("commonsettings.billwisereceipit");
        setting("salessettings.enableprint");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View details = openRavi();
        RecyclerView rows = details.findViewById(R.id.rec_item_details);
        // A null amount ticks the first bill for its full 300. The second is ticked at 50, so the
        // confirmation asks for 300 + 50 = 350.
        ServerRule.tick(rows, 0, null);
        ServerRule.tick(rows, 1, "50");
        details.findViewById(R.id.btn_save).performClick();
        server.settle();
        assertEquals("Are you want to submit customer receipt of amount(350.0)?", said());
        server.press(R.id.bt_close_yes);
        assertEquals("Successfully updated", said());
        server.press(R.id.btn_yes);
        // Both dialogs are closed.
        assertEquals(0, ServerRule.shownDialogs());

        List<InvoiceItems> open = bills();
        assertEquals(1, open.size());
        assertEquals("INV0002", open.get(0).getSalesNo());
        // Only INV0002 stays open, at 200 - 50 = 150.
        assertEquals(150, open.get(0).getBalance(), 0.001);
        assertEquals(350, server.api().getCustomerPaymentHistory("2000-01-01", "2100-01-01", office).execute().body().get(0).Amount, 0.001);
        assertEquals(1, PrintRecorder.printed.size());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(receipt().getPath()), 1);
        assertTrue(text, text.contains("Amount: 350.0") && text.contains("Outstanding: 150.0"));
    }

    /** A bill paid in part, then "Select all": every bill is paid in full; unticked, nothing is. */
    @Test
    public void selectAllReceivesEveryBillInFull() throws Exception {
        setting("commonsettings.billwisereceipit");
        View details = openRavi();
        RecyclerView rows = details.findViewById(R.id.rec_item_details);
        CheckBox all = details.findViewById(R.id.select_all);
        // Ticking and then unticking select all must zero the payable. idle lets posted work run
        // between steps.
        all.setChecked(true);
        ServerRule.idle();
        all.setChecked(false);
        assertEquals("0.0", text(details, R.id.amt_payable));
        ServerRule.idle();
        // Row 0 is paid in part at 100. Select all must then pay every bill in full, so 500 is
        // received and no bill stays open.
        ServerRule.tick(rows, 0, "100");
        all.setChecked(true);
        ServerRule.idle();
        receive(details);
        server.press(R.id.btn_yes);

        assertEquals(0, bills().size());
        assertEquals(500, server.api().getCustomerPaymentHistory("2000-01-01", "2100-01-01", office).execute().body().get(0).Amount, 0.001);
    }

    /** "Select all" before the bills have come, on the first receipt since the app started. */
    @Test
    public void selectAllBeforeTheBillsArrive() throws Exception {
        setting("commonsettings.billwisereceipit");
        // Clearing the static list recreates the first receipt since start, when no bills have
        // loaded.
        Fragment_CustomerReceiptList.CustomerReceiptDetails.invoiceItems = null;
        RecyclerView customers = customers();
        // The tap and the select all happen before the bills arrive. settle then delivers them,
        // and both invoices must still be listed.
        server.holding(() -> {
            ServerRule.row(customers, 0).findViewById(R.id.cardview_layout).performClick();
            ServerRule.idle();
            ((CheckBox) details().findViewById(R.id.select_all)).setChecked(true);
        });
        server.settle();
        assertEquals(Arrays.asList("INV0001", "INV0002"), ServerRule.column(details().findViewById(R.id.rec_item_details), R.id.txt_invoicenum));
    }

    @Test
    public void aReceiptTheServerNeverGotIsSaid() throws Exception {
        View details = openRavi();
        // The server becomes unreachable only after the form has loaded, so the save itself fails.
        ServerRule.unreachable();
        ((EditText) details.findViewById(R.id.amt_payable)).setText("100");
        receive(details);
        assertEquals("Failed to update..try later", said());
    }

    /** Without the phone permission, a tap on the call icon asks for it and places no call. */
    @Test
    public void aCallWaitsForThePermission() throws Exception {
        ServerRule.row(customers(), 0).findViewById(R.id.img_call1).performClick();
        // With the phone permission not granted, the tap starts the permission request activity
        // instead of a call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void printedReceipt() throws Exception {
        setting("salessettings.enableprint");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putString("inch", "3inch").commit();
        View details = openRavi();
        ((TextView) details.findViewById(R.id.payment_date)).setText("05-12-2026");
        ((EditText) details.findViewById(R.id.amt_payable)).setText("120");
        receive(details);

        String text = PdfTextExtractor.getTextFromPage(new PdfReader(receipt().getPath()), 1);
        assertTrue(text, text.contains("Ravi"));
        assertTrue(text, text.contains("Amount: 120"));
        assertTrue(text, text.contains("Date: 2026-12-05"));
        assertEquals(1, PrintRecorder.printed.size());
        // The print job must carry exactly the bytes of the saved receipt file.
        assertArrayEquals(Files.readAllBytes(receipt().toPath()), PrintRecorder.written(PrintRecorder.printed.get(0)));
    }

    /** A receipt of 120 in the history, its cancel asked and its reason typed. */
    private RecyclerView cancelling() throws Exception {
        // A 120 receipt added through the API lowers the outstanding to 500 - 120 = 380.00.
        server.api().addCustomerDetails(ravi, 120, "Cash", "null", office).execute();
        assertEquals("380.00", outstanding());
        pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.customer_history);
        RecyclerView history = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.purchase_history);
        assertEquals(Arrays.asList("CR0001"), ServerRule.column(history, R.id.payment_no));
        assertEquals(Arrays.asList("Ravi"), ServerRule.column(history, R.id.supplier));

        ServerRule.row(history, 0).findViewById(R.id.header_layout).performClick();
        // The alert's positive button confirms the cancel, and the reason dialog then opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
        type(ServerRule.dialogWith(R.id.reason), R.id.reason, "Wrong customer");
        return history;
    }

    @Test
    public void historyAndCancelWithAReason() throws Exception {
        RecyclerView history = cancelling();
        server.press(R.id.ok_btn);
        assertEquals("Successfully Cancelled", said());
        server.press(R.id.btn_yes);

        // Cancelling restores the 120, so 500.00 is owed again and the history list is empty.
        assertEquals("500.00", outstanding());
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void aCancelAnsweredAfterTheHistoryWasLeft() throws Exception {
        cancelling();
        // OK is tapped and the history is left before the cancel reply arrives. The cancel must
        // still reach the server.
        server.holding(() -> {
            ServerRule.dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
            pos.onBackPressed();
            ServerRule.idle();
        });
        server.settle();
        assertEquals("500.00", outstanding());
    }
}
