/*
 * Part of the billing server stand-in: ledgers and their groups, income, expense and contra
 * entries, each posted against its two ledgers.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.AccountLedger;
import com.dorronix.posbilling.Model.AutoTxt;
import com.dorronix.posbilling.Model.Cancel;
import com.dorronix.posbilling.Model.Contra;
import com.dorronix.posbilling.Model.GetExpense;
import com.dorronix.posbilling.Model.LedgerAMount;
import com.dorronix.posbilling.Model.PrimaryGroup;
import com.dorronix.posbilling.Model.SecondaryGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toDouble;
import static com.dorronix.posbilling.server.StartApi.toInt;

/**
 * Registers named handlers on the server that answer from its shared Store: ledger lists and
 * upserts, the fixed group, cheque-mode and word tables, ledger balances, and income, expense and
 * contra vouchers. Each handler reads either query values through r.i and r.s or a posted form
 * through r.map, and answers a list, a model or answer(ok, message). Income and expense share one
 * set of four handlers built by registerVouchers, differing only in voucher kind and form keys.
 * All three voucher kinds are saved through post, which refuses an entry unless both of its named
 * ledgers exist in its head office.
 */
class AccountApi {

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetLedgerDeatils", r -> {
            List<AccountLedger> list = new ArrayList<>();
            // Only active ledgers of the head office named in the query are listed.
            for (Store.Ledger l : store.active(store.ledgers, l -> l.active && l.headOfficeId == r.i("headofficeid"))) {
                AccountLedger ledger = new AccountLedger();
                ledger.LedgerID = String.valueOf(l.id);
                ledger.LedgerName = l.name;
                ledger.SecondaryGroup = l.group;
                // The primary group is derived from the secondary group name on each request, not
                // stored on the ledger.
                ledger.PrimaryGroup = store.primaryGroup(l.group);
                ledger.OpeningBalance = String.valueOf(l.openingBalance);
                // A ledger with no as-on date still gets the time suffix, so the field is then
                // just " 00:00".
                ledger.AsOnOpeningBalanceDate = (l.asOn == null ? "" : l.asOn.toString()) + " 00:00";
                ledger.accountMode = l.accountMode;
                ledger.IsDefaultLedger = l.isDefault;
                ledger.showOnBilling = l.showOnBilling;
                list.add(ledger);
            }
            return list;
        });
        server.on("AddLedger", r -> {
            Map<String, String> body = r.map();
            int headOfficeId = toInt(body.get("HeadOfficeID"));
            // The group must match a fixed group name ignoring case, but the ledger keeps the text
            // as sent, so its case may differ from the fixed list.
            if (store.find(store.fixed.groups, g -> g.SecondaryGroupName.equalsIgnoreCase(body.getOrDefault("SecondaryGroup", ""))) == null) {
                return answer(false, "No such group");
            }
            // CreatedUserID must be all digits, and a missing one fails; the value is only
            // checked, never stored.
            if (!body.getOrDefault("CreatedUserID", "").matches("\\d+")) {
                return answer(false, "CreatedUserID is not a user id");
            }
            // An unknown LedgerID creates a ledger; a known one keeps its id, type and head
            // office, and only the fields set below are overwritten.
            Store.Ledger ledger = store.ledger(toInt(body.get("LedgerID")));
            if (ledger == null) {
                ledger = new Store.Ledger();
                ledger.id = store.nextId();
                ledger.type = Store.Ledger.ACCOUNT;
                ledger.headOfficeId = headOfficeId;
                store.ledgers.add(ledger);
            }
            ledger.name = body.get("LedgerName");
            ledger.group = body.get("SecondaryGroup");
            ledger.openingBalance = toDouble(body.get("OpeningBalance"));
            ledger.accountMode = body.getOrDefault("AccountMode", "DB");
            // Anything but "true" in any case, including a missing value, gives false.
            ledger.showOnBilling = Boolean.parseBoolean(body.get("showOnBilling"));
            ledger.asOn = Store.date(body.get("AsOnOpeningBalanceDate"));
            return answer(true, String.valueOf(ledger.id));
        });
        server.on("GetSecondaryGroup", r -> {
            List<SecondaryGroup> list = new ArrayList<>();
            for (Store.Group g : store.fixed.groups) {
                SecondaryGroup group = new SecondaryGroup();
                group.SecondaryGroupNameID = g.SecondaryGroupNameID;
                group.SecondaryGroupName = g.SecondaryGroupName;
                // The groups are shared by all head offices; the head office id is echoed from the
                // query.
                group.HeadOfficeID = r.i("headofficeid");
                group.IsActive = true;
                list.add(group);
            }
            return list;
        });
        server.on("GetPrimaryGroup", r -> {
            PrimaryGroup group = new PrimaryGroup();
            group.PrimaryGroup = store.primaryGroup(r.s("secondarygroupname"));
            // An empty primary group name means the secondary group is unknown, and it is answered
            // as an empty list.
            return group.PrimaryGroup.isEmpty() ? Collections.emptyList() : Collections.singletonList(group);
        });
        server.on("GetParticular", r -> store.fixed.chequeModes);
        server.on("GetAutoTxt", r -> {
            // The table value picks both the fixed words and the ledger groups to list; an unknown
            // table gives an empty answer.
            List<String> groups = store.fixed.autoTxt.getOrDefault(r.s("table"), Collections.emptyList());
            List<AutoTxt> list = new ArrayList<>();
            for (String word : store.fixed.autoTxtWords.getOrDefault(r.s("table"), Collections.emptyList())) {
                AutoTxt txt = new AutoTxt();
                // Fixed words are numbered by position, so three words get codes 1, 2 and 3, while
                // ledgers below carry their own ids as codes.
                txt.Code = list.size() + 1;
                txt.Description = word;
                list.add(txt);
            }
            for (Store.Ledger l : store.active(store.ledgers, l -> l.active && l.headOfficeId == r.i("headofficeid") && groups.contains(l.group))) {
                AutoTxt txt = new AutoTxt();
                txt.Code = l.id;
                txt.Description = l.name;
                list.add(txt);
            }
            return list;
        });
        server.on("GetLedgerAmount", r -> {
            // The ledger is looked up by name within the head office.
            Store.Ledger ledger = store.ledger(r.i("headofficeid"), r.s("ledger"));
            if (ledger == null) return Collections.emptyList();
            double balance = store.balance(ledger);
            LedgerAMount amount = new LedgerAMount();
            amount.Balance = Store.money(Math.abs(balance));
            // The sign picks the side: a balance of -250 answers 250 as CR, and 0 or 250 answers
            // DB.
            amount.creditDebit = balance < 0 ? "CR" : "DB";
            return Collections.singletonList(amount);
        });

        // Income takes its pay ledger from Paymode and its id from Id, with no cheque-mode key.
        registerVouchers(server, Store.Voucher.INCOME, "GetIncome", "AddIncome", "UpdateIncome", "CancelIncomeDeatils", "Id", "Paymode", "");
        // Expense takes its pay ledger from Ledger and its cheque mode from Paymode, so Paymode
        // means something different from income.
        registerVouchers(server, Store.Voucher.EXPENSE, "GetExpense", "AddExpense", "UpdateExpense", "CancelExpenseDeatils", "ExpenseID", "Ledger", "Paymode");

        server.on("GetContra", r -> {
            List<Contra> list = new ArrayList<>();
            for (Store.Voucher v : vouchers(store, Store.Voucher.CONTRA, r)) {
                // The code joins the kind and the id, as the income and expense lists do.
                list.add(new Contra(v.kind + v.id, v.particulars, v.payLedger, Store.money(v.amount), Store.dayFirst(v.date)));
            }
            return list;
        });
        server.on("AddContra", r -> {
            Map<String, String> body = r.map();
            Store.Voucher contra = new Store.Voucher();
            // A contra is always a new entry; post gives it an id once both of its ledgers are
            // found.
            contra.kind = Store.Voucher.CONTRA;
            contra.headOfficeId = toInt(body.get("HeadOfficeID"));
            // the money leaves the from ledger (credited) for the to ledger (debited)
            contra.particulars = body.get("LedgerFrom");
            contra.payLedger = body.get("LedgerTo");
            contra.amount = toDouble(body.get("Amount"));
            contra.date = Store.date(body.get("Cdate"));
            return post(store, contra);
        });
    }

    /** Stores a new entry once both its ledgers are known. */
    private static Object post(Store store, Store.Voucher voucher) {
        // A failing check stores nothing new, but an existing voucher passed in has already had
        // its fields overwritten by the caller.
        if (store.ledger(voucher.headOfficeId, voucher.particulars) == null || store.ledger(voucher.headOfficeId, voucher.payLedger) == null) {
            return answer(false, "No such ledger");
        }
        // A voucher whose id is still 0 is new; an existing one is already in the list, so it is
        // only answered.
        if (voucher.id == 0) {
            voucher.id = store.nextId();
            store.vouchers.add(voucher);
        }
        return answer(true, String.valueOf(voucher.id));
    }

    /** The entries of one kind and head office dated within fromdate and todate. */
    private static List<Store.Voucher> vouchers(Store store, String kind, BillingServer.Request r) {
        // Cancelled entries drop out, and the date range is checked by Store.within against the
        // raw query strings.
        return store.active(store.vouchers, v -> v.active && v.kind.equals(kind) && v.headOfficeId == r.i("headofficeid")
                && Store.within(v.date, r.s("fromdate"), r.s("todate")));
    }

    /**
     * Income and expense: the pay ledger (cash or bank) comes under payKey, the cheque mode under
     * modeKey.
     */
    private static void registerVouchers(BillingServer server, String kind, String get, String add, String update, String cancel,
                                         String idKey, String payKey, String modeKey) {
        Store store = server.store;
        server.on(get, r -> {
            List<GetExpense> list = new ArrayList<>();
            for (Store.Voucher v : vouchers(store, kind, r)) {
                GetExpense row = new GetExpense();
                row.ID = v.id;
                row.Code = kind + v.id;
                row.Date = Store.dayFirst(v.date);
                // Missing cheque date and mode are sent as empty strings rather than null.
                row.Dates = v.chequeDate == null ? "" : v.chequeDate;
                row.Mode = v.chequeMode == null ? "" : v.chequeMode;
                row.Particulars = v.particulars;
                row.Paymode = v.payLedger;
                // The amount is narrowed to float for the model.
                row.Amount = (float) v.amount;
                row.Remarks = v.remarks;
                row.ChequeBookNo = v.chequeNo;
                list.add(row);
            }
            return list;
        });
        // Add and update share this handler, so an add carrying a known id updates that voucher,
        // and an update with an unknown id creates one.
        BillingServer.Handler save = r -> {
            Map<String, String> body = r.map();
            // Only active vouchers of this kind match, so saving with the id of a cancelled
            // voucher creates a new voucher.
            Store.Voucher voucher = store.find(store.vouchers, v -> v.active && v.kind.equals(kind) && v.id == toInt(body.get(idKey)));
            if (voucher == null) {
                voucher = new Store.Voucher();
                voucher.kind = kind;
                // The head office is taken from the form only when the voucher is created.
                voucher.headOfficeId = toInt(body.get("HeadOfficeID"));
            }
            voucher.particulars = body.get("Particulars");
            voucher.payLedger = body.get(payKey);
            voucher.remarks = body.get("Remarks");
            voucher.amount = toDouble(body.get("Amount"));
            voucher.date = Store.date(body.get("Date"));
            voucher.chequeNo = toInt(body.get("ChequeNo"));
            voucher.chequeDate = body.get("ChequeDate");
            voucher.chequeMode = body.get(modeKey);
            return post(store, voucher);
        };
        server.on(add, save);
        server.on(update, save);
        server.on(cancel, r -> {
            List<Cancel> list = new ArrayList<>();
            // Cancelling only clears the active flag; when no active voucher matches, the answer
            // is an empty list.
            if (store.cancel(store.vouchers, v -> v.active && v.kind.equals(kind) && v.id == r.i("id"), v -> v.active = false)) {
                Cancel done = new Cancel();
                done.cancel = "Cancelled";
                list.add(done);
            }
            return list;
        });
    }
}
