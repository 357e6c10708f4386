/*
 * Exercises the purchase entry and purchase history screens against the rule's server, using one
 * company seeded in @Before with a tax, three items and a supplier. Lines go in through the line
 * popup: addLine and line open and fill it, and save confirms the whole purchase. recordPurchase
 * builds one credit purchase whose totals the tests trace. The edit and cancel tests reopen that
 * purchase from the history, so they depend on it being saved first. stock and supplierBalance
 * read back from the server what each save or cancel changed.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.PurchaseHistory;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.PosActivity;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public ServerRule server = new ServerRule();
    private int office;
    private PosActivity pos;
    /**
     * Root view of the screen now in the container; open and openFirst reset it, because each new
     * screen is a new fragment view.
     */
    private View purchase;

    /** A tax, three items (Tea packed twelve to a case), a supplier in the office's state, and batches and discounts asked for. */
    @Before
    public void shop() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        for (Settings setting : server.api().getSettings(office).execute().body()) {
            // Turns on the purchase form's batch, first-discount-percentage and tax-name settings
            // by setting each matching setting to "true".
            if (setting.name.matches("purchasesettings.required.(serialno|discountpercentage1|taxname)")) {
                server.api().updateSettings("true", office, setting.settingsid).execute();
            }
        }
        HashMap<String, String> tax = new HashMap<>();
        tax.put("TaxName", "GST 5");
        tax.put("TaxPercentage", "5");
        tax.put("HeadOfficeID", String.valueOf(office));
        // The ReturnMessage of addTaxMaster is the tax's id, which is put on each item below.
        String taxId = server.api().addTaxMaster(tax).execute().body().ReturnMessage;
        // Per item: name, code, purchase price, sales price, MRP and packs per case; only Tea has
        // a case, of 12.
        String[][] items = {{"Soap", "S1", "80", "105", "110", "0"}, {"Oil", "O1", "150", "210", "220", "0"}, {"Tea", "T1", "25", "30", "32", "12"}};
        for (String[] it : items) {
            HashMap<String, String> item = new HashMap<>();
            item.put("ItemName", it[0]);
            item.put("ItemCode", it[1]);
            item.put("PurchasePrice", it[2]);
            item.put("SalesPrice1", it[3]);
            item.put("MRP", it[4]);
            item.put("NoOfPacks", it[5]);
            item.put("GST", taxId);
            item.put("HeadOfficeID", String.valueOf(office));
            server.api().addItemMaster(item).execute();
        }
        HashMap<String, String> supplier = new HashMap<>();
        supplier.put("LedgerName", "Metro");
        supplier.put("StateID", "3");
        supplier.put("HeadOfficeID", String.valueOf(office));
        server.api().addSupplier(supplier).execute();
        // Logged in after seeding, so the screens load these masters.
        pos = server.login("owner@shop.example", "secret");
    }

    /**
     * entry is a navigation menu id.
     */
    private void open(int entry) {
        server.select(pos, entry);
        purchase = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String shown(int id) {
        return ((TextView) purchase.findViewById(id)).getText().toString();
    }

    private void text(int id, String value) {
        ((EditText) purchase.findViewById(id)).setText(value);
        // Each change is settled before the next step reads the totals.
        server.settle();
    }

    private void select(int spinner, int position) {
        ((Spinner) purchase.findViewById(spinner)).setSelection(position);
        server.settle();
    }

    private static String shown(Dialog popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** The line popup with the item typed; leaving its field fills the rest. */
    private Dialog item(String item) {
        // The line popup is found as the shown dialog that has a save button.
        Dialog popup = ServerRule.dialogWith(R.id.save_btn);
        type(popup, R.id.item_name, item);
        // Focus moves onto the item field and then away to the batch field; leaving the item field
        // fills the price fields.
        popup.findViewById(R.id.item_name).requestFocus();
        popup.findViewById(R.id.bacth_no).requestFocus();
        return popup;
    }

    /** Fills the line popup: the item, then what is given, and saves the line. */
    private Dialog line(String item, String... fields) {
        Dialog popup = item(item);
        for (int i = 0; i < fields.length; i += 2) {
            // fields alternates a view id, given as a string, with the text to type into that
            // view.
            type(popup, Integer.parseInt(fields[i]), fields[i + 1]);
        }
        popup.findViewById(R.id.save_btn).performClick();
        server.settle();
        return popup;
    }

    /**
     * An empty discount string leaves the first discount blank.
     */
    private void addLine(String item, String batch, String qty, String discount) {
        purchase.findViewById(R.id.add_icon).performClick();
        server.settle();
        Dialog popup = line(item, String.valueOf(R.id.bacth_no), batch, String.valueOf(R.id.qty), qty, String.valueOf(R.id.discount_per1), discount);
        // The popup is closed after each save, so the next line opens a fresh one.
        popup.findViewById(R.id.close_btn).performClick();
        server.settle();
    }

    private void save() {
        purchase.findViewById(R.id.save_data).performClick();
        server.settle();
        // Saving asks for confirmation; the positive button sends the purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
    }

    private float stock(String name) throws Exception {
        for (ITemPriceGST item : server.api().getItemNamewithGST(office).execute().body()) {
            if (item.ItemName.equals(name)) return item.Stock;
        }
        // An item missing from the list fails the test with its name.
        throw new AssertionError(name);
    }

    private double supplierBalance() throws Exception {
        // Balance of the first supplier row; the tests have only Metro.
        return server.api().getSupplierDueAmt(0, office).execute().body().get(0).Balance;
    }

    /** Soap 10 less 10 %, Oil 4, transport 10, round-off -0.5, bought on credit. */
    private void recordPurchase() {
        open(R.id.purchase);
        // The company's first purchase is numbered PUR0001.
        assertEquals("PUR0001", shown(R.id.purchase_no));
        select(R.id.supplier, 0);
        // Position 1 is the pay mode that leaves the whole amount owed to the supplier, as
        // supplierBalance later shows.
        select(R.id.paymode, 1);
        addLine("Soap", "B1", "10", "10");
        addLine("Oil", "B7", "4", "");
        // Soap 10 at 80 is 800, less 10 % is 720, and with 5 % tax 756; Oil 4 at 150 is 600, and
        // with tax 630; 756 + 630 = 1386.
        assertEquals("1386.000", shown(R.id.total_amount));
        text(R.id.transport, "10");
        // Round-off type 2 subtracts: 1386 + 10 transport − 0.5 = 1395.5.
        select(R.id.round_of_type, 2);
        text(R.id.roundoff, "0.5");
        assertEquals("1395.500", shown(R.id.total_amount));
        text(R.id.invoice_no, "M-77");
        // The invoice amount must equal the total, or the save is refused.
        text(R.id.invoice_amt, "1395.5");
        save();
    }

    @Test
    public void recordAPurchase() throws Exception {
        recordPurchase();
        assertEquals(10f, stock("Soap"), 0.001);
        assertEquals(4f, stock("Oil"), 0.001);
        // The whole credit purchase is owed to Metro.
        assertEquals(1395.5, supplierBalance(), 0.001);
        // After a save, the screen moves on to the next purchase number.
        assertEquals("PUR0002", shown(R.id.purchase_no));
    }

    private RecyclerView history() {
        return purchase.findViewById(R.id.purchase_history);
    }

    /** Saved before any line, then with the server out of reach: each is said, and nothing is left covering the screen. */
    @Test
    public void savesThatCannotGoThroughAreSaid() {
        open(R.id.purchase);
        select(R.id.supplier, 0);
        select(R.id.paymode, 1);
        text(R.id.invoice_no, "M-79");
        text(R.id.invoice_amt, "100");
        purchase.findViewById(R.id.save_data).performClick();
        // With no lines the total is 0, so an invoice amount of 100 is refused with a toast.
        assertEquals("Invoice Amount should be equal to total amount.", ShadowToast.getTextOfLatestToast());

        ServerRule.unreachable();
        // An amount of 0 matches the empty total, so this save gets past the check and fails on
        // the network.
        text(R.id.invoice_amt, "0");
        save();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ServerRule.shownDialogs());
    }

    /** The purchase of the history's first row, opened for editing. */
    private void openFirst() {
        open(R.id.purchase_history);
        assertEquals("PUR0001", ((TextView) ServerRule.row(history(), 0).findViewById(R.id.invoice)).getText().toString());
        // A click on the row's header opens that purchase for editing in the container.
        ServerRule.row(history(), 0).findViewById(R.id.header_layout).performClick();
        server.settle();
        // The editing screen is a new fragment, so its view is fetched again.
        purchase = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void anUpdateThatCannotGoThroughIsSaid() {
        recordPurchase();
        openFirst();
        ServerRule.unreachable();
        // The update goes to the unreachable server; it must fail with a toast and leave no dialog
        // behind.
        save();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ServerRule.shownDialogs());
    }

    @Test
    public void editAPurchaseFromTheHistory() throws Exception {
        recordPurchase();
        openFirst();
        // the stored charges and round-off are in the total
        assertEquals("1395.500", shown(R.id.total_amount));

        // the lines were stored in the order their calls arrived
        RecyclerView lines = purchase.findViewById(R.id.purchase);
        // The Soap row is looked up by name, because the stored line order follows the arrival of
        // the save calls.
        ServerRule.row(lines, ServerRule.column(lines, R.id.item_name).indexOf("Soap")).findViewById(R.id.header_layout).performClick();
        server.settle();
        Dialog popup = ServerRule.dialogWith(R.id.save_btn);
        type(popup, R.id.qty, "12");
        popup.findViewById(R.id.save_btn).performClick();
        popup.findViewById(R.id.close_btn).performClick();
        server.settle();
        // Soap 12 at 80 is 960, less 10 % is 864, and with tax 907.2; adding Oil's 630, the 10
        // transport and the −0.5 gives 1546.7.
        assertEquals("1546.700", shown(R.id.total_amount));
        text(R.id.invoice_amt, "1546.7");
        save();

        // Stock follows the edited quantity, 12, not 10 + 12.
        assertEquals(12f, stock("Soap"), 0.001);
        PurchaseHistory stored = server.api().getPurchaseHistory("2000-01-01", "2100-01-01", office).execute().body().get(0);
        assertEquals(1546.7, stored.NetAmount, 0.01);
    }

    /** Saves the purchase shown at the total it shows. */
    private void saveAtItsTotal() {
        text(R.id.invoice_no, "M-78");
        // The shown total goes through float, so "1395.500", for instance, becomes "1395.5".
        text(R.id.invoice_amt, String.valueOf(Float.parseFloat(shown(R.id.total_amount))));
        save();
    }

    @Test
    public void storedLinesKeepTheirCasesAndBatchCopiesAreNewLines() throws Exception {
        open(R.id.purchase);
        select(R.id.supplier, 0);
        purchase.findViewById(R.id.add_icon).performClick();
        server.settle();
        // Three cases of Tea at 300 a case under batch T1; the sales price and MRP are typed over
        // the filled ones.
        line("Tea", String.valueOf(R.id.bacth_no), "T1", String.valueOf(R.id.case_qty), "3", String.valueOf(R.id.unit_price), "300",
                String.valueOf(R.id.selling_price), "400", String.valueOf(R.id.mrp), "450").findViewById(R.id.close_btn).performClick();
        saveAtItsTotal();
        // Three cases of 12 packs give 36 in stock.
        assertEquals(36f, stock("Tea"), 0.001);

        open(R.id.purchase_history);
        ServerRule.row(history(), 0).findViewById(R.id.header_layout).performClick();
        server.settle();
        purchase = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView lines = purchase.findViewById(R.id.purchase);
        ServerRule.row(lines, 0).findViewById(R.id.header_layout).performClick();
        server.settle();
        Dialog popup = ServerRule.dialogWith(R.id.save_btn);
        // The stored line keeps its case count, 3.0.
        assertEquals("3.0", shown(popup, R.id.case_qty));
        type(popup, R.id.unit_price, "310");
        // 3 cases at 310 is 930.
        assertEquals("930.000", shown(popup, R.id.taxable));
        popup.findViewById(R.id.save_btn).performClick();
        popup.findViewById(R.id.close_btn).performClick();
        server.settle();

        // The row's add button opens the batch dialog, where one copy is asked for.
        ServerRule.row(lines, 0).findViewById(R.id.add).performClick();
        Dialog batches = ServerRule.dialogWith(R.id.add_button);
        type(batches, R.id.count, "1");
        batches.findViewById(R.id.add).performClick();
        // The new batch field is found by view id 0 and given batch T2.
        type(batches, 0, "T2");
        batches.findViewById(R.id.add_button).performClick();
        server.settle();
        saveAtItsTotal();
        // The copy is saved as a new line of three cases: 36 + 36 = 72.
        assertEquals(72f, stock("Tea"), 0.001);
    }

    /** One line of 1000: a scheme discount alone, then each Convert; then deductions typed and emptied. */
    @Test
    public void discountsAndDeductionsWorkFromEachOther() {
        open(R.id.purchase);
        purchase.findViewById(R.id.add_icon).performClick();
        server.settle();
        Dialog popup = item("Soap");
        type(popup, R.id.bacth_no, "B1");
        type(popup, R.id.qty, "1");
        type(popup, R.id.unit_price, "1000");
        type(popup, R.id.discount_per2, "5");
        // 1000 less the scheme discount of 5 % is 950, with no first discount.
        assertEquals("950.000", shown(popup, R.id.taxable));
        type(popup, R.id.discount_amt1, "50");
        // Convert1 takes 50 as the first discount and reworks the second: 5 % of 950 is 47.50,
        // leaving 1000 − 50 − 47.5 = 902.5.
        popup.findViewById(R.id.convert1).performClick();
        assertEquals("47.50", shown(popup, R.id.discount_amt2));
        assertEquals("902.500", shown(popup, R.id.taxable));
        type(popup, R.id.discount_per1, "10");
        type(popup, R.id.discount_amt2, "45");
        // Convert2 turns the second discount's amount into a percentage: with 10 % taken first, 45
        // of 900 is 5 %, leaving 855.
        popup.findViewById(R.id.convert2).performClick();
        assertEquals("5.00", shown(popup, R.id.discount_per2));
        assertEquals("45.00", shown(popup, R.id.discount_amt2));
        assertEquals("855.000", shown(popup, R.id.taxable));
        type(popup, R.id.selling_price, "950");
        type(popup, R.id.mrp, "1000");
        popup.findViewById(R.id.save_btn).performClick();
        popup.findViewById(R.id.close_btn).performClick();
        server.settle();
        // 855 with 5 % tax is 897.75.
        assertEquals("897.750", shown(R.id.total_amount));

        select(R.id.round_of_type, 2);
        text(R.id.roundoff, "1");
        // Emptying the round-off removes it, so the total goes back to 897.75 with no earlier
        // value left over.
        text(R.id.roundoff, "");
        assertEquals("897.750", shown(R.id.total_amount));
        text(R.id.roundoff, "2");
        // Type 2 subtracts the round-off: 897.75 − 2 = 895.75.
        assertEquals("895.750", shown(R.id.total_amount));
        select(R.id.detection, 2);
        text(R.id.other_detection, "1");
        text(R.id.other_detection, "");
        // Deduction type 2 subtracts once more, 895.75 − 0.5 = 895.25, after a typed and then
        // emptied 1 leaves nothing behind.
        text(R.id.other_detection, "0.5");
        assertEquals("895.250", shown(R.id.total_amount));
    }

    @Test
    public void cancelAPurchase() throws Exception {
        recordPurchase();
        open(R.id.purchase_history);
        // The row's cancel button asks for a Yes before the cancel is sent.
        ServerRule.row(history(), 0).findViewById(R.id.deletely).performClick();
        server.press(R.id.btn_yes);

        assertEquals("Cancelled", server.api().getPurchaseHistory("2000-01-01", "2100-01-01", office).execute().body().get(0).StatusName);
        // Cancelling takes the purchase's stock back out and clears what is owed to the supplier.
        assertEquals(0f, stock("Soap"), 0.001);
        assertEquals(0, supplierBalance(), 0.001);
    }

    @Test
    public void aCancelAnsweredAfterTheHistoryWasLeft() throws Exception {
        recordPurchase();
        open(R.id.purchase_history);
        // Inside holding, the cancel is confirmed and the history is left with back, all before
        // the settle that follows; the cancel must still be stored.
        server.holding(() -> {
            ServerRule.row(history(), 0).findViewById(R.id.deletely).performClick();
            ServerRule.dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
            pos.onBackPressed();
            ServerRule.idle();
        });
        server.settle();
        assertEquals("Cancelled", server.api().getPurchaseHistory("2000-01-01", "2100-01-01", office).execute().body().get(0).StatusName);
    }

    @Test
    public void newItemFromThePurchaseScreenIsUsableAtOnce() throws Exception {
        // Only a category is stored beforehand, so the new item can choose Dairy.
        server.api().addCategory("Dairy", 3, office, 0, 1, 1).execute();
        open(R.id.purchase);
        purchase.findViewById(R.id.add_icon).performClick();
        server.settle();
        Dialog popup = ServerRule.dialogWith(R.id.save_btn);
        type(popup, R.id.item_name, "Ghee");
        // Ghee is not an item yet, so the popup offers to add it.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.add_new).getVisibility());
        popup.findViewById(R.id.add_new).performClick();
        server.settle();
        Dialog item = ServerRule.dialogWith(R.id.edt_item_name);
        type(item, R.id.edt_item_name, "Ghee");
        type(item, R.id.edt_item_code, "G1");
        type(item, R.id.edt_category_name, "Dairy");
        type(item, R.id.edt_purchase_price, "300");
        type(item, R.id.edt_sales_price, "350");
        type(item, R.id.mrp, "360");
        item.findViewById(R.id.btn_save).performClick();
        server.settle();
        // Closes the note that follows the item's save.
        server.press(R.id.btn_yes);

        purchase.findViewById(R.id.add_icon).performClick();
        server.settle();
        // The new item is chosen in a fresh popup straight away, and its line is the only one on
        // the screen.
        line("Ghee", String.valueOf(R.id.qty), "2");
        RecyclerView lines = purchase.findViewById(R.id.purchase);
        assertEquals(1, lines.getAdapter().getItemCount());
    }
}
