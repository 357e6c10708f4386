/*
 * Covers the stock summary, closing stock and price modification screens against a shop built
 * through the API. Setup makes Soap, with brand Acme and category Soaps, and Oil, with neither. It
 * buys ten Soap in batch B1 and five Oil in B2, then sells three Soap and sells and cancels two
 * more, leaving Soap at 7. Tests open a screen from the menu, keep its view in screen and read or
 * edit its RecyclerView rows. Filters go through the filter dialog, and price edits are saved by
 * update and checked through the API.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.ItemMaster;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StockPricesTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Head office id from registration, used for every record and query.
     */
    private int office;
    /**
     * Item ids of Soap and Oil; sold always bills Soap.
     */
    private String soap, oil;
    /**
     * Root view of the opened screen, needed by filter and update.
     */
    private View screen;

    /** Soap of brand Acme in Soaps and Oil: ten and five bought, three Soap sold, two more sold and cancelled. */
    @Before
    public void stock() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        // The brand and category ids are stored on Soap so that the filters can find it.
        String acme = server.api().addBrand("Acme", office, 1, 1).execute().body().ReturnMessage;
        String soaps = server.api().addCategory("Soaps", 1, office, 1, 0, 1).execute().body().ReturnMessage;
        soap = item("Soap", "S1", acme, soaps);
        // Oil gets 0 for brand and category, so the Acme and Soaps filters leave it out, as the
        // tests assert.
        oil = item("Oil", "O1", "0", "0");
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("HeadofficeID", String.valueOf(office));
        String purchaseId = server.api().addPurchase(purchase).execute().body().ReturnMessage;
        bought(purchaseId, soap, "10", "B1");
        bought(purchaseId, oil, "5", "B2");
        sold("3");
        // The second sale is cancelled at once, so only the three sold count against stock.
        server.api().cancelSales(Integer.parseInt(sold("2")), office, 1).execute();
    }

    private String item(String name, String code, String brand, String category) throws Exception {
        HashMap<String, String> item = new HashMap<>();
        item.put("ItemName", name);
        item.put("ItemCode", code);
        item.put("BrandID", brand);
        item.put("CategoryID", category);
        // Every item is created with a sales price of 40 and an MRP of 50; the tests read 40.0 as
        // a price left unchanged.
        item.put("SalesPrice1", "40");
        item.put("MRP", "50");
        item.put("HeadOfficeID", String.valueOf(office));
        return server.api().addItemMaster(item).execute().body().ReturnMessage;
    }

    private void bought(String purchaseId, String item, String qty, String batch) throws Exception {
        HashMap<String, String> line = new HashMap<>();
        line.put("PurchaseID", purchaseId);
        line.put("ItemID", item);
        line.put("Qty", qty);
        line.put("BatchNo", batch);
        line.put("MRP", "50");
        // Each purchase line carries its own batch, MRP and selling price, and the batch price
        // test lists rows by batch.
        line.put("SellingPrice1", "42");
        server.api().addPurchaseDetails(line).execute();
    }

    /**
     * Creates a bill with one Soap line of qty and returns the bill id from the header's
     * ReturnMessage.
     */
    private String sold(String qty) throws Exception {
        HashMap<String, String> bill = new HashMap<>();
        bill.put("SalesDate", "2026-12-01");
        bill.put("CustomerName", "Walk-in");
        bill.put("HeadOfficeID", String.valueOf(office));
        String id = server.api().addSales(bill).execute().body().ReturnMessage;
        HashMap<String, String> line = new HashMap<>();
        line.put("SalesID", id);
        line.put("ItemID", soap);
        line.put("Qty", qty);
        server.api().addSalesDetails(line).execute();
        return id;
    }

    private RecyclerView open(int entry) {
        PosActivity pos = server.login("owner@shop.example", "secret");
        server.select(pos, entry);
        screen = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Returns the opened screen's list, while screen stays set for filter and update.
        return screen.findViewById(R.id.recyclerView);
    }

    /** Filters the list by the brand or category typed in the filter dialog. */
    private void filter(int field, String name) {
        // server.click returns the dialog that the filter button opens; the name is typed into the
        // given field and applied.
        Dialog filter = server.click(screen, R.id.filter);
        type(filter, field, name);
        filter.findViewById(R.id.apply).performClick();
        server.settle();
    }

    @Test
    public void stockSummaryByBrand() throws Exception {
        RecyclerView list = open(R.id.stock_summary);
        // Soap shows 7.0: 10 bought, 3 sold, and the 2 sold then cancelled put back.
        assertEquals(Arrays.asList("Soap", "Oil"), ServerRule.column(list, R.id.itemname));
        assertEquals(Arrays.asList("7.0", "5.0"), ServerRule.column(list, R.id.qty));
        filter(R.id.brand, "Acme");
        assertEquals(Arrays.asList("Soap"), ServerRule.column(list, R.id.itemname));

        // without a network a pull to refresh stops its spinner; a failed load says so
        ServerRule.offline();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_Layout);
        ServerRule.pull(refresh);
        assertFalse(refresh.isRefreshing());
        // With the server unreachable, a failed filter load shows an error toast.
        ServerRule.unreachable();
        filter(R.id.brand, "Acme");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingStockByCategory() {
        RecyclerView list = open(R.id.close_stock);
        // Closing stock shows the same quantities as the summary.
        assertEquals(Arrays.asList("7.0", "5.0"), ServerRule.column(list, R.id.qty));
        filter(R.id.category, "Soaps");
        assertEquals(Arrays.asList("Soap"), ServerRule.column(list, R.id.itemname));
    }

    /** Types a new price into a row as the user does: a touch on the field, then the text. */
    private static void newPrice(RecyclerView list, int position, String price) {
        EditText field = ServerRule.row(list, position).findViewById(R.id.new_price);
        // A touch down on the field comes before the text, in the same order as a user's input.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(price);
    }

    private void update() {
        // Presses Update, confirms the alert's positive button, waits for the save and then
        // answers the next prompt with btn_yes.
        screen.findViewById(R.id.update).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
        server.press(R.id.btn_yes);
    }

    @Test
    public void itemPricesStayWithTheirRowsAfterScrolling() throws Exception {
        List<String> names = new ArrayList<>(Arrays.asList("Soap", "Oil"));
        // 24 more items make 26 rows, so the list must scroll to reach position 25, Item 24.
        for (int i = 1; i <= 24; i++) {
            names.add("Item " + i);
            item("Item " + i, "I" + i, "0", "0");
        }
        RecyclerView list = open(R.id.price_modification);
        newPrice(list, 0, "45");
        newPrice(list, 25, "46");
        // Oil's 55 is above its MRP of 50, and the expected list keeps Oil at 40.
        newPrice(list, 1, "55");
        update();

        List<String> prices = new ArrayList<>();
        for (ItemMaster item : server.api().getItemMaster(office).execute().body()) prices.add(String.valueOf(item.SalesPrice1));
        List<String> expected = new ArrayList<>();
        // Items come back in creation order: Soap is 45, Item 24 is 46, and all the others, Oil
        // included, stay at 40.
        for (String name : names) expected.add(name.equals("Soap") ? "45.0" : name.equals("Item 24") ? "46.0" : "40.0");
        assertEquals(expected, prices);
        // The price offered for sale follows the new sales price.
        for (ITemPriceGST offered : server.api().getItemNamewithGST(office).execute().body()) {
            if (offered.ItemName.equals("Soap")) assertEquals(45f, offered.Price, 0.001);
        }
    }

    /** Soap set to its MRP under one search, Oil under another, then one Update. */
    @Test
    public void pricesSetUnderEachSearchUpToTheMrp() throws Exception {
        RecyclerView list = open(R.id.price_modification);
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("soap");
        // With the search at soap, row 0 is Soap; a lone dot typed first is replaced by 50, equal
        // to its MRP.
        newPrice(list, 0, ".");
        newPrice(list, 0, "50");
        search.setText("oil");
        // Row 0 is now Oil, and Soap's edit from the earlier search must be kept.
        newPrice(list, 0, "45");
        // A single Update stores both prices.
        update();
        List<ItemMaster> stored = server.api().getItemMaster(office).execute().body();
        assertEquals(Arrays.asList("Soap", "Oil"), Arrays.asList(stored.get(0).ItemName, stored.get(1).ItemName));
        assertEquals(Arrays.asList(50.0, 45.0), Arrays.asList(stored.get(0).SalesPrice1, stored.get(1).SalesPrice1));
    }

    @Test
    public void updateBeforeTheListArrives() {
        PosActivity pos = server.login("owner@shop.example", "secret");
        // The screen is opened and Update confirmed inside server.holding, before the list
        // arrives, and the toast then reports that no price changed.
        server.holding(() -> {
            ((NavigationView) pos.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.price_modification, 0);
            ServerRule.idle();
            screen = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
            screen.findViewById(R.id.update).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ServerRule.idle();
        });
        assertEquals("Price does not change", ShadowToast.getTextOfLatestToast());
        // Settling afterwards lets the screen's pending load complete.
        server.settle();
    }

    @Test
    public void batchPricesWhenRatesComeFromPurchases() throws Exception {
        for (Settings setting : server.api().getSettings(office).execute().body()) {
            // With rates taken from purchases, the list shows one row per purchase batch, B1 and
            // B2.
            if (setting.name.equals("salessettings.ratefrompurchase")) server.api().updateSettings("true", office, setting.settingsid).execute();
        }
        RecyclerView list = open(R.id.price_modification);
        assertEquals(Arrays.asList("B1", "B2"), ServerRule.column(list, R.id.bacth_no));
        newPrice(list, 0, "44");
        update();
        // The new price is stored on the stock of Soap's batch, looked up by its code S1.
        assertEquals(44f, server.api().getItemFromStock("S1", office).execute().body().get(0).Price, 0.001);
    }
}
