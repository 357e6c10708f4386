/*
 * Holds one row of an item price list; all prices and ids are Strings, so comparing or computing
 * prices needs a parse first.
 */
package com.dorronix.posbilling.Model;

public class UpdatePriceList {
    public String ItemID;
    public String ItemCode;
    public String ItemName;
    public String MRP;
    public String PurchaseBrand;
    public String salesPriceNew;
    public String SalesPrice1;
    public String Batch;
    public String BrandName;
    public String CategoryName;
    public String CategoryID;
    public String BrandID;
    public String color;
    /**
     * isChecked starts false and holds a per-row selection flag set by other code.
     */
    public boolean isChecked;

}
