/*
 * Holds one supplier's details together with balance, bill and purchase fields as public fields.
 * The isChecked and payableamount fields hold a per-row selection and an amount that other code
 * fills in.
 */
package com.dorronix.posbilling.Model;

public class Supplier {
    public int SupplierID;
    public String SupplierName;
    public String MobileNo;
    public String SupplierState;
    public double Balance;
    public int SupplierAmountID;
    public String PurchaseNo;
    public String PurchaseDate;
    public String BillNo;
    public String BillDate;
    public String Descriptions;
    public double OpeningBalance;
    public String MailingName;
    public float payableamount;
    public boolean isChecked;
    public String paymentType;
}
