/*
 * Part of the billing server stand-in: what suppliers are owed and customers owe, and the
 * payments that settle it.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Supplier;

import java.util.ArrayList;
import java.util.List;

class PaymentApi {

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetSupplierDueAmount", r -> {
            List<Supplier> list = new ArrayList<>();
            for (Store.Ledger ledger : store.active(store.ledgers, l -> l.active && l.type == Store.Ledger.SUPPLIER && l.headOfficeId == r.i("headofficeid")
                    && (r.i("supplierid") == 0 || l.id == r.i("supplierid")))) {
                if (r.i("supplierid") == 0) {
                    Supplier row = supplier(ledger);
                    row.Balance = store.outstanding(ledger);
                    list.add(row);
                    continue;
                }
                for (Store.Due due : store.dues(ledger)) {
                    if (due.balance <= 0) continue;
                    Supplier row = supplier(ledger);
                    row.SupplierAmountID = due.id;
                    row.PurchaseNo = due.no;
                    row.PurchaseDate = Store.dayFirst(due.date);
                    row.Balance = due.balance;
                    list.add(row);
                }
            }
            return list;
        });
    }

    private static Supplier supplier(Store.Ledger ledger) {
        Supplier row = new Supplier();
        row.SupplierID = ledger.id;
        row.SupplierName = ledger.name;
        row.MobileNo = ledger.mobile;
        row.MailingName = ledger.mailingName;
        row.OpeningBalance = ledger.openingBalance;
        return row;
    }
}
