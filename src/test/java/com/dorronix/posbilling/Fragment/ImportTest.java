/*
 * Opens the import screen as a logged-in owner and feeds it spreadsheets built with Apache POI in
 * a temporary folder. pick plays the file browser: it clicks browse, answers the started activity
 * with the file's URI and returns the preview dialog. importAll then confirms the import and
 * checks the success note. The tests compare the preview and the server's stored items, parties
 * and receipts with the cells written, and check that a sheet of another shape is refused. They
 * also download the item template from the rule's server, once succeeding and once failing.
 */
package com.dorronix.posbilling.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.PosActivity;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Head office id of the registered company, used to read back what the import stored.
     */
    private int office;
    private PosActivity pos;

    @Before
    public void open() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
        pos = server.login("owner@shop.example", "secret");
        // Write access to external storage is granted here; the template download below saves its
        // file there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts on the import screen.
        server.select(pos, R.id.import_data);
    }

    /** A sheet whose rows hold these cells: numbers as number cells, the rest as text. */
    private File sheet(Workbook book, String name, Object[]... rows) throws Exception {
        // Each call makes a new sheet in the given book: xlsx for XSSFWorkbook, xls for
        // HSSFWorkbook.
        Sheet sheet = book.createSheet();
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                // Any Number, int and long included, is written as a double cell; anything else
                // must be a String or the cast throws.
                if (rows[r][c] instanceof Number) row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                else row.createCell(c).setCellValue((String) rows[r][c]);
            }
        }
        // The caller names the file, so the extension matches the workbook type; TemporaryFolder
        // throws if the same name is used twice in one test.
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        return file;
    }

    /** Browses for the file as the user does, and answers the preview dialog. */
    private Dialog pick(File file) {
        pos.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.browse_file).performClick();
        // The app's file chooser is never shown; the result it would return is handed back
        // directly, with the sheet's file URI as its data.
        shadowOf(pos).receiveResult(shadowOf(pos).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        server.settle();
        // The dialog shown after the file is read is the preview.
        return ShadowDialog.getLatestDialog();
    }

    private void importAll(Dialog preview) {
        // The import button asks for confirmation first; the positive button starts the upload.
        preview.findViewById(R.id.import_to_db).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.settle();
        // The success note is found as the dialog holding a content view, not simply as the latest
        // dialog.
        assertEquals("Import data successfully", ((TextView) ServerRule.dialogWith(R.id.content).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void importItems() throws Exception {
        // Twelve header cells in the template's order. The first row uses number cells for its
        // code, tax, HSN and prices, and the second uses text cells for its code, tax and HSN.
        Dialog preview = pick(sheet(new XSSFWorkbook(), "items.xlsx",
                new Object[]{"ProductType", "ItemCode", "ItemName", "Category", "Brand", "UOM", "SalesTax", "HSN", "Price", "MRP", "Purchase", "CaseQty"},
                new Object[]{"Goods", 1001, "Soap", "Soaps", "Acme", "Nos", 5, 84713010, 40, 50, 30, 12},
                new Object[]{"Goods", "S2", "Oil", "Oils", "Acme", "Ltr", "GST 12%", "1509", 200, 250.5, 150, 1}));
        // Two data rows; the header row is not counted.
        assertEquals("2", ((TextView) preview.findViewById(R.id.count)).getText().toString());
        RecyclerView rows = preview.findViewById(R.id.import_list);
        // The number cell 1001 is shown as "1001", with no decimal part.
        assertEquals(Arrays.asList("1001", "S2"), ServerRule.column(rows, R.id.item_code));
        assertEquals(Arrays.asList("HSN: 84713010", "HSN: 1509"), ServerRule.column(rows, R.id.hsn));
        // A whole MRP drops its ".0", while 250.5 keeps its fraction.
        assertEquals(Arrays.asList("MRP: 50", "MRP: 250.5"), ServerRule.column(rows, R.id.mrp));
        importAll(preview);

        List<String> stored = new ArrayList<>();
        for (ItemMaster item : server.api().getItemMaster(office).execute().body()) {
            stored.add(String.join("|", item.ItemCode, item.ItemName, item.CategoryName, item.BrandName, item.UOMName,
                    item.GSTName, item.HsnNo, String.valueOf(item.SalesPrice1), String.valueOf(item.MRP), String.valueOf(item.NoOfPacks), item.ItemTypeName));
        }
        // The number tax cell 5 is stored as the tax named "GST 5%", and the text "GST 12%" is
        // stored as it is; CaseQty becomes NoOfPacks.
        assertEquals(Arrays.asList("1001|Soap|Soaps|Acme|Nos|GST 5%|84713010|40.0|50.0|12|Goods",
                "S2|Oil|Oils|Acme|Ltr|GST 12%|1509|200.0|250.5|1|Goods"), stored);
        // Both rows name Acme, yet only one brand is stored.
        assertEquals(1, server.api().getBrand(office).execute().body().size());
    }

    @Test
    public void importPartiesAndRefuseOtherSheets() throws Exception {
        // Twenty header columns, all with the same text; each row below fills the same twenty.
        Object[] header = new Object[20];
        Arrays.fill(header, "Column");
        // An .xls workbook this time, so both formats are read.
        Dialog preview = pick(sheet(new HSSFWorkbook(), "parties.xls", header,
                new Object[]{"Ravi", "1 Main Road", "Near Park", "Kochi", "Kerala", 682001, 9876543210L, "ravi@shop.example",
                        "", "", "", "", "", "", "", "", 500, "Customer", 0, 1},
                new Object[]{"Metro", "2 Market Road", "", "Chennai", "Tamil Nadu", "600001", "5551111", "",
                        "", "", "", "", "", "", "", "", 0, "Supplier", 1, 0}));
        assertEquals("2", ((TextView) preview.findViewById(R.id.count)).getText().toString());
        // The ten-digit mobile written as a number cell is shown in full, not in exponent form;
        // Metro's mobile is text.
        assertEquals(Arrays.asList("Mobile: 9876543210", "Mobile: 5551111"), ServerRule.column(preview.findViewById(R.id.import_list), R.id.mobile));
        importAll(preview);

        Customer ravi = server.api().getCustomer(office).execute().body().get(0);
        assertEquals(Arrays.asList("Ravi", "9876543210", "682001", "Kochi", "Kerala"), Arrays.asList(ravi.LedgerName, ravi.MobileNo, ravi.PinCode, ravi.City, ravi.State));
        // Ravi's 500 in the seventeenth column is stored as a customer receipt of 500.00.
        assertEquals("500.00", server.api().getCustomerReceipt(office).execute().body().get(0).getAmount());
        assertEquals("Metro", server.api().getSupplier(office).execute().body().get(0).LedgerName);

        // A three-column sheet is answered with an Error alert instead of a preview.
        pick(sheet(new XSSFWorkbook(), "other.xlsx", new Object[]{"Name", "Qty", "Rate"}));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void downloadTheTemplate() throws Exception {
        // The template address points at the rule's own local server, so the download needs no
        // outside network.
        Constants.getData(RuntimeEnvironment.getApplication()).edit()
                .putString("templateUrl", "http://127.0.0.1:" + server.server.port() + "/Voicecall/ipos_mob_item_template.xlsx").commit();
        pos.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.download_sample).performClick();
        // Polls until the latest dialog has a content view, which is the note that ends the
        // download.
        server.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("Download", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        // The download is saved under Pos in external storage.
        File template = new File(Environment.getExternalStorageDirectory(), "Pos/ipos_mob_item_template.xlsx");
        try (Workbook book = new XSSFWorkbook(new FileInputStream(template))) {
            Row header = book.getSheetAt(0).getRow(0);
            // The template's header has twelve columns with ItemName third, the same order
            // importItems writes.
            assertEquals(12, header.getLastCellNum());
            assertEquals("ItemName", header.getCell(2).getStringCellValue());
        }

        // a download that fails says so
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putString("templateUrl", "http://127.0.0.1:1/template.xlsx").commit();
        // The earlier note is closed first, so that the next latest dialog is the new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        pos.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.download_sample).performClick();
        // Also waits for that dialog to be showing, since the closed note could still be the
        // latest.
        server.until(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("File could not be downloaded.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
