/*
 * Part of the billing server stand-in: purchases from suppliers and their lines, which bring
 * items into stock.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.GenerateNumber;
import com.dorronix.posbilling.Model.Purchase;
import com.dorronix.posbilling.Model.PurchaseHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toDouble;
import static com.dorronix.posbilling.server.StartApi.toInt;

class PurchaseApi {

    private static String text(double value) {
        return String.valueOf(value);
    }

    static String nextNumber(Store store, int headOfficeId) {
        return String.format("PUR%04d", store.count(store.purchases, p -> p.headOfficeId == headOfficeId) + 1);
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetPurchaseHistory", r -> {
            List<PurchaseHistory> list = new ArrayList<>();
            for (Store.Purchase p : store.active(store.purchases, p -> p.headOfficeId == r.i("headofficeid") && Store.within(p.date, r.s("fromdate"), r.s("todate")))) {
                PurchaseHistory row = new PurchaseHistory();
                Store.Ledger supplier = store.ledger(p.supplierId);
                row.PurchaseID = p.id;
                row.PurchaseNo = p.no;
                row.PurchaseDate = p.date + "T00:00:00";
                row.SupplierName = supplier == null ? "" : supplier.name;
                row.GrossAmount = p.gross;
                row.NetAmount = p.net;
                row.StatusName = p.cancelled ? "Cancelled" : "purchase";
                // the app holds these amounts as whole numbers
                row.Transportcharges = (int) Math.round(p.transport);
                row.OtherCharges = (int) Math.round(p.otherCharges);
                row.InvoiceAmount = (int) Math.round(p.invoiceAmount);
                row.OtherDetectionType = p.otherDeductionType == null ? "" : p.otherDeductionType;
                row.OtherDetection = (float) p.otherDeduction;
                row.RoundOffType = p.roundOffType == null ? "" : p.roundOffType;
                row.RoundOff = (float) p.roundOff;
                row.InvoiceDate = p.invoiceDate == null ? "" : Store.dayFirst(p.invoiceDate).replace('-', '/');
                row.InvoiceNumber = p.invoiceNo;
                row.Paymode = p.paymode;
                row.Remarks = p.remarks;
                list.add(row);
            }
            return list;
        });
        server.on("GetPurchaseDetails", r -> {
            List<Purchase> list = new ArrayList<>();
            Store.Purchase purchase = store.find(store.purchases, p -> p.id == r.i("purchaseid") && p.headOfficeId == r.i("headofficeid"));
            for (Store.PurchaseLine l : purchase == null ? new ArrayList<Store.PurchaseLine>() : store.active(purchase.lines, l -> l.active)) {
                Store.Item item = store.item(l.itemId);
                list.add(new Purchase(item == null ? "" : item.name, item == null ? "" : item.code, l.brand, l.batchNo, l.color,
                        text(l.discountPercent), text(l.schemePercent), text(l.discountAmount), text(l.schemeAmount), text(l.unitPrice), text(l.qty),
                        l.taxName, text(l.taxable), text(l.taxAmount), (float) l.amount, (float) l.cgstPercent, (float) l.sgstPercent,
                        (float) l.igstPercent, (float) l.cgstAmount, (float) l.sgstAmount, (float) l.igstAmount, (int) l.taxPercent,
                        text(l.mrp), text(l.sellingPrice), text(l.landingCost), text(l.caseQty), text(l.freeQty), text(l.packs), String.valueOf(l.id)));
            }
            return list;
        });
        server.on("CancelPurchase", r -> {
            boolean done = store.cancel(store.purchases, p -> !p.cancelled && p.id == r.i("purchaseid") && p.headOfficeId == r.i("headofficeid"), p -> p.cancelled = true);
            return answer(done, done ? "Cancelled" : "No such purchase");
        });

        server.on("GeneratePurchaseNo", r -> {
            GenerateNumber number = new GenerateNumber();
            number.Number = nextNumber(store, r.i("headofficeid"));
            return Collections.singletonList(number);
        });
        BillingServer.Handler savePurchase = r -> {
            Map<String, String> body = r.map();
            Store.Purchase purchase = store.find(store.purchases, p -> p.id == toInt(body.get("PurchaseID")));
            if (purchase == null) {
                purchase = new Store.Purchase();
                purchase.id = store.nextId();
                purchase.headOfficeId = toInt(body.get("HeadofficeID"));
                purchase.no = nextNumber(store, purchase.headOfficeId);
                store.purchases.add(purchase);
            }
            purchase.supplierId = toInt(body.get("SupplierID"));
            purchase.date = Store.date(body.get("PurchaseDate"));
            purchase.gross = toDouble(body.get("GrossAmount"));
            purchase.transport = toDouble(body.get("TransportCharges"));
            purchase.otherCharges = toDouble(body.get("OtherCharges"));
            purchase.roundOffType = body.get("RoundOffType");
            purchase.roundOff = toDouble(body.get("RoundOff"));
            purchase.otherDeductionType = body.get("OtherDetectionType");
            purchase.otherDeduction = toDouble(body.get("OtherDetection"));
            purchase.net = toDouble(body.get("NetAmount"));
            purchase.invoiceAmount = toDouble(body.get("InvoiceAmount"));
            purchase.remarks = body.get("Remarks");
            purchase.invoiceNo = body.get("InvoiceNo");
            purchase.invoiceDate = Store.date(body.get("InvoiceDate"));
            purchase.paymode = body.get("LedgerName");
            return answer(true, String.valueOf(purchase.id));
        };
        server.on("AddPurchase", savePurchase);
        server.on("UpdatePurchase", savePurchase);
        server.on("AddPurchaseDectails", r -> {
            Map<String, String> body = r.map();
            Store.Purchase purchase = store.find(store.purchases, p -> p.id == toInt(body.get("PurchaseID")));
            if (purchase == null) return answer(false, "No such purchase");
            Store.PurchaseLine line = store.find(purchase.lines, l -> l.id == toInt(body.get("PurchaseDetailsID")));
            if (line == null) {
                line = new Store.PurchaseLine();
                line.id = store.nextId();
                purchase.lines.add(line);
            }
            line.itemId = toInt(body.get("ItemID"));
            line.brand = body.get("BrandID");
            line.color = body.get("ColorID");
            line.batchNo = body.getOrDefault("BatchNo", "");
            line.discountPercent = toDouble(body.get("DiscountPercent"));
            line.discountAmount = toDouble(body.get("DiscountAmount"));
            line.schemePercent = toDouble(body.get("SchemeDiscountPercent"));
            line.schemeAmount = toDouble(body.get("SchemeDiscountAmount"));
            line.taxable = toDouble(body.get("TaxableAmount"));
            line.taxId = toInt(body.get("TaxID"));
            line.taxName = body.get("TaxName");
            line.taxPercent = toDouble(body.get("TaxPercent"));
            line.taxAmount = toDouble(body.get("TaxAmount"));
            line.cgstPercent = toDouble(body.get("CGSTPercent"));
            line.cgstAmount = toDouble(body.get("CGSTAmount"));
            line.sgstPercent = toDouble(body.get("SGSTPercent"));
            line.sgstAmount = toDouble(body.get("SGSTAmount"));
            line.igstPercent = toDouble(body.get("IGSTPercent"));
            line.igstAmount = toDouble(body.get("IGSTAmount"));
            line.landingCost = toDouble(body.get("LandingCost"));
            line.unitPrice = toDouble(body.get("UnitPrice"));
            line.qty = toDouble(body.get("Qty"));
            line.freeQty = toDouble(body.get("FreeQty"));
            line.mrp = toDouble(body.get("MRP"));
            line.sellingPrice = toDouble(body.get("SellingPrice1"));
            line.amount = toDouble(body.get("Amount"));
            line.packs = toDouble(body.get("NoOfPacks"));
            line.caseQty = toDouble(body.get("CaseQty"));
            line.active = !"false".equalsIgnoreCase(body.get("IsActive"));
            return answer(true, String.valueOf(line.id));
        });
    }
}
