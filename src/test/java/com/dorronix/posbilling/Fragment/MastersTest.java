/*
 * Works each tab of Item Master through its add, edit, search and delete dialogs, and checks both
 * the list on screen and what the server stored. As the tests use them, tab 0 holds items, 1
 * brands, 2 categories, 3 units, 4 taxes and 5 executives. add presses one button after Save and
 * update presses two, because an edit asks for confirmation and an add does not. Masters are built
 * before the items that name them, since the item form refuses a category not in its list.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MastersTest extends MasterTabs {
    /** Saves an add form and closes the note that says so. */
    private void add(Dialog form) {
        form.findViewById(R.id.btn_save).performClick();
        server.settle();
        server.press(R.id.btn_yes);
    }

    /** Saves an edit popup: Save, Yes, then OK on the note. */
    private void update(Dialog form) {
        form.findViewById(R.id.btn_save).performClick();
        server.settle();
        server.press(R.id.btn_yes);
        server.press(R.id.btn_yes);
    }

    @Test
    public void brands() throws Exception {
        open();
        View brands = page(1);
        Dialog form = server.click(brands, R.id.add_btn);
        form.findViewById(R.id.btn_save).performClick();
        // Saving with an empty name sets the field's error and leaves the dialog open, so the same
        // form is filled and saved next.
        assertEquals("Required", ((EditText) form.findViewById(R.id.edt_brand_name)).getError().toString());
        type(form, R.id.edt_brand_name, "Acme");
        add(form);
        type(server.click(page(), R.id.add_btn), R.id.edt_brand_name, "Zeta");
        // The second add dialog is reached as the latest dialog instead of through a variable.
        add(ShadowDialog.getLatestDialog());
        // Rows stay in the order they were added.
        assertEquals(Arrays.asList("Acme", "Zeta"), rows());

        Dialog edit = server.click(row(0), R.id.bt_edit);
        type(edit, R.id.edt_brand_name, "Acme Ltd");
        update(edit);
        assertEquals(Arrays.asList("Acme Ltd", "Zeta"), rows());
        List<Brand> stored = server.api().getBrand(office).execute().body();
        // The edit reaches the server: the first stored brand carries the new name.
        assertEquals("Acme Ltd", stored.get(0).BrandName);
    }

    @Test
    public void itemsWithTheirMasters() throws Exception {
        open();
        // A brand, a category, a unit and a tax are created first, so the item form can name each
        // of them.
        type(server.click(page(1), R.id.add_btn), R.id.edt_brand_name, "Acme");
        add(ShadowDialog.getLatestDialog());
        Dialog category = server.click(page(2), R.id.add_btn);
        type(category, R.id.edt_cate_code, "10");
        type(category, R.id.edt_cate_name, "Soap");
        add(category);
        type(server.click(page(3), R.id.add_btn), R.id.uom_name, "Nos");
        add(ShadowDialog.getLatestDialog());
        Dialog tax = server.click(page(4), R.id.add_btn);
        type(tax, R.id.tax_name, "GST 5");
        type(tax, R.id.tax_percentage, "5");
        add(tax);

        Dialog item = server.click(page(0), R.id.add_btn);
        type(item, R.id.edt_item_name, "Lux");
        type(item, R.id.edt_item_code, "LX1");
        // Category, brand, tax and unit are typed by name; the stored item gives back the same
        // names.
        type(item, R.id.edt_category_name, "Soap");
        type(item, R.id.edt_brand_name, "Acme");
        type(item, R.id.edt_gst, "GST 5");
        type(item, R.id.edt_measurment, "Nos");
        type(item, R.id.mrp, "30");
        type(item, R.id.edt_sales_price, "28");
        type(item, R.id.edt_purchase_price, "20");
        add(item);
        assertEquals(Arrays.asList("Lux"), rows());
        ItemMaster stored = server.api().getItemMaster(office).execute().body().get(0);
        assertEquals(Arrays.asList("Soap", "Acme", "GST 5", "Nos"), Arrays.asList(stored.CategoryName, stored.BrandName, stored.GSTName, stored.UOMName));

        ((EditText) page().findViewById(R.id.et_search)).setText("zz");
        server.settle();
        assertTrue(rows().isEmpty());
        server.click(page(), R.id.bt_clear);
        Dialog edit = server.click(row(0), R.id.bt_edit);
        type(edit, R.id.edt_category_name, "Tea");
        edit.findViewById(R.id.btn_save).performClick();
        // A category that is typed but absent from the dropdown blocks the save with this error.
        assertEquals("Choose from dropdown", ((EditText) edit.findViewById(R.id.edt_category_name)).getError().toString());
        type(edit, R.id.edt_category_name, "Soap");
        // a price begun with its point, then an emptied MRP, which is not above the price
        type(edit, R.id.edt_sales_price, ".");
        type(edit, R.id.edt_sales_price, "28");
        // An empty MRP is checked against the sales price and refuses the save with a toast.
        type(edit, R.id.mrp, "");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("Mrp should be greater than sales price."));
        type(edit, R.id.mrp, "30");
        type(edit, R.id.edt_item_name, "Lux Soap");
        update(edit);
        assertEquals(Arrays.asList("Lux Soap"), rows());
        // The category kept on the edit is the one stored on the server.
        assertEquals("Soap", server.api().getItemMaster(office).execute().body().get(0).CategoryName);

        // Deleting the only item leaves the list empty.
        delete(0);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void categories() throws Exception {
        open();
        Dialog form = server.click(page(2), R.id.add_btn);
        type(form, R.id.edt_cate_name, "Soap");
        // The name is typed before the code here, the reverse of the next form; the order does not
        // matter.
        type(form, R.id.edt_cate_code, "10");
        add(form);
        form = server.click(page(), R.id.add_btn);
        type(form, R.id.edt_cate_code, "11");
        type(form, R.id.edt_cate_name, "Oil");
        add(form);
        assertEquals(Arrays.asList("Soap", "Oil"), rows());

        Dialog edit = server.click(row(0), R.id.bt_edit);
        // The letter O stands in place of zero; the error is set only after the confirmation's
        // Yes.
        type(edit, R.id.edt_cate_code, "1O");
        edit.findViewById(R.id.btn_save).performClick();
        server.press(R.id.btn_yes);
        assertEquals("Numbers only", ((EditText) edit.findViewById(R.id.edt_cate_code)).getError().toString());
        type(edit, R.id.edt_cate_code, "10");
        type(edit, R.id.edt_cate_name, "Soaps");
        update(edit);
        assertEquals(Arrays.asList("Soaps", "Oil"), rows());
        assertEquals("Soaps", server.api().getCategory(office).execute().body().get(0).CategoryName);
        // Deleting the second row leaves the first in place; deleting both brings the total count
        // to 0.
        delete(1);
        assertEquals(Arrays.asList("Soaps"), rows());
        delete(0);
        assertTrue(rows().isEmpty());
        assertEquals("TotalCount: 0", ((TextView) page().findViewById(R.id.total_count)).getText().toString());
    }

    @Test
    public void units() throws Exception {
        open();
        Dialog form = server.click(page(3), R.id.add_btn);
        type(form, R.id.uom_name, "Kg");
        type(form, R.id.description, "Kilogram");
        add(form);
        assertEquals(Arrays.asList("Kg"), rows());

        Dialog edit = server.click(row(0), R.id.bt_edit);
        type(edit, R.id.uom_name, "Kgs");
        update(edit);
        assertEquals(Arrays.asList("Kgs"), rows());

        // a pull to refresh without a network stops its spinner
        ServerRule.offline();
        SwipeRefreshLayout refresh = page().findViewById(R.id.refresh_Layout);
        ServerRule.pull(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void taxesHaveNoDelete() throws Exception {
        open();
        Dialog form = server.click(page(4), R.id.add_btn);
        type(form, R.id.tax_name, "GST 12");
        type(form, R.id.tax_percentage, "12");
        type(form, R.id.cgst, "6");
        type(form, R.id.sgst, "6");
        add(form);
        assertEquals(Arrays.asList("GST 12"), rows());
        // Tax rows hide their delete button.
        assertEquals(View.GONE, row(0).findViewById(R.id.delete_btn).getVisibility());

        Dialog edit = server.click(row(0), R.id.bt_edit);
        type(edit, R.id.tax_percentage, "18");
        update(edit);
        // The edited percentage is stored as the whole number 18.
        assertEquals(18, server.api().getGst(office).execute().body().get(0).TaxPercentage);
    }

    @Test
    public void executives() throws Exception {
        open();
        Dialog form = server.click(page(5), R.id.add_btn);
        type(form, R.id.edt_brand_name, "Ravi");
        add(form);
        assertEquals(Arrays.asList("Ravi"), rows());

        Dialog edit = server.click(row(0), R.id.bt_edit);
        type(edit, R.id.edt_brand_name, "Ravi K");
        update(edit);
        assertEquals(Arrays.asList("Ravi K"), rows());

        server.click(row(0), R.id.delete_btn);
        server.press(R.id.btn_yes);
        // The note after an executive's delete is titled Executive; the second press closes it.
        assertEquals("Executive", ((TextView) ServerRule.dialogWith(R.id.title).findViewById(R.id.title)).getText().toString());
        server.press(R.id.btn_yes);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void autoItemCodeComesFromTheServer() {
        open();
        // Set after Item Master opens but before the add form, which reads it when it opens.
        Constants.getData(RuntimeEnvironment.getApplication()).edit().putBoolean("isAuto", true).commit();
        Dialog item = server.click(page(0), R.id.add_btn);
        EditText code = item.findViewById(R.id.edt_item_code);
        // The first code the server gives a company with no items; the field cannot take focus, so
        // it is not typed over.
        assertEquals("IT0001", code.getText().toString());
        assertTrue(!code.isFocusable());
    }

    @Test
    public void itemFormAddsAMissingCategory() throws Exception {
        // Soap is stored before Item Master opens, so the category list already holds it.
        server.api().addCategory("Soap", 10, office, 0, 1, 1).execute();
        open();
        Dialog item = server.click(page(0), R.id.add_btn);
        View newCategory = item.findViewById(R.id.add_new);
        // The button to add a category stays hidden until a name not in the list, here Tea, is
        // typed.
        assertEquals(View.GONE, newCategory.getVisibility());
        type(item, R.id.edt_category_name, "Tea");
        assertEquals(View.VISIBLE, newCategory.getVisibility());

        // The button lives in the item dialog, so it is found from that dialog's window instead of
        // the page.
        Dialog category = server.click(item.getWindow().getDecorView(), R.id.add_new);
        // The new category form starts with the name typed in the item form.
        assertEquals("Tea", ((EditText) category.findViewById(R.id.edt_cate_name)).getText().toString());
        type(category, R.id.edt_cate_code, "7");
        add(category);

        type(item, R.id.edt_item_name, "Green tea");
        type(item, R.id.edt_item_code, "GT");
        add(item);
        // Saved from inside the item form, Tea can be chosen at once and is stored with the item.
        assertEquals("Tea", server.api().getItemMaster(office).execute().body().get(0).CategoryName);
    }
}
