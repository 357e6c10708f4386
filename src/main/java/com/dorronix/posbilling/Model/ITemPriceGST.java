/*
 * Item pricing line with stock and quantity, rate, discount, tax id and percentage, batch and
 * colour, five price tiers and MRP.
 */
package com.dorronix.posbilling.Model;

public class ITemPriceGST {
    public int id;
    public int ItemID;
    public float Stock;
    public float Qty;
    /**
     * ActualRate and ActualSalesPrice are strings, while ItemRate, Price and the Price2 to Price5
     * tiers are floats. These two must be parsed before any arithmetic with the float fields.
     */
    public String ActualRate;
    public float ItemRate;
    public float DiscountPercentage;
    public float DiscountAmt;
    public int TaxID;
    public float Price;
    public int TaxPercentage;
    public String ItemName;
    public String BrandName;
    public String ColorName;
    public String BatchNo;
    public int PurchaseDetailsID;
    public String ItemCode;
    public String ActualSalesPrice;
    public float Price2;
    public float Price3;
    public float Price4;
    public float Price5;
    public float MRP;
    public String TaxName;
    public int NoofPacks;
    public float DiscountPercent;
    public int SalesdetailsID;
    public int CaseQty;


}
