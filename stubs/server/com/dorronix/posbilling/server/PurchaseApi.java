/*
 * Part of the billing server stand-in: purchases from suppliers and their lines, which bring
 * items into stock.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.GenerateNumber;

import java.util.Collections;
import java.util.Map;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toDouble;
import static com.dorronix.posbilling.server.StartApi.toInt;

class PurchaseApi {

    static String nextNumber(Store store, int headOfficeId) {
        return String.format("PUR%04d", store.count(store.purchases, p -> p.headOfficeId == headOfficeId) + 1);
    }

    static void register(BillingServer server) {
        Store store = server.store;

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
            Store.Ledger supplier = store.ledger(purchase.headOfficeId, body.getOrDefault("LedgerName", ""));
            purchase.supplierId = supplier == null ? toInt(body.get("SupplierID")) : supplier.id;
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
            purchase.paymode = body.getOrDefault("Paymode", purchase.paymode);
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
