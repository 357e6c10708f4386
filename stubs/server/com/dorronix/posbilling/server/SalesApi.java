/*
 * Part of the billing server stand-in: bill and order numbers, the customers and items the sales
 * screen picks from, and the bills and sales orders it stores.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Model.Registration;
import com.dorronix.posbilling.Model.SalesHistory;
import com.dorronix.posbilling.Model.SalesInvoice;
import com.dorronix.posbilling.Model.SalesOrder;
import com.dorronix.posbilling.Model.SalesSubReport;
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
        return row;
    }

    /** Bills (sales 1) or orders of the dates and search text; a user other than an admin sees his own. */
    static List<Store.Bill> history(Store store, BillingServer.Request r) {
        Store.User user = store.find(store.users, u -> u.id == r.i("userid"));
        boolean all = user == null || store.role(user.roleId).RoleName.equalsIgnoreCase("admin");
        String search = r.s("search").toLowerCase();
        return store.active(store.bills, b -> b.order == (r.i("sales") != 1) && b.headOfficeId == r.i("headofficeid")
                && Store.within(b.date, r.s("fromdate"), r.s("todate")) && (all || b.userId == user.id)
                && (b.no + " " + b.customerName + " " + b.mobile).toLowerCase().contains(search));
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetSalesHistory", r -> {
            List<SalesHistory> list = new ArrayList<>();
            for (Store.Bill b : history(store, r)) {
                SalesHistory row = new SalesHistory(String.valueOf(b.id), b.no, Store.dayFirst(b.date), Store.money(b.net), b.paymode,
                        b.customerName, b.cancelled ? "Cancelled" : "Active");
                row.MobileNo = b.mobile;
                row.GrossAmount = Store.money(b.gross);
                row.RoundOff = Store.money(b.roundOff);
                list.add(row);
            }
            return list;
        });
        server.on("GetSalesOrderHistory", r -> {
            List<SalesOrder> list = new ArrayList<>();
            for (Store.Bill b : history(store, r)) {
                SalesOrder row = new SalesOrder();
                row.SalesID = b.id;
                row.SNo = list.size() + 1;
                row.InvoiceNo = b.no;
                row.InvoiceDate = Store.dayFirst(b.date);
                row.Customer = b.customerName;
                row.MobileNo = b.mobile;
                row.Cash = (float) b.cash;
                row.Card = (float) b.card;
                row.Credit = (float) b.credit;
                row.NetAmount = (float) b.net;
                for (Store.BillLine line : b.lines) {
                    row.Qty += (int) line.qty;
                }
                row.Status = b.cancelled ? "Cancelled" : "Active";
                list.add(row);
            }
            return list;
        });
        server.on("CancelSales", r -> {
            boolean done = store.cancel(store.bills, b -> !b.order && !b.cancelled && b.id == r.i("salesid") && b.headOfficeId == r.i("headofficeid"), b -> b.cancelled = true);
            return answer(done, done ? "Cancelled" : "No such bill");
        });
        server.on("CancelSalesOrder", r -> {
            List<ItemCode> list = new ArrayList<>();
            if (store.cancel(store.bills, b -> b.order && !b.cancelled && b.id == r.i("salesid") && b.headOfficeId == r.i("headofficeid"), b -> b.cancelled = true)) {
                ItemCode done = new ItemCode();
                done.itemcode = "Cancelled";
                list.add(done);
            }
            return list;
        });
        server.on("ReportSalesInvoice", r -> {
            List<SalesInvoice> list = new ArrayList<>();
            Store.Bill b = store.find(store.bills, bill -> bill.id == r.i("salesid") && bill.headOfficeId == r.i("headofficeid"));
            if (b == null) return list;
            Registration office = store.headOffice(b.headOfficeId);
            for (Store.BillLine line : b.lines) {
                SalesInvoice row = new SalesInvoice();
                row.SalesID = b.id;
                row.SalesNo = b.no;
                row.SalesDate = Store.dayFirst(b.date);
                row.CustomerName = b.customerName;
                row.MobileNo = b.mobile;
                row.Paymode = b.paymode;
                row.NetAmount = (float) b.net;
                row.RoundOff = (float) b.roundOff;
                row.PaidAmount = (float) (b.cash + b.card);
                row.BalanceAmount = (float) b.credit;
                row.ItemID = line.itemId;
                row.ItemName = line.itemName;
                row.Qty = (float) line.qty;
                row.ActualRate = (float) line.rate;
                row.DiscountPercent = (float) line.discountPercent;
                row.DiscountAmount = (float) line.discountAmount;
                row.TaxID = line.taxId;
                row.TaxPercent = (float) line.taxPercent;
                row.TaxAmount = (float) line.taxAmount;
                row.Amount = (float) line.amount;
                row.MRP = (float) line.mrp;
                row.PurchaseDetailsID = line.purchaseDetailsId;
                row.BatchNo = line.batchNo;
                row.HeadOfficeName = office.HeadOfficeName;
                row.HeadOfficeAddress1 = office.Address1;
                row.HeadOfficeMobileNo = office.MobileNo;
                row.HeadOfficeLandlineNo = office.LandlineNo;
                row.HeadOfficeCityName = store.masterName(office.CityID);
                row.HeadOfficeStateName = store.masterName(office.StateID);
                row.HeadOfficeCountry = store.masterName(office.CountryID);
                row.HeadOfficeGSTIN = office.GSTIN;
                list.add(row);
            }
            return list;
        });
        server.on("SubReportSalesInvoice", r -> {
            List<SalesSubReport> list = new ArrayList<>();
            Store.Bill b = store.find(store.bills, bill -> bill.id == r.i("salesid") && bill.headOfficeId == r.i("headofficeid"));
            for (Store.BillLine line : b == null ? new ArrayList<Store.BillLine>() : b.lines) {
                SalesSubReport tax = store.find(list, t -> t.TaxPercent == (float) line.taxPercent);
                if (tax == null) {
                    GST gst = store.find(store.taxes, t -> t.TaxID == line.taxId);
                    tax = new SalesSubReport(gst == null ? "" : gst.TaxName, (float) line.taxPercent, (float) line.taxPercent,
                            (float) line.taxPercent / 2, (float) line.taxPercent / 2, 0, 0, 0, 0, 0, 0, 0, 1, b.id);
                    list.add(tax);
                }
                tax.SalesAmt += (float) (line.amount - line.taxAmount);
                tax.TaxAmount += (float) line.taxAmount;
                tax.CGSTAmt += line.taxAmount / 2;
                tax.SGSTAmt += line.taxAmount / 2;
                tax.Amount += (float) line.amount;
            }
            return list;
        });

        server.on("GetAutoGenerateSalesNo", r -> number(nextNumber(store, r.i("headofficeid"), false)));
        server.on("GetAutoGenerateSalesOrderNo", r -> number(nextNumber(store, r.i("headofficeid"), true)));
        server.on("GetPaymode", r -> store.fixed.payModes);
        server.on("GetLedger", r -> {
            List<Ledger> list = new ArrayList<>();
            for (Store.Ledger l : store.parties(r.i("headofficeid"), Store.Ledger.CUSTOMER)) {
                Ledger ledger = new Ledger();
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
