/*
 * Robolectric tests that drive the accounts screen's tabs through their real views and the rule's
 * test server, then read back what the server stored. Each test registers a fresh company in
 * company(). page() logs in and picks a tab, and the test then works that tab's list and popup
 * forms. save() and update() answer the dialogs that follow a Save, and print() supplies the
 * storage permission a report needs before its PDF is read back.
 */
package com.dorronix.posbilling.Fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronix.posbilling.Model.AccountLedger;
import com.dorronix.posbilling.Model.GetExpense;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.dorronix.posbilling.ServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * The rule wraps each test, including company(), so its server is ready when registration
     * runs.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Company id from registration; every API read-back below filters by it.
     */
    private int office;
    /**
     * Set by page() so its callers can reach the accounts fragment and its child page.
     */
    private Fragment_Account_Masters accounts;

    @Before
    public void company() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
    }

    /**
     * Tab indexes as the tests use them: 0 ledgers, 1 income, 2 expense, 3 contra. settle lets the
     * tab's server load finish before the child page is returned.
     */
    private Fragment page(int tab) {
        PosActivity pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.accounts);
        accounts = (Fragment_Account_Masters) pos.getSupportFragmentManager().findFragmentById(R.id.container);
        ((TabLayout) accounts.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        server.settle();
        return accounts.getChildFragmentManager().findFragmentById(R.id.simpleFrameLayout);
    }

    private RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Saves a form and closes the note that says so. */
    private void save(Dialog form) {
        form.findViewById(R.id.btn_save).performClick();
        server.settle();
        server.press(R.id.btn_yes);
    }

    /** Saves an edit popup: Save, Yes, then OK on the note. */
    private void update(Dialog form) {
        save(form);
        // An edit popup needs one more btn_yes press than a new entry.
        server.press(R.id.btn_yes);
    }

    @Test
    public void ledgers() throws Exception {
        Fragment page = page(0);
        Dialog form = server.click(page.getView(), R.id.add_btn);
        type(form, R.id.edt_ledger, "Electricity");
        type(form, R.id.edt_secondry_group, "Indirect Expenses");
        // Settling lets the secondary group lookup fill in the primary group: Indirect Expenses
        // gives Expenses.
        server.settle();
        assertEquals("Expenses", ((TextView) form.findViewById(R.id.edt_primary_group)).getText().toString());
        type(form, R.id.edit_opening_balance, "500");
        // A nonzero opening balance shows the date row. Typing a lone "-" below hides it again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.open_layout).getVisibility());
        type(form, R.id.open_bal_date, "2025-04-01");
        save(form);

        // The new ledger is expected to be last, so its row index is the list size minus one.
        List<String> names = ServerRule.column(list(page), R.id.ledger_name);
        assertEquals("Electricity", names.get(names.size() - 1));
        Dialog edit = server.click(ServerRule.row(list(page), names.size() - 1), R.id.edit_btn);
        type(edit, R.id.edit_opening_balance, "-");
        assertEquals(View.GONE, edit.findViewById(R.id.open_layout).getVisibility());
        type(edit, R.id.edit_opening_balance, "750");
        update(edit);
        List<AccountLedger> stored = server.api().getLedgerDetails(office).execute().body();
        AccountLedger electricity = stored.get(stored.size() - 1);
        // 750 is read back as the float string "750.0", and the date gains a midnight time.
        assertEquals("750.0", electricity.OpeningBalance);
        assertEquals("Expenses", electricity.PrimaryGroup);
        assertEquals("2025-04-01 00:00", electricity.AsOnOpeningBalanceDate);
    }

    /** Opens the add form and fills it. */
    private Dialog entry(Fragment page, String particular, String paymode, String amount) {
        Dialog form = server.click(page.getView(), R.id.add_btn);
        type(form, R.id.particular, particular);
        type(form, R.id.paymode, paymode);
        type(form, R.id.amount, amount);
        return form;
    }

    private void addEntry(Fragment page, String particular, String paymode, String amount) {
        save(entry(page, particular, paymode, amount));
    }

    /**
     * Reads only page 1 of a report in the stock folder on external storage.
     */
    private String pdfText(String name) throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "stock/" + name);
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
    }

    /** Prints the report of the screen shown, and allows the storage permission it asks for. */
    private void print(Fragment page) {
        page.getView().findViewById(R.id.print_btn).performClick();
        // Robolectric records the permission request instead of prompting. The test grants the
        // permission and then calls the result callback itself, because no system dialog will.
        ShadowActivity.PermissionsRequest asked = shadowOf(page.getActivity()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] allowed = new int[asked.requestedPermissions.length];
        Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        page.getActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        server.settle();
    }

    @Test
    public void income() throws Exception {
        Fragment page = page(1);
        Dialog form = server.click(page.getView(), R.id.add_btn);
        // Saving an empty form flags the amount as Required and leaves the form open, so the form
        // is closed by hand.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.amount)).getError().toString());
        form.findViewById(R.id.bt_close).performClick();
        addEntry(page, "Commission", "Cash", "10.50");
        Dialog cheque = entry(page, "Commission", "Cheque", "10.50");
        type(cheque, R.id.check_date, "05-12-2026");
        save(cheque);

        assertEquals(Arrays.asList("Cash", "Cheque"), ServerRule.column(list(page), R.id.paymode));
        TextView total = page.getView().findViewById(R.id.total);
        // 10.50 + 10.50 = 21.0, shown as a float with no trailing zero.
        assertEquals("Total Amount: 21.0", total.getText().toString());

        Dialog edit = server.click(ServerRule.row(list(page), 1), R.id.edit_btn);
        type(edit, R.id.amount, "12.25");
        update(edit);
        // Editing the cheque row gives 10.50 + 12.25 = 22.75.
        assertEquals("Total Amount: 22.75", total.getText().toString());

        print(page);
        assertTrue(pdfText("income.pdf").contains("Total 22.75"));

        // Long-pressing row 0 deletes the Cash entry after two confirmations. Only the 12.25
        // cheque, with its date, remains on the server and in the total.
        ServerRule.row(list(page), 0).findViewById(R.id.header_layout).performLongClick();
        server.press(R.id.bt_close_yes);
        server.press(R.id.btn_yes);
        // The wide date range fetches every entry.
        List<GetExpense> stored = server.api().getIncome("2000-01-01", "2100-01-01", office).execute().body();
        assertEquals(1, stored.size());
        assertEquals(12.25f, stored.get(0).Amount, 0.001);
        assertEquals("05-12-2026", stored.get(0).Dates);
        assertEquals("Total Amount: 12.25", total.getText().toString());

        // without a network a pull to refresh stops its spinner
        ServerRule.offline();
        SwipeRefreshLayout refresh = page.getView().findViewById(R.id.refresh_Layout);
        ServerRule.pull(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void expense() throws Exception {
        Fragment page = page(2);
        // Two Rent entries: 100.25 + 50.25 = 150.5.
        addEntry(page, "Rent", "Cash", "100.25");
        addEntry(page, "Rent", "Bank", "50.25");
        TextView total = page.getView().findViewById(R.id.total);
        assertEquals("Total Amount: 150.5", total.getText().toString());

        Dialog edit = server.click(ServerRule.row(list(page), 0), R.id.edit_btn);
        type(edit, R.id.remarks, "December");
        update(edit);
        // The remark edited on row 0 is read back from the first stored entry.
        assertEquals("December", server.api().getExpense("2000-01-01", "2100-01-01", office).execute().body().get(0).Remarks);

        print(page);
        assertTrue(pdfText("expense.pdf").contains("Total 150.5"));

        // Deleting row 1 removes the Bank entry, so the Rent ledger balance falls to the remaining
        // 100.25.
        ServerRule.row(list(page), 1).findViewById(R.id.header_layout).performLongClick();
        server.press(R.id.bt_close_yes);
        server.press(R.id.btn_yes);
        assertEquals(Arrays.asList("Cash"), ServerRule.column(list(page), R.id.paymode));
        assertEquals("100.25", server.api().getLedgerAmount("Rent", office).execute().body().get(0).Balance);
    }

    @Test
    public void contra() throws Exception {
        Fragment page = page(3);
        Dialog form = server.click(page.getView(), R.id.add_btn);
        type(form, R.id.ledger_from, "Cash");
        type(form, R.id.ledger_to, "Bank");
        type(form, R.id.amount, "200");
        save(form);

        assertEquals(Arrays.asList("Cash"), ServerRule.column(list(page), R.id.ledger_from));
        assertEquals(Arrays.asList("Bank"), ServerRule.column(list(page), R.id.ledger_to));
        // Moving 200 from Cash to Bank marks Cash CR and gives Bank 200.00.
        assertEquals("CR", server.api().getLedgerAmount("Cash", office).execute().body().get(0).creditDebit);
        assertEquals("200.00", server.api().getLedgerAmount("Bank", office).execute().body().get(0).Balance);
    }
}
