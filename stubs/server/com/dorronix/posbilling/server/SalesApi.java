/*
 * Part of the billing server stand-in: bill and order numbers, the customers and items the sales
 * screen picks from, and the bills and sales orders it stores.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.Ledger;
import com.dorronix.posbilling.SalesNoGenerate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toDouble;
import static com.dorronix.posbilling.server.StartApi.toInt;

class SalesApi {

    static List<SalesNoGenerate> number(String number) {
        SalesNoGenerate no = new SalesNoGenerate();
        no.SalesNo = number;
        return Collections.singletonList(no);
    }

    /** The number a new bill or order gets: prefix, then the count so far, zero-padded. */
    static String nextNumber(Store store, int headOfficeId, boolean order) {
        int count = store.count(store.bills, b -> b.order == order && b.headOfficeId == headOfficeId);
        if (order) {
            return String.format("SO%04d", count + 1);
        }
        int length = StartApi.toInt(store.setting(headOfficeId, "salesetting.invoicenumberlength"));
        int start = StartApi.toInt(store.setting(headOfficeId, "salesetting.startingbillnumber"));
        return store.setting(headOfficeId, "salesetting.invoicenumberprefix") + String.format("%0" + Math.max(length, 1) + "d", start + count);
    }

    /** An item as the sales screen picks it: price, MRP, tax, discount and stock. */
    static ITemPriceGST priced(Store store, Store.Item item) {
        ITemPriceGST row = new ITemPriceGST();
        GST tax = store.find(store.taxes, t -> t.TaxID == item.taxId);
        row.ItemID = item.id;
        row.ItemName = item.name;
        row.ItemCode = item.code;
        row.Price = (float) item.salesPrice;
        row.MRP = (float) item.mrp;
        row.TaxID = item.taxId;
        row.TaxName = tax == null ? "" : tax.TaxName;
        row.TaxPercentage = tax == null ? 0 : tax.TaxPercentage;
        row.DiscountPercent = (float) item.discount;
        row.NoofPacks = item.packs;
        row.Stock = (float) store.stock(item, 0);
        row.BatchNo = "";
        return row;
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetAutoGenerateSalesNo", r -> number(nextNumber(store, r.i("headofficeid"), false)));
        server.on("GetAutoGenerateSalesOrderNo", r -> number(nextNumber(store, r.i("headofficeid"), true)));
        server.on("GetPaymode", r -> store.fixed.payModes);
        server.on("GetLedger", r -> {
            List<Ledger> list = new ArrayList<>();
            for (Store.Ledger l : store.active(store.ledgers, l -> l.active && l.type == Store.Ledger.CUSTOMER && l.headOfficeId == r.i("headofficeid"))) {
                Ledger ledger = new Ledger();
                ledger.CustomerTypeID = "1";
                ledger.LedgerID = String.valueOf(l.id);
                ledger.LedgerName = l.name;
                ledger.MobileNo = l.mobile;
                ledger.Outstanding = (float) store.outstanding(l);
                list.add(ledger);
            }
            return list;
        });
        server.on("GetStockDetailsforSales", r -> {
            List<ITemPriceGST> list = new ArrayList<>();
            for (Store.PurchaseLine line : store.bought(r.i("headofficeid"))) {
                Store.Item item = store.item(line.itemId);
                if (item == null || !item.code.equalsIgnoreCase(r.s("itemcode")) || store.stock(item, line.id) <= 0) continue;
                ITemPriceGST row = priced(store, item);
                row.PurchaseDetailsID = line.id;
                row.BatchNo = line.batchNo;
                row.Stock = (float) store.stock(item, line.id);
                if (line.sellingPrice > 0) row.Price = (float) line.sellingPrice;
                list.add(row);
            }
            return list;
        });
        server.on("GetItemNamewithGST", r -> {
            List<ITemPriceGST> list = new ArrayList<>();
            for (Store.Item item : store.active(store.items, i -> i.active && i.headOfficeId == r.i("headofficeid"))) {
                list.add(priced(store, item));
            }
            return list;
        });

        BillingServer.Handler saveBill = r -> {
            Map<String, String> body = r.map();
            Store.Bill bill = new Store.Bill();
            bill.id = store.nextId();
            bill.headOfficeId = toInt(body.get("HeadOfficeID"));
            bill.order = r.path().contains("Order");
            bill.no = nextNumber(store, bill.headOfficeId, bill.order);
            bill.date = Store.date(body.get("SalesDate"));
            bill.ledgerId = toInt(body.get("LedgerID"));
            bill.customerName = body.get("CustomerName");
            bill.mobile = body.get("MobileNo");
            bill.paymode = body.get("Paymode");
            bill.gross = toDouble(body.get("GrossAmount"));
            bill.discount = toDouble(body.get("DiscountAmount"));
            bill.tax = toDouble(body.get("TaxAmount"));
            bill.roundOff = toDouble(body.get("RoundOff"));
            bill.net = toDouble(body.get("NetAmount"));
            bill.cash = toDouble(body.get("Cash"));
            bill.card = toDouble(body.get("Card"));
            bill.credit = toDouble(body.get("Credit"));
            bill.userId = toInt(body.get("UserID"));
            if (bill.credit > 0 && store.ledger(bill.ledgerId) == null) {
                return answer(false, "A credit bill needs a customer");
            }
            store.bills.add(bill);
            return answer(true, String.valueOf(bill.id));
        };
        server.on("AddSales", saveBill);
        server.on("AddSalesOrder", saveBill);
        BillingServer.Handler saveLine = r -> {
            Map<String, String> body = r.map();
            Store.Bill bill = store.find(store.bills, b -> b.id == toInt(body.get("SalesID")));
            if (bill == null) return answer(false, "No such bill");
            Store.BillLine line = new Store.BillLine();
            line.itemId = toInt(body.get("ItemID"));
            line.itemName = body.get("ItemName");
            line.qty = toDouble(body.get("Qty"));
            line.rate = toDouble(body.get("Rate"));
            line.discountPercent = toDouble(body.get("DiscountPercent"));
            line.discountAmount = toDouble(body.get("DiscountAmount"));
            line.taxId = toInt(body.get("TaxID"));
            line.taxPercent = toDouble(body.get("TaxPercent"));
            line.taxAmount = toDouble(body.get("TaxAmount"));
            line.amount = toDouble(body.get("Amount"));
            line.mrp = toDouble(body.get("MRP"));
            line.purchaseDetailsId = toInt(body.get("PurchaseDetailsID"));
            line.batchNo = body.get("BatchNo");
            bill.lines.add(line);
            return answer(true, "Saved");
        };
        server.on("AddSalesDetails", saveLine);
        server.on("AddSalesOrderDetails", saveLine);
    }
}
