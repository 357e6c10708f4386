/*
 * Item summary row with category, brand, tax and unit names, prices, an HSN number, ids, codes and
 * a pack count, set once by the constructor.
 */
package com.dorronix.posbilling.Model;

public class ItemMaster
{
    public String CategoryName;
    public String BrandName;
    public String GSTName;
    public double SalesPrice1;
    public double MRP;
    public String HsnNo;
    public String UOMName;
    public double Purchase;
    public String ItemID;
    public String ItemCode;
    public String ItemName;
    /**
     * Starts false and is not an argument of the constructor.
     */
    public boolean expanded = false;
    public int NoOfPacks;
    public String ItemTypeName;

    /**
     * salesPrice1 and mrp arrive as float and widen to the double fields. For example, 0.1f is
     * stored as about 0.10000000149, not 0.1. purchase is already a double and keeps its value.
     */
    public ItemMaster(String categoryName, String brandName, String gstName, float salesPrice1,
                      float mrp, String hsnNo, String uomName, double purchase, String itemId, String itemCode,
                      String itemName, int noOfPacks, String itemTypeName) {
        this.CategoryName = categoryName;
        this.BrandName = brandName;
        this.GSTName = gstName;
        this.SalesPrice1 = salesPrice1;
        this.MRP = mrp;
        this.HsnNo = hsnNo;
        this.UOMName = uomName;
        this.Purchase = purchase;
        this.ItemID = itemId;
        this.ItemCode = itemCode;
        this.ItemName = itemName;
        this.NoOfPacks = noOfPacks;
        this.ItemTypeName = itemTypeName;
    }

}
