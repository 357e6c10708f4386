/*
 * Checks the sales history screen against a shop built through the server's API: one item, Soap,
 * with ten bought in, two bills and one sales order. Each test logs in, opens the history entry
 * from the menu and keeps the fragment's view. It then drives the date and text search, the
 * show-orders checkbox, the cancel buttons and the print button. The assertions read the list rows
 * and the total label, item stock from the API, and the text of the PDF written to external
 * storage.
 */
package com.dorronix.posbilling.Fragment;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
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

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalesHistoryTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Head office id returned by registration; every record created here is tied to it.
     */
    private int office;
    /**
     * Soap's item id, used on the purchase line and on every bill line.
     */
    private String soap;
    /**
     * Root view of the history fragment, set by open; every helper below reads it, so open must
     * come first.
     */
    private View history;

    /** An item with ten in stock, two bills and an order, as the sales screen sends them. */
    @Before
    public void sales() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        HashMap<String, String> item = new HashMap<>();
        item.put("ItemName", "Soap");
        item.put("ItemCode", "S1");
        item.put("SalesPrice1", "105");
        item.put("HeadOfficeID", String.valueOf(office));
        soap = server.api().addItemMaster(item).execute().body().ReturnMessage;
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("HeadofficeID", String.valueOf(office));
        HashMap<String, String> line = new HashMap<>();
        line.put("PurchaseID", server.api().addPurchase(purchase).execute().body().ReturnMessage);
        line.put("ItemID", soap);
        line.put("Qty", "10");
        server.api().addPurchaseDetails(line).execute();
        // Soap stock ends at 4: ten bought, then two and four billed. The cancel test's first
        // assertion shows that the order of one does not count against stock.
        bill(false, "Anil", 2);
        bill(false, "Beena", 4);
        bill(true, "Chitra", 1);
    }

    /** A bill or order of Soap at 105, its total rounded to the rupee. */
    private void bill(boolean order, String customer, float qty) throws Exception {
        HashMap<String, String> bill = new HashMap<>();
        bill.put("SalesDate", Constants.GetCurrentDate());
        bill.put("CustomerName", customer);
        bill.put("Paymode", "Cash");
        // Math.round on a float gives an int, so NetAmount and Cash carry whole rupees; for qty
        // 0.75, 105 × 0.75 = 78.75 becomes 79.
        bill.put("NetAmount", String.valueOf(Math.round(105 * qty)));
        // RoundOff is the rounded total less the exact one: 79 − 78.75 = 0.25, and 0.0 for whole
        // quantities.
        bill.put("RoundOff", String.valueOf(Math.round(105 * qty) - 105 * qty));
        bill.put("Cash", String.valueOf(Math.round(105 * qty)));
        bill.put("HeadOfficeID", String.valueOf(office));
        HashMap<String, String> line = new HashMap<>();
        // The header's ReturnMessage is the new bill or order id, which links this line to it;
        // orders and bills go to separate endpoints.
        line.put("SalesID", (order ? server.api().addSalesOrder(bill) : server.api().addSales(bill)).execute().body().ReturnMessage);
        line.put("ItemID", soap);
        line.put("ItemName", "Soap");
        line.put("Qty", String.valueOf(qty));
        // A rate of 100 plus 5% tax, 5 per unit, gives the 105 per unit used in Amount and in the
        // header totals.
        line.put("Rate", "100");
        line.put("TaxPercent", "5");
        line.put("TaxAmount", String.valueOf(5 * qty));
        line.put("Amount", String.valueOf(105 * qty));
        line.put("HeadOfficeID", String.valueOf(office));
        (order ? server.api().addSalesOrderDetails(line) : server.api().addSalesDetails(line)).execute();
    }

    private void open() {
        PosActivity pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.sales_order_history);
        // The selected screen sits in R.id.container; its view is kept for the lookups below.
        history = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private RecyclerView list() {
        return history.findViewById(R.id.history_list);
    }

    private String total() {
        return ((TextView) history.findViewById(R.id.total)).getText().toString();
    }

    /**
     * Sets the from and to dates and the search text, submits, and settles so that the list and
     * total show the reply before the caller reads them.
     */
    private void find(String from, String to, String text) {
        ((EditText) history.findViewById(R.id.editTextFromdate)).setText(from);
        ((EditText) history.findViewById(R.id.editTextToDate)).setText(to);
        ((EditText) history.findViewById(R.id.et_search)).setText(text);
        history.findViewById(R.id.btn_submit).performClick();
        server.settle();
    }

    /**
     * Stock of the first item the API returns, which here is Soap, the only item.
     */
    private float stock() throws Exception {
        return server.api().getItemNamewithGST(office).execute().body().get(0).Stock;
    }

    @Test
    public void billsAndOrdersOfTheDates() {
        open();
        // With no search, only bills are listed, not the order; the total 630.00 is 210 for Anil
        // plus 420 for Beena.
        assertEquals(Arrays.asList("INV0001", "INV0002"), ServerRule.column(list(), R.id.invoice));
        assertEquals("Total: 630.00", total());

        // The lower-case search text still matches Beena.
        find("2000-01-01", "2100-01-01", "beena");
        assertEquals(Arrays.asList("INV0002"), ServerRule.column(list(), R.id.invoice));
        ((CheckBox) history.findViewById(R.id.show_orders)).setChecked(true);
        find("2000-01-01", "2100-01-01", "");
        assertEquals(Arrays.asList("SO0001"), ServerRule.column(list(), R.id.invoice));

        // A from date after the to date matches nothing, and the total falls back to 0.00.
        find("2100-01-02", "2100-01-01", "");
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals("Total: 0.00", total());
    }

    @Test
    public void cancelABillAndAnOrder() throws Exception {
        open();
        assertEquals(4f, stock(), 0.001);
        // Row 0 is INV0001, Anil's two Soap; confirming the cancel marks it Cancelled and returns
        // its two to stock, taking 4 to 6.
        server.click(ServerRule.row(list(), 0), R.id.cancel);
        server.press(R.id.btn_yes);
        assertEquals(Arrays.asList("Cancelled", "Active"), ServerRule.column(list(), R.id.status));
        assertEquals(6f, stock(), 0.001);

        ((CheckBox) history.findViewById(R.id.show_orders)).setChecked(true);
        // Ticking the checkbox reloads the list as orders; settle lets that load finish before row
        // 0 is read.
        server.settle();
        server.click(ServerRule.row(list(), 0), R.id.cancel);
        server.press(R.id.btn_yes);
        assertEquals(Arrays.asList("Cancelled"), ServerRule.column(list(), R.id.status));
        // Once cancelled, the order's row hides its cancel button.
        assertEquals(View.GONE, ServerRule.row(list(), 0).findViewById(R.id.cancel).getVisibility());
    }

    /** A bill of 78.75 rounded to 79, printed again. */
    @Test
    public void reprintABill() throws Exception {
        bill(false, "Devi", 0.75f);
        open();
        // Rows are in invoice order, so row 2 is this third bill, INV0003.
        ServerRule.row(list(), 2).findViewById(R.id.print_btn).performClick();
        server.settle();
        // Printing writes Pdf/bill.pdf under external storage, and the text of its first page is
        // searched for the bill's parts.
        File bill = new File(Environment.getExternalStorageDirectory(), "Pdf/bill.pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(bill.getPath()), 1);
        assertTrue(text, text.contains("INV0003"));
        assertTrue(text, text.contains("Soap 0.75"));
        assertTrue(text, text.contains("Roundoff 0.25"));
        assertTrue(text, text.contains("Total 79.0"));
        // No field of the bill may print as the text null.
        assertTrue(text, !text.contains("null"));

        // the 4-inch printer's bill
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putString("inch", "4inch").commit();
        // With the stored inch value changed to 4inch, the same row is printed again to the same
        // file and must still show the part quantity.
        ServerRule.row(list(), 2).findViewById(R.id.print_btn).performClick();
        server.settle();
        text = PdfTextExtractor.getTextFromPage(new PdfReader(bill.getPath()), 1);
        assertTrue(text, text.contains("Soap 0.75"));
    }
}
