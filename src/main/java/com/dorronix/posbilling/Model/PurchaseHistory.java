/*
 * One purchase summary row holding an id, dates, a number and a supplier, with gross and net
 * amounts as doubles. It also holds status, tax, charges, deductions, discount, round-off, invoice
 * data, paymode, remarks and print text.
 */
package com.dorronix.posbilling.Model;

public class PurchaseHistory
{
    public int PurchaseID;
    public String PurchaseDate;
    public String PurchaseNo;
    public String SupplierName;
    public double GrossAmount;
    public double NetAmount;
    public String StatusName;
    public int TaxID;
    public String TaxName;
    /**
     * Charges, quantity, tax amount, discount and invoice amount are ints and hold no fractions,
     * while OtherDetection and RoundOff are floats.
     */
    public int Transportcharges;
    public int TaxPercent;
    public int Qty;
    public int TaxAmount;
    public int OtherCharges;
    public String OtherDetectionType;
    public float OtherDetection;
    public int DiscountPercent;
    public int DiscountAmount;
    public String RoundOffType;
    public float RoundOff;
    public String InvoiceDate;
    public String InvoiceNumber;
    public int InvoiceAmount;
    public String Paymode;
    public String Remarks;
    public String Print;
}
