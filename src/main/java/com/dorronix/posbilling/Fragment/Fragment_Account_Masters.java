/*
 * Hosts the four account tabs and the add forms their lists open. Selecting a tab builds a fresh
 * list fragment, hands it this container, and stores a reloadPage that reloads that fragment. Each
 * form is a Fragment_Masters.formDialog whose fields are checked with required and read trimmed
 * with text. Its request is answered by Fragment_Masters.saved, which closes the form, reports
 * success and runs the reload read when Save was tapped. Shared helpers set up date fields, ledger
 * suggestion lists, and the close, clear and save buttons.
 */
package com.dorronix.posbilling.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.PrimaryGroup;
import com.dorronix.posbilling.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dorronix.posbilling.Fragment.Fragment_Masters.api;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.formDialog;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.required;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.saved;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.tabs;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.text;

/**
 * The accounts: one tab each for ledgers, income, expense and contra. Each list's add button comes
 * back here through LoadPopup_*, which opens the add form; after a save the list shown is
 * reloaded.
 */
public class Fragment_Account_Masters extends Fragment {

    /**
     * Reloads the list of the tab shown.
     */
    Runnable reloadPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title order fixes the positions showPage switches on: 0 ledger, 1 income, 2 expense,
        // and any other value contra.
        return tabs(inflater, container, new String[]{"Ledger", "Income", "Expense", "Contra"}, this::showPage);
    }

    /**
     * Shows the list of one tab, handing it this container for its add button.
     */
    private void showPage(int position) {
        Fragment page;
        switch (position) {
            case 0: {
                Fragment_Ledger ledger = Fragment_Ledger.newInstance();
                // Hands this container to the page so its add button can call the matching
                // LoadPopup method here.
                ledger.addFragment(this);
                // Replaced on every tab switch, so it always reloads the page built last, passing
                // that page's current view to Loadvalues.
                reloadPage = () -> ledger.Loadvalues(ledger.getView());
                page = ledger;
                break;
            }
            case 1: {
                Fragment_Income income = Fragment_Income.newInstance();
                income.addFragment(this);
                reloadPage = () -> income.Loadvalues(income.getView());
                page = income;
                break;
            }
            case 2: {
                Fragment_Expense expense = Fragment_Expense.newInstance();
                expense.addFragment(this);
                reloadPage = () -> expense.Loadvalues(expense.getView());
                page = expense;
                break;
            }
            default: {
                Fragment_Contra contra = Fragment_Contra.newInstance();
                contra.addFragment(this);
                reloadPage = () -> contra.Loadvalues(contra.getView());
                page = contra;
                break;
            }
        }
        // Replacing drops the previous tab's page from simpleFrameLayout, so only one list lives
        // there at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.simpleFrameLayout, page).commit();
    }

    /**
     * Today as yyyy-MM-dd in the field, and a date picker on its click.
     */
    private static void dateField(EditText field) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. For example, month index 2 prints as "03", and
        // %02d pads days the same way.
        field.setText(String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        // The picker opens at the day held in c when dateField ran, not at the date the field
        // shows. The picked month is also zero-based and gets the same +1.
        field.setOnClickListener(v -> new DatePickerDialog(v.getContext(), (picker, year, month, day) ->
                field.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * Ledger names from GetAutoTxt (type 2 or 3) or cheque modes (type 1) as the field's list.
     */
    private void accounts(AppCompatAutoCompleteTextView field, int type, String table) {
        Context context = getContext();
        // A threshold of 1 makes suggestions appear from the first typed character.
        field.setThreshold(1);
        // Loads the field's suggestions once at setup from the table name given. A later click
        // then offers whatever list Constants holds for the type.
        Constants.loadAutoCompleteAccounts(context, field, type, table);
        field.setOnClickListener(v -> {
            // Type 1 reads chequeModeItems, 2 reads particularItems, and any other type reads
            // paymodeItems. These are shared Constants lists, so fields of the same type offer the
            // same entries.
            List<Items> values = type == 1 ? Constants.chequeModeItems : type == 2 ? Constants.particularItems : Constants.paymodeItems;
            Constants.LoadAutocompleteMasters(values, field, context, type);
            field.showDropDown();
        });
    }

    /**
     * The entry date as the edit forms send it: the date field and the time now.
     */
    private static String dateTime(EditText date) {
        // The time is taken when the form is saved, not when the date was picked. For example, a
        // picked date saved at 14:30 gives that date followed by " 14:30".
        return text(date) + " " + new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    private void buttons(Dialog dialog, View.OnClickListener save, EditText... fields) {
        // Clear empties only the fields passed in, so a date field left out keeps its text. Both
        // btn_save and bt_save run the same save, and the dialog is shown only after every button
        // is wired.
        dialog.findViewById(R.id.bt_close).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btn_clear).setOnClickListener(view -> {
            for (EditText field : fields) {
                field.setText("");
            }
        });
        dialog.findViewById(R.id.btn_save).setOnClickListener(save);
        dialog.findViewById(R.id.bt_save).setOnClickListener(save);
        dialog.show();
    }

    public void LoadPopup_Ledger(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.activity_mstr_ledger);
        AppCompatEditText ledger = dialog.findViewById(R.id.edt_ledger);
        AppCompatEditText primaryGroup = dialog.findViewById(R.id.edt_primary_group);
        AppCompatAutoCompleteTextView secondaryGroup = dialog.findViewById(R.id.edt_secondry_group);
        AppCompatEditText openingBal = dialog.findViewById(R.id.edit_opening_balance);
        AppCompatAutoCompleteTextView accountMode = dialog.findViewById(R.id.opening_balance);
        AppCompatEditText asOn = dialog.findViewById(R.id.open_bal_date);
        AppCompatCheckBox showBill = dialog.findViewById(R.id.show_bill);
        View openLayout = dialog.findViewById(R.id.open_layout);
        // Hidden until an opening balance above zero is typed; the watcher on openingBal toggles
        // it.
        openLayout.setVisibility(View.GONE);
        dateField(asOn);
        accountMode.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new String[]{"CR", "DB"}));
        // DB starts selected, and the dropdown offers only CR and DB.
        accountMode.setText("DB");
        accountMode.setOnClickListener(view -> accountMode.showDropDown());
        secondaryGroup.setThreshold(1);
        Constants.loadAutoCompleteMaster(getContext(), secondaryGroup, 6);
        secondaryGroup.setOnClickListener(view -> secondaryGroup.showDropDown());
        secondaryGroup.addTextChangedListener(new Watcher(() -> {
            // a group from the list brings its primary group
            if (!Fragment_Items.getItemId(Constants.secondaryGroupItems, text(secondaryGroup)).equals("0")) {
                // The watcher fires on each keystroke, so a request goes out each time the text
                // matches a listed group. A partial name, for which getItemId returns "0", sends
                // nothing.
                api(getContext()).getPrimary(text(secondaryGroup), Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<PrimaryGroup>>() {
                    @Override
                    public void onResponse(Call<List<PrimaryGroup>> call, Response<List<PrimaryGroup>> response) {
                        if (response.code() == 200 && response.body().size() > 0) {
                            // The first group in the reply fills the primary group field. An empty
                            // reply or a failure leaves that field as it was.
                            primaryGroup.setText(response.body().get(0).PrimaryGroup);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PrimaryGroup>> call, Throwable t) {
                    }
                });
            }
        }));
        // The regex admits digits with at most one decimal point and a digit after it, so
        // parseFloat never sees other text. "12.5" shows the layout, while "0", "12." and an empty
        // field hide it.
        openingBal.addTextChangedListener(new Watcher(() ->
                openLayout.setVisibility(text(openingBal).matches("\\d*\\.?\\d+") && Float.parseFloat(text(openingBal)) > 0 ? View.VISIBLE : View.GONE)));
        buttons(dialog, view -> {
            // Chained with &&, so checking stops at the first empty field and only that one gets
            // the "Required" mark.
            if (required(ledger) && required(secondaryGroup) && required(primaryGroup)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("LedgerID", "0");
                map.put("LedgerName", text(ledger));
                map.put("SecondaryGroup", text(secondaryGroup));
                map.put("PrimaryGroup", text(primaryGroup));
                // An empty opening balance is sent as "0".
                map.put("OpeningBalance", text(openingBal).isEmpty() ? "0" : text(openingBal));
                map.put("AccountMode", text(accountMode));
                map.put("HeadOfficeID", Constants.HeadofficeID);
                // The checkbox goes as the string "true" or "false".
                map.put("showOnBilling", showBill.isChecked() ? "true" : "false");
                map.put("AsOnOpeningBalanceDate", text(asOn));
                map.put("CreatedUserID", String.valueOf(Constants.UserID));
                // reloadPage is read when Save is tapped, so the reload targets the tab shown
                // then. On success, saved closes the dialog before its info message.
                api(getContext()).addUpdateLedger(map).enqueue(saved(getContext(), reloadPage, "Ledger", dialog::dismiss));
            }
        }, ledger, secondaryGroup, primaryGroup, openingBal);
    }

    public void LoadPopup_Income(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.activity_mstr_income);
        AppCompatEditText date = dialog.findViewById(R.id.date);
        AppCompatEditText amount = dialog.findViewById(R.id.amount);
        AppCompatEditText chequeDate = dialog.findViewById(R.id.check_date);
        EditText remarks = dialog.findViewById(R.id.remarks);
        AppCompatAutoCompleteTextView particular = dialog.findViewById(R.id.particular);
        AppCompatAutoCompleteTextView paymode = dialog.findViewById(R.id.paymode);
        dateField(date);
        // Particulars come from a type 2 list and pay modes from a type 3 list, each loaded from
        // its own table name.
        accounts(particular, 2, "NotBankAccount&CashinHandIncome");
        accounts(paymode, 3, "BankAccount&CashinHandinCustomerReceipt");
        buttons(dialog, view -> {
            // Unlike the chained checks of the ledger form, this varargs call marks every empty
            // field at once.
            boolean valid = required(date, particular, paymode, amount);
            // A cheque date is demanded only when the pay mode reads "cheque", in any letter case.
            // For any other mode, an empty cheque date is sent as "".
            if (valid && (!text(paymode).equalsIgnoreCase("cheque") || required(chequeDate))) {
                HashMap<String, String> values = new HashMap<>();
                values.put("Paymode", text(paymode));
                values.put("Particulars", text(particular));
                values.put("Remarks", text(remarks));
                values.put("Amount", text(amount));
                // Date carries the picked day plus the current time, from dateTime.
                values.put("Date", dateTime(date));
                values.put("ChequeDate", text(chequeDate));
                values.put("LoginID", String.valueOf(Constants.UserID));
                values.put("HeadOfficeID", Constants.HeadofficeID);
                api(getContext()).addIncome(values).enqueue(saved(getContext(), reloadPage, "Income", dialog::dismiss));
            }
        }, particular, paymode, amount, chequeDate, remarks);
    }

    public void LoadPopup_Expense(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.activity_mstr_expense);
        AppCompatEditText date = dialog.findViewById(R.id.date);
        AppCompatEditText amount = dialog.findViewById(R.id.amount);
        AppCompatEditText chequeNo = dialog.findViewById(R.id.check);
        AppCompatEditText chequeDate = dialog.findViewById(R.id.check_date);
        EditText remarks = dialog.findViewById(R.id.remarks);
        AppCompatAutoCompleteTextView particular = dialog.findViewById(R.id.particular);
        AppCompatAutoCompleteTextView paymode = dialog.findViewById(R.id.paymode);
        AppCompatAutoCompleteTextView chequeMode = dialog.findViewById(R.id.check_mode);
        dateField(date);
        // Cheque modes use type 1, whose click list is Constants.chequeModeItems, with an empty
        // table name.
        accounts(chequeMode, 1, "");
        accounts(particular, 2, "NotBankAccount&CashinHandExpense");
        accounts(paymode, 3, "BankAccountCashinHand");
        buttons(dialog, view -> {
            // Here the particular is not required, unlike in the income form.
            boolean valid = required(date, paymode, amount);
            // A cheque pay mode also needs the cheque date, number and mode, all marked together
            // if empty.
            if (valid && (!text(paymode).equalsIgnoreCase("cheque") || required(chequeDate, chequeNo, chequeMode))) {
                HashMap<String, String> postData = new HashMap<>();
                // The pay mode's text goes under "Ledger", while the cheque mode's text is sent
                // under "Paymode".
                postData.put("Ledger", text(paymode));
                postData.put("Particulars", text(particular));
                postData.put("Remarks", text(remarks));
                postData.put("Amount", text(amount));
                postData.put("Date", dateTime(date));
                postData.put("LoginID", String.valueOf(Constants.UserID));
                postData.put("ChequeNo", text(chequeNo));
                // An empty cheque date is sent as a fixed default date. A filled one gets the
                // current time appended, as Date does.
                postData.put("ChequeDate", text(chequeDate).isEmpty() ? "1900-01-01" : dateTime(chequeDate));
                postData.put("Paymode", text(chequeMode));
                postData.put("HeadOfficeID", Constants.HeadofficeID);
                api(getContext()).addExpense(postData).enqueue(saved(getContext(), reloadPage, "Expense", dialog::dismiss));
            }
        }, particular, paymode, amount, chequeNo, chequeDate, chequeMode, remarks);
    }

    public void LoadPopup_Contra(View v) {
        Dialog dialog = formDialog(getContext(), R.layout.activity_mstr_contra);
        AppCompatAutoCompleteTextView from = dialog.findViewById(R.id.ledger_from);
        AppCompatAutoCompleteTextView to = dialog.findViewById(R.id.ledger_to);
        AppCompatEditText amount = dialog.findViewById(R.id.amount);
        // Both ends of the transfer suggest from the same table, through type 2 for the source and
        // type 3 for the target.
        accounts(from, 2, "BankAccountCashinHand");
        accounts(to, 3, "BankAccountCashinHand");
        buttons(dialog, view -> {
            if (required(from, to, amount)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Code", "0");
                map.put("LedgerFrom", text(from));
                map.put("LedgerTo", text(to));
                map.put("Amount", text(amount));
                // The form has no date field; the contra date comes from Constants.GetCurrentDate.
                map.put("Cdate", Constants.GetCurrentDate());
                map.put("LoginsID", String.valueOf(Constants.UserID));
                map.put("HeadOfficeID", Constants.HeadofficeID);
                api(getContext()).addContra(map).enqueue(saved(getContext(), reloadPage, "Contra", dialog::dismiss));
            }
        }, from, to, amount);
    }

    /**
     * Runs the action after each change of the text.
     */
    static class Watcher implements TextWatcher {
        private final Runnable changed;

        Watcher(Runnable changed) {
            this.changed = changed;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including changes made in code, so Clear's setText("") also
            // triggers it. For example, clearing the opening balance hides openLayout again.
            changed.run();
        }
    }
}
