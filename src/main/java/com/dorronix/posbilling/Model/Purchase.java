/*
 * One purchase line. Item, brand, batch and colour ids, two discount percentages and amounts,
 * price, quantity and tax are strings. The total and the CGST, SGST and IGST percentages and
 * amounts are floats, alongside MRP, selling price, landing cost, free and case quantities, packs
 * and a details id. A line can be built empty and filled field by field, or filled at once by the
 * 29-argument constructor.
 */
package com.dorronix.posbilling.Model;

public class Purchase {
    public String itemid;
    public String itemcode;
    public String brandid;
    public String batchnumber;
    public String colorid;
    public String discountPerncetage1;
    public String discountPerncetage2;
    public String discountAmount1;
    public String discountAmount2;
    public String unitPrice;
    public String qty;
    public String taxName;
    /**
     * The tax percentage appears twice, as the string taxPercenatge and as the int taxPercent. The
     * constructor sets each from a separate argument, and nothing keeps the two equal.
     */
    public String taxPercenatge;
    public String taxAmount;
    public float totalAmount;
    public float cgstPercent  ;
    public float sgstPercent  ;
    public float igstPercent  ;
    public float cgstAmt  ;
    public float sgstAmt  ;
    public float igstAmt  ;
    public int taxPercent ;
    public String mrp;
    public String sellingprice;
    public String landingcost;
    public String freeQty;
    public String caseQty;
    public String packs;
    public String PurchaseDetailsID;

    /**
     * Leaves every string null and every number zero until fields are set directly.
     */
    public Purchase() {
    }

    /**
     * At the end, argument order does not match field order: caseQty comes before freeQty here,
     * while the fields declare freeQty first. Each value still lands in its same-named field, so
     * swapping the two at a call site would swap the values without any error.
     */
    public Purchase(String itemid, String itemcode, String brandid, String batchnumber, String colorid, String discountPerncetage1, String discountPerncetage2, String discountAmount1, String discountAmount2, String unitPrice, String qty, String taxName, String taxPercenatge, String taxAmount, float totalAmount, float cgstPercent, float sgstPercent, float igstPercent, float cgstAmt, float sgstAmt, float igstAmt, int taxPercent, String mrp, String sellingprice, String landingcost,String caseQty,String freeQty,String packs,String purchaseDetailsID) {
        this.itemid = itemid;
        this.itemcode = itemcode;
        this.brandid = brandid;
        this.batchnumber = batchnumber;
        this.colorid = colorid;
        this.discountPerncetage1 = discountPerncetage1;
        this.discountPerncetage2 = discountPerncetage2;
        this.discountAmount1 = discountAmount1;
        this.discountAmount2 = discountAmount2;
        this.unitPrice = unitPrice;
        this.qty = qty;
        this.taxName = taxName;
        this.taxPercenatge = taxPercenatge;
        this.taxAmount = taxAmount;
        this.totalAmount = totalAmount;
        this.cgstPercent = cgstPercent;
        this.sgstPercent = sgstPercent;
        this.igstPercent = igstPercent;
        this.cgstAmt = cgstAmt;
        this.sgstAmt = sgstAmt;
        this.igstAmt = igstAmt;
        this.taxPercent = taxPercent;
        this.mrp = mrp;
        this.sellingprice = sellingprice;
        this.landingcost = landingcost;
        this.freeQty = freeQty;
        this.caseQty = caseQty;
        this.packs = packs;
        this.PurchaseDetailsID = purchaseDetailsID;
    }
}
