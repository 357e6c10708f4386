/*
 * Holds one sale's summary as public fields, with its Cash, Card and Credit payment amounts kept
 * next to NetAmount.
 */
package com.dorronix.posbilling.Model;

public class SalesOrder {
    public int SalesID;
    public int SNo;
    public String InvoiceNo;
    public String InvoiceDate;
    public String Customer;
    public float Cash;
    public float Card;
    public String Status;
    public float Credit;
    public float NetAmount;
    public int Qty;
    public String MobileNo;
}
