/*
 * Holds a supplier's balance and bill fields; many of them share names with fields of Supplier,
 * but neither class refers to the other.
 */
package com.dorronix.posbilling.Model;

public class SupplierItem {
    public int SupplierID;
    public double Balance;
    public int SupplierAmountID;
    public String PurchaseNo;
    public String PurchaseDate;
    public String BillNo;
    public String BillDate;
    public String Descriptions;
    public String MobileNo;
    public double OpeningBalance;
}
