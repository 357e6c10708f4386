/*
 * Holds one item line of a sale, with every field set through a single constructor and most of
 * them exposed through getters and setters.
 */
package com.dorronix.posbilling.Model;

public class SalesItem {
    /**
     * These initial values never reach callers, because the only constructor overwrites ItemID,
     * itemName, quanity, price, itemrate and MRP.
     */
    String ItemID="";
    String itemName="";
    float quanity=0;
    float price=0;
    float itemrate=0;
    /**
     * MRP and purchaseDetailsID have no getter or setter and are package-private, so after
     * construction only code in this package can read them.
     */
    float MRP=0;
    float DiscountPercentage;
    float DiscountAmt;
    String Batchno;
    int purchaseDetailsID;

    /**
     * Parameters come in a different order from the field declarations: the two discount values
     * come before MRP, and purchaseDetailsID comes before batchno. A positional call must follow
     * this list, and swapping two floats would still compile.
     */
    public SalesItem(String itemID, String itemName, float quanity, float price, float itemrate, float discountPercentage, float discountAmt, float MRP, int purchaseDetailsID, String batchno) {
        ItemID = itemID;
        this.itemName = itemName;
        this.quanity = quanity;
        this.price = price;
        this.itemrate = itemrate;
        DiscountPercentage = discountPercentage;
        DiscountAmt = discountAmt;
        this.MRP = MRP;
        this.purchaseDetailsID=purchaseDetailsID;
        Batchno=batchno;
    }

    public String getBatchno() {
        return Batchno;
    }

    public float getDiscountAmt() {
        return DiscountAmt;
    }

    public float getDiscountPercentage() {
        return DiscountPercentage;
    }

    public String getItemID() {
        return ItemID;
    }

    public String getItemName() {
        return itemName;
    }

    public float getItemrate() {
        return itemrate;
    }

    public float getPrice() {
        return price;
    }

    public float getQuanity() {
        return quanity;
    }

    public void setBatchno(String batchno) {
        Batchno = batchno;
    }

    public void setDiscountAmt(float discountAmt) {
        DiscountAmt = discountAmt;
    }

    public void setDiscountPercentage(float discountPercentage) {
        DiscountPercentage = discountPercentage;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemrate(float itemrate) {
        this.itemrate = itemrate;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setQuanity(float quanity) {
        this.quanity = quanity;
    }
}
