/*
 * Holds one item's label fields. MRP, price and quantity are strings, the tax percentage is an
 * integer and the discount is a float.
 */
package com.dorronix.posbilling.Model;

public class BarCode
{
    public int PurchaseDetailsID;
    public String Itemcode;
    public String ItemName;
    public String MRP;
    public String BrandName;
    public String BatchNo;
    public String ColorName;
    public int TaxPercentage;
    public String Qty;
    public String Price;
    public int TaxID;
    public String TaxName;
    public float DiscountPercent;
}
