/*
 * Holds one supplier payment row with its number, date, supplier, amount and status.
 */
package com.dorronix.posbilling.Model;

public class SupplierHistory {
    public int SuplierPaymentID;
    public String PaymentDate;
    public String SuplierPaymentNo;
    public String SupplierName;
    public float Amount;
    public String Print;
    public String Status;

}
