/*
 * Part of the billing server stand-in: the dashboard's figures over a date range, and the clearing
 * of a head office's transactions.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Clear;
import com.dorronix.posbilling.Model.Outstanding;
import com.dorronix.posbilling.Model.Sales;
import com.dorronix.posbilling.Model.SalesPaymode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DashboardApi {

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetDashbordDetails", r -> {
            int office = r.i("headofficeid");
            String table = r.s("table").toLowerCase();
            if (table.equals("sales")) {
                List<Store.Bill> bills = store.active(store.bills, b -> !b.order && b.headOfficeId == office && Store.within(b.date, r.s("fromdate"), r.s("todate")));
                Sales sales = new Sales();
                sales.StartingNo = bills.isEmpty() ? "" : bills.get(0).no;
                sales.EndingNo = bills.isEmpty() ? "" : bills.get(bills.size() - 1).no;
                sales.CancelledTotal = store.count(bills, b -> b.cancelled);
                sales.Total = bills.size() - sales.CancelledTotal;
                return Collections.singletonList(sales);
            }
            if (table.equals("paymode") || table.equals("purchase")) {
                Map<String, Double> amounts = new LinkedHashMap<>();
                if (table.equals("paymode")) {
                    for (Store.Bill b : store.sales(office)) {
                        if (Store.within(b.date, r.s("fromdate"), r.s("todate"))) amounts.merge(b.paymode == null ? "" : b.paymode, b.net, Double::sum);
                    }
                } else {
                    for (Store.Purchase p : store.active(store.purchases, p -> !p.cancelled && p.headOfficeId == office && Store.within(p.date, r.s("fromdate"), r.s("todate")))) {
                        amounts.merge(p.paymode == null ? "" : p.paymode, p.net, Double::sum);
                    }
                }
                List<SalesPaymode> list = new ArrayList<>();
                for (Map.Entry<String, Double> amount : amounts.entrySet()) {
                    SalesPaymode row = new SalesPaymode();
                    row.Paymode = amount.getKey();
                    row.Amount = Store.money(amount.getValue());
                    list.add(row);
                }
                return list;
            }
            boolean customers = table.equals("customeroutstanding");
            List<Outstanding> list = new ArrayList<>();
            for (Store.Ledger ledger : store.parties(office, customers ? Store.Ledger.CUSTOMER : Store.Ledger.SUPPLIER)) {
                double owed = store.outstanding(ledger);
                if (owed <= 0.005) continue;
                Outstanding row = new Outstanding();
                if (customers) {
                    row.CustomerID = String.valueOf(ledger.id);
                    row.CustomerName = ledger.name;
                } else {
                    row.SupplierID = String.valueOf(ledger.id);
                    row.SupplierName = ledger.name;
                }
                row.MobileNo = ledger.mobile;
                row.CityName = store.masterName(ledger.cityId);
                row.Balance = Store.money(owed);
                row.Type = customers ? "Customer" : "Supplier";
                list.add(row);
            }
            return list;
        });

        server.on("ClearAllTansactionList", r -> {
            int office = r.i("headofficeid");
            store.bills.removeIf(b -> b.headOfficeId == office);
            store.purchases.removeIf(p -> p.headOfficeId == office);
            store.payments.removeIf(p -> p.headOfficeId == office);
            store.vouchers.removeIf(v -> v.headOfficeId == office);
            Clear done = new Clear();
            done.Name = "success";
            return Collections.singletonList(done);
        });
    }
}
