/*
 * Robolectric tests of the customer and supplier master tabs, using open(), page(), row(), rows()
 * and delete() from MasterTabs. The tests use tab 6 for customers and tab 7 for suppliers. Each
 * test adds, searches, edits and deletes through the popup forms and checks both the list and what
 * the API returns. The last test adds a supplier from the purchase screen and expects it in that
 * screen's supplier spinner.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.PosActivity;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomersSuppliersTest extends MasterTabs {
    /** Fills and saves the add form, and closes the note that says so. */
    private void add(String name, String mobile) {
        Dialog form = server.click(page(), R.id.add_btn);
        type(form, R.id.edtledger, name);
        type(form, R.id.edtmobile, mobile);
        ((Spinner) form.findViewById(R.id.edtstate)).setSelection(1);
        server.settle();
        form.findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.press(R.id.btn_yes);
    }

    /**
     * An edit is answered with two btn_yes presses, where an add needs one.
     */
    private void update(Dialog form) {
        form.findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.press(R.id.btn_yes);
        server.press(R.id.btn_yes);
    }

    @Test
    public void customers() throws Exception {
        open();
        Dialog form = server.click(page(6), R.id.add_btn);
        assertEquals("Customer - Registration Form", ((TextView) form.findViewById(R.id.txttitle)).getText().toString());
        // Submitting an empty form must mark the ledger name Required.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.edtledger)).getError().toString());
        form.findViewById(R.id.bt_close).performClick();
        server.settle();

        add("Anil", "5550001");
        add("Beena", "5550002");
        assertEquals(Arrays.asList("Anil", "Beena"), rows());
        Customer stored = server.api().getCustomer(office).execute().body().get(0);
        assertEquals("Tamil Nadu", stored.State);

        ((EditText) page().findViewById(R.id.et_search)).setText("5550002");
        server.settle();
        assertEquals(Arrays.asList("Beena"), rows());
        Dialog edit = server.click(row(0), R.id.bt_edit);
        type(edit, R.id.edtledger, "Beena K");
        type(edit, R.id.edtAddress1, "2 Hill Road");
        update(edit);
        assertEquals(Arrays.asList("Anil", "Beena K"), rows());
        assertEquals("2 Hill Road", server.api().getCustomer(office).execute().body().get(1).Address1);

        // Clearing the search restores the full list, so row 0 is Anil when it is deleted.
        server.click(page(), R.id.bt_clear);
        delete(0);
        assertEquals(Arrays.asList("Beena K"), rows());
    }

    @Test
    public void editKeepsNoExecutiveFromAnEarlierPopup() throws Exception {
        // Only Anil is linked to the new executive. Beena is given executive id 0.
        HashMap<String, String> executive = new HashMap<>();
        executive.put("ExecutiveName", "Ravi");
        executive.put("HeadofficeID", String.valueOf(office));
        String ravi = server.api().addExecutive(executive).execute().body().ReturnMessage;
        for (String name : new String[]{"Anil", "Beena"}) {
            HashMap<String, String> customer = new HashMap<>();
            customer.put("LedgerName", name);
            customer.put("CountryID", "1");
            customer.put("StateID", "3");
            customer.put("HeadOfficeID", String.valueOf(office));
            customer.put("ExecutiveID", name.equals("Anil") ? ravi : "0");
            server.api().addCustomer(customer).execute();
        }

        open();
        page(6);
        // Anil is edited first and Beena second. Beena's popup must not keep Anil's executive, so
        // her stored executive name stays empty.
        update(server.click(row(0), R.id.bt_edit));
        update(server.click(row(1), R.id.bt_edit));

        List<Customer> stored = server.api().getCustomer(office).execute().body();
        assertEquals("Ravi", stored.get(0).ExecutiveName);
        assertEquals("", stored.get(1).ExecutiveName);
    }

    @Test
    public void suppliers() throws Exception {
        open();
        Dialog form = server.click(page(7), R.id.add_btn);
        assertEquals("Supplier - Registration Form", ((TextView) form.findViewById(R.id.txttitle)).getText().toString());
        form.findViewById(R.id.bt_close).performClick();
        server.settle();
        add("Metro Traders", "5551111");
        add("Star Agencies", "5552222");
        assertEquals(Arrays.asList("Metro Traders", "Star Agencies"), rows());

        Dialog edit = server.click(row(1), R.id.bt_edit);
        type(edit, R.id.edtledger, "Star Agency");
        type(edit, R.id.account_no, "12345");
        update(edit);
        assertEquals(Arrays.asList("Metro Traders", "Star Agency"), rows());
        assertEquals("12345", server.api().getSupplier(office).execute().body().get(1).Accountno);

        ((EditText) page().findViewById(R.id.et_search)).setText("Star");
        server.settle();
        server.click(page(), R.id.bt_clear);
        delete(0);
        assertEquals(Arrays.asList("Star Agency"), rows());
    }

    @Test
    public void supplierAddedOnThePurchaseScreenIsOfferedThere() {
        PosActivity pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.purchase);
        View purchase = pos.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        purchase.findViewById(R.id.add_new).performClick();
        server.settle();
        Dialog form = ServerRule.dialogWith(R.id.txttitle);
        assertEquals("Supplier - Registration Form", ((TextView) form.findViewById(R.id.txttitle)).getText().toString());
        type(form, R.id.edtledger, "Metro Traders");
        form.findViewById(R.id.btn_submit).performClick();
        server.settle();
        server.press(R.id.btn_yes);

        Spinner supplier = purchase.findViewById(R.id.supplier);
        // The supplier just added is the first spinner item.
        assertEquals("Metro Traders", supplier.getAdapter().getItem(0));
    }
}
