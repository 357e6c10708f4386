/*
 * Drives the sales and sales order screens against a shop built through the API: a 5% tax, Soap,
 * Oil and Tea with ten of each bought in batch B1, and a customer Anil. Tests pick a customer by
 * mobile and items by name through the autocomplete listeners, type quantities, choose a pay mode
 * from its dialog and save. They then check the labels on screen, stock and the ledger balance
 * from the API, and the text of the printed PDF. Each test calls open first, since every other
 * helper reads the view it stores.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.PosActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Head office id from registration, passed with every record and query.
     */
    private int office;
    /**
     * Root view of the opened sales or sales order screen.
     */
    private View sales;

    /** A tax, three items bought in, ten of each, and a customer. */
    @Before
    public void shop() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        HashMap<String, String> tax = new HashMap<>();
        tax.put("TaxName", "GST 5");
        tax.put("TaxPercentage", "5");
        tax.put("HeadOfficeID", String.valueOf(office));
        // The tax id goes into each item's GST field, linking all three items to the 5% tax.
        String taxId = server.api().addTaxMaster(tax).execute().body().ReturnMessage;
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("HeadofficeID", String.valueOf(office));
        purchase.put("PurchaseDate", "2026-12-01");
        String purchaseId = server.api().addPurchase(purchase).execute().body().ReturnMessage;
        // Each row holds the item's name, code, sales price and MRP.
        String[][] items = {{"Soap", "S1", "105", "110"}, {"Oil", "O1", "210", "220"}, {"Tea", "T1", "110", "120"}};
        for (String[] it : items) {
            HashMap<String, String> item = new HashMap<>();
            item.put("ItemName", it[0]);
            item.put("ItemCode", it[1]);
            item.put("SalesPrice1", it[2]);
            item.put("MRP", it[3]);
            item.put("GST", taxId);
            item.put("HeadOfficeID", String.valueOf(office));
            String itemId = server.api().addItemMaster(item).execute().body().ReturnMessage;
            HashMap<String, String> line = new HashMap<>();
            line.put("PurchaseID", purchaseId);
            line.put("ItemID", itemId);
            line.put("BatchNo", "B1");
            // Ten of each item go into the one purchase, so each item starts with a stock of 10.
            line.put("Qty", "10");
            server.api().addPurchaseDetails(line).execute();
        }
        HashMap<String, String> customer = new HashMap<>();
        customer.put("LedgerName", "Anil");
        customer.put("MobileNo", "5550001");
        customer.put("HeadOfficeID", String.valueOf(office));
        server.api().addCustomer(customer).execute();
    }

    private void open(int entry) {
        PosActivity pos = server.login("owner@shop.example", "secret");
        server.select(pos, entry);
        sales = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String shown(int id) {
        return ((TextView) sales.findViewById(id)).getText().toString();
    }

    /** Types into an autocomplete and picks what was typed from its list. */
    private void pick(int id, String text) {
        AutoCompleteTextView field = sales.findViewById(id);
        field.setText(text);
        // Fires the listener for position 0, as a tap on the first suggestion, so the typed text
        // must put the wanted entry first; settling then lets the pick fill the screen.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        server.settle();
    }

    /**
     * Adds one bill line: picks the item, types the quantity and presses add.
     */
    private void line(String item, String qty) {
        pick(R.id.item_name, item);
        ((EditText) sales.findViewById(R.id.qty)).setText(qty);
        sales.findViewById(R.id.add_item).performClick();
    }

    /**
     * Opens the pay mode dialog and taps its entry at index choice; settling after each step lets
     * the dialog appear and then the choice apply.
     */
    private void payBy(int choice) {
        sales.findViewById(R.id.paymode).performClick();
        server.settle();
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        modes.performItemClick(modes.getChildAt(choice), choice, choice);
        server.settle();
    }

    /**
     * Looks the item up by exact name in the API's list; a missing name fails the test with that
     * name as the message.
     */
    private float stock(String name) throws Exception {
        for (ITemPriceGST item : server.api().getItemNamewithGST(office).execute().body()) {
            if (item.ItemName.equals(name)) return item.Stock;
        }
        throw new AssertionError(name);
    }

    @Test
    public void creditBill() throws Exception {
        open(R.id.sales);
        // A fresh shop's first bill number is INV0001.
        assertEquals("INV0001", shown(R.id.sales_no));
        pick(R.id.customer_mobile, "5550001");
        // Picking the mobile fills in the customer's name.
        assertEquals("Anil", shown(R.id.customer_name));
        line("Soap", "2");
        line("Oil", "1");
        line("Tea", "5");
        // The lines total 210 + 210 + 550 = 970; the tax label matches 970 − 970 / 1.05 = 46.19,
        // the 5% tax contained in that total.
        assertEquals("Tax: 46.19", shown(R.id.tax_amount));
        assertEquals("Total: 970.00", shown(R.id.net_amount));
        // Index 2 of the pay mode list is Credit, as the next line checks.
        payBy(2);
        assertEquals("Credit", shown(R.id.paymode));
        sales.findViewById(R.id.save).performClick();
        server.settle();

        // After saving, the screen resets to the next number, INV0002.
        assertEquals("INV0002", shown(R.id.sales_no));
        // Stock drops by what was billed: Soap 10 − 2 and Oil 10 − 1.
        assertEquals(8f, stock("Soap"), 0.001);
        assertEquals(9f, stock("Oil"), 0.001);
        // On credit the whole 970 becomes Anil's outstanding, read from the first ledger entry.
        assertEquals(970f, server.api().getLedger(office).execute().body().get(0).Outstanding, 0.001);
        // picked again after the reload, the customer shows what it owes now
        pick(R.id.customer_mobile, "5550001");
        // The outstanding label shows three decimal places.
        assertEquals("970.000", shown(R.id.outstanding));
    }

    @Test
    public void unknownItemOrNoQuantityIsNotAdded() {
        open(R.id.sales);
        ((EditText) sales.findViewById(R.id.item_name)).setText("Soup");
        // Soup matches no item, so add is refused with an error on the name field.
        sales.findViewById(R.id.add_item).performClick();
        assertEquals("Choose from list", ((EditText) sales.findViewById(R.id.item_name)).getError().toString());
        // A quantity of zero is refused with Required on the quantity field.
        line("Soap", "0");
        assertEquals("Required", ((EditText) sales.findViewById(R.id.qty)).getError().toString());
        // Neither refused line reaches the bill, so the total stays 0.00.
        assertEquals("Total: 0.00", shown(R.id.net_amount));
    }

    /** A bill of 498.75 rounded to 499, with a part quantity, printed. */
    @Test
    public void printedBill() throws Exception {
        // Turns on printing on save and the round-off setting; the loop finds each setting by its
        // name and updates it by its id.
        for (Settings setting : server.api().getSettings(office).execute().body()) {
            if (setting.name.equals("salessettings.enableprint") || setting.name.equals("salesetting.roundoff")) {
                server.api().updateSettings("true", office, setting.settingsid).execute();
            }
        }
        // The bill's layout follows the inch value in the app's stored preferences.
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putString("inch", "3inch").commit();
        open(R.id.sales);
        line("Oil", "2");
        line("Soap", "0.75");
        // Oil 2 × 210 = 420 plus Soap 0.75 × 105 = 78.75 gives 498.75, which rounds to 499 with a
        // round off of 0.25.
        assertEquals("Round off: 0.25", shown(R.id.round_off));
        sales.findViewById(R.id.save).performClick();
        server.settle();

        // With printing on, saving writes Pdf/bill.pdf under external storage.
        File bill = new File(Environment.getExternalStorageDirectory(), "Pdf/bill.pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(bill.getPath()), 1);
        assertTrue(text, text.contains("INV0001"));
        assertTrue(text, text.contains("Oil 2"));
        assertTrue(text, text.contains("Soap 0.75"));
        assertTrue(text, text.contains("Roundoff 0.25"));
        assertTrue(text, text.contains("Total 499.0"));
        assertTrue(text, !text.contains("null"));
    }

    @Test
    public void salesOrderLeavesStock() throws Exception {
        open(R.id.sales_order);
        // The sales order screen keeps its own number series, starting at SO0001.
        assertEquals("SO0001", shown(R.id.sales_no));
        line("Soap", "3");
        sales.findViewById(R.id.save).performClick();
        server.settle();
        assertEquals("SO0002", shown(R.id.sales_no));
        // Saving an order of three Soap leaves stock at 10.
        assertEquals(10f, stock("Soap"), 0.001);
        // The order takes no bill number either: the next sales number is still INV0001.
        assertEquals("INV0001", server.api().getSalesNo(office).execute().body().get(0).SalesNo);
    }
}
