/*
 * Part of the billing server stand-in: what suppliers are owed and customers owe, and the
 * payments that settle it.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.CustomerItem;
import com.dorronix.posbilling.Model.CustomerPaymentHistory;
import com.dorronix.posbilling.Model.InvoiceItems;
import com.dorronix.posbilling.Model.Supplier;
import com.dorronix.posbilling.Model.SupplierHistory;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.dorronix.posbilling.server.StartApi.answer;

class PaymentApi {

    static String nextNumber(Store store, int headOfficeId, boolean supplier) {
        int count = store.count(store.payments, p -> p.supplier == supplier && p.headOfficeId == headOfficeId);
        return String.format(supplier ? "SP%04d" : "CR%04d", count + 1);
    }

    /** A new payment of a supplier or customer, dated today unless a date is given. */
    static Store.Payment payment(Store store, int headOfficeId, Store.Ledger ledger, boolean supplier, double amount, String date) {
        Store.Payment payment = new Store.Payment();
        payment.id = store.nextId();
        payment.headOfficeId = headOfficeId;
        payment.supplier = supplier;
        payment.no = nextNumber(store, headOfficeId, supplier);
        payment.ledgerId = ledger.id;
        payment.amount = amount;
        payment.date = date.trim().isEmpty() ? LocalDate.now() : Store.date(date);
        store.payments.add(payment);
        return payment;
    }

    /** Pays the amount on the ledger's dues, oldest first; false when it is more than is owed. */
    static boolean allocate(Store store, Store.Ledger ledger, Store.Payment payment) {
        double left = payment.amount;
        if (left > store.outstanding(ledger) + 0.005) return false;
        for (Store.Due due : store.dues(ledger)) {
            double part = Math.min(left, due.balance);
            if (part > 0) payment.paid.put(due.id, part);
            left -= part;
        }
        return true;
    }

    /** Pays on one due what was asked; false when it is more than the due's balance. */
    static boolean payOn(Store store, Store.Payment payment, int dueId, double amount) {
        Store.Due due = store.find(store.dues(store.ledger(payment.ledgerId)), d -> d.id == dueId);
        if (due == null || amount <= 0 || amount > due.balance + 0.005) return false;
        payment.paid.merge(dueId, amount, Double::sum);
        return true;
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetSupplierReceiptNo", r -> SalesApi.number(nextNumber(store, r.i("headofficeid"), true)));
        server.on("AddSupplierOverallPayment", r -> overall(store, r, store.ledger(r.i("supplierid")), Store.Ledger.SUPPLIER));
        server.on("AddSupplierPayment", r -> header(store, r, r.s("supplier"), Store.Ledger.SUPPLIER));
        server.on("AddSupplierDetailsPayment", r -> details(store, true, r.i("supplierpaymentid"), r.i("supplierpaymentamtid"), r.d("amount")));
        server.on("GetSupplierPaymentHistory", r -> {
            List<SupplierHistory> list = new ArrayList<>();
            for (Store.Payment p : store.active(store.payments, p -> p.supplier && p.headOfficeId == r.i("headofficeid") && Store.within(p.date, r.s("fromdate"), r.s("todate")))) {
                SupplierHistory row = new SupplierHistory();
                row.SuplierPaymentID = p.id;
                row.SuplierPaymentNo = p.no;
                row.PaymentDate = Store.dayFirst(p.date);
                row.SupplierName = store.ledger(p.ledgerId).name;
                row.Amount = (float) p.amount;
                row.Status = p.cancelled ? "Cancelled" : "Active";
                list.add(row);
            }
            return list;
        });
        server.on("AddSupplierPaymentCancel", r -> cancel(store, r.i("SupplierPaymentID"), true, r.s("resonforcancel"), r));

        server.on("GetCustomerReceiptNo", r -> SalesApi.number(nextNumber(store, r.i("headofficeid"), false)));
        server.on("GetCustomerReceiptList", r -> {
            List<CustomerItem> list = new ArrayList<>();
            for (Store.Ledger ledger : store.parties(r.i("headofficeid"), Store.Ledger.CUSTOMER)) {
                double owed = store.outstanding(ledger);
                if (owed <= 0.005) continue;
                LocalDate paid = null;
                for (Store.Payment p : store.active(store.payments, p -> !p.supplier && !p.cancelled && p.ledgerId == ledger.id)) {
                    if (paid == null || p.date.isAfter(paid)) paid = p.date;
                }
                String mobile = ledger.mobile == null || ledger.mobile.isEmpty() ? "-" : ledger.mobile;
                list.add(new CustomerItem(ledger.name, mobile, Store.money(owed), Store.dayFirst(paid),
                        String.valueOf(ledger.id), "", "", ""));
            }
            return list;
        });
        server.on("GetCustomerDueDetails", r -> {
            List<InvoiceItems> list = new ArrayList<>();
            Store.Ledger ledger = store.ledger(r.i("ledgerid"));
            for (Store.Due due : ledger == null ? new ArrayList<Store.Due>() : store.dues(ledger)) {
                if (due.balance <= 0.005) continue;
                list.add(new InvoiceItems(String.valueOf(due.id), due.no, (due.date == null ? "" : due.date) + "T00:00:00", (float) due.balance));
            }
            return list;
        });
        server.on("AddCustomerDetailsPayment", r -> overall(store, r, store.ledger(r.i("customerid")), Store.Ledger.CUSTOMER));
        server.on("AddCustomerPayment", r -> header(store, r, r.s("customer"), Store.Ledger.CUSTOMER));
        server.on("AddCustomerPaymentDetails", r -> details(store, false, r.i("customerPayid"), r.i("amountid"), r.d("amount")));
        server.on("GetCustomerPaymentHistory", r -> {
            List<CustomerPaymentHistory> list = new ArrayList<>();
            for (Store.Payment p : store.active(store.payments, p -> !p.supplier && p.headOfficeId == r.i("headofficeid") && Store.within(p.date, r.s("fromdate"), r.s("todate")))) {
                CustomerPaymentHistory row = new CustomerPaymentHistory();
                row.ICustomerPaymentID = p.id;
                row.PaymentNo = p.no;
                row.PaymentDate = Store.dayFirst(p.date);
                row.CustomerName = store.ledger(p.ledgerId).name;
                row.Amount = (float) p.amount;
                row.Status = p.cancelled ? "Cancelled" : "Active";
                list.add(row);
            }
            return list;
        });
        server.on("AddCustomerPaymentCancel", r -> cancel(store, r.i("CustomerPaymentID"), false, r.s("remarks"), r));

        server.on("GetSupplierDueAmount", r -> {
            List<Supplier> list = new ArrayList<>();
            for (Store.Ledger ledger : store.active(store.parties(r.i("headofficeid"), Store.Ledger.SUPPLIER), l -> r.i("supplierid") == 0 || l.id == r.i("supplierid"))) {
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

    /** A payment on the dues as a whole, oldest first; refused when it is more than is owed. */
    private static BResponse overall(Store store, BillingServer.Request r, Store.Ledger ledger, int type) {
        if (ledger == null || !ledger.active || ledger.type != type) return answer(false, "No such ledger");
        Store.Payment payment = payment(store, r.i("headofficeid"), ledger, type == Store.Ledger.SUPPLIER, r.d("amount"), "");
        payment.payLedger = r.s("ledger");
        payment.remarks = r.s("remarks");
        if (!allocate(store, ledger, payment)) {
            store.payments.remove(payment);
            return answer(false, "More than is owed");
        }
        return answer(true, String.valueOf(payment.id));
    }

    /** A payment made bill by bill: the header, named by the ledger's name, answering its id. */
    private static BResponse header(Store store, BillingServer.Request r, String name, int type) {
        Store.Ledger ledger = store.find(store.parties(r.i("headofficeid"), type), l -> l.name.equalsIgnoreCase(name));
        if (ledger == null) return answer(false, "No such ledger");
        Store.Payment payment = payment(store, r.i("headofficeid"), ledger, type == Store.Ledger.SUPPLIER, r.d("amount"), r.s("date"));
        payment.remarks = r.s("remarks");
        return answer(true, String.valueOf(payment.id));
    }

    /** What a bill-by-bill payment pays on one due. */
    private static BResponse details(Store store, boolean supplier, int paymentId, int dueId, double amount) {
        Store.Payment payment = store.find(store.payments, p -> p.supplier == supplier && p.id == paymentId);
        boolean done = payment != null && payOn(store, payment, dueId, amount);
        return answer(done, done ? "Paid" : "More than the bill's balance");
    }

    /** Cancels a payment, which gives back what it paid; refused without a reason or twice. */
    static BResponse cancel(Store store, int id, boolean supplier, String reason, BillingServer.Request r) {
        Store.Payment payment = store.find(store.payments, p -> p.supplier == supplier && !p.cancelled && p.id == id && p.headOfficeId == r.i("headofficeid"));
        if (payment == null || reason.trim().isEmpty()) return answer(false, "Not cancelled");
        payment.cancelled = true;
        payment.userId = r.i("userid");
        return answer(true, "Cancelled");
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
