/*
 * Holds one sale's summary row, with every value stored as a String, amounts included, so display
 * code can show them as they are but any sum or comparison needs parsing first.
 */
package com.dorronix.posbilling.Model;

public class SalesHistory {
    public String SalesID;
    public String InvoiceNo;
    public String InvoiceDate;
    public String NetAmount;
    public String Paymode;
    public String Customer;
    public String Status;
    public String MobileNo;
    public String OtherCharges;
    public String TransportCharges;
    public String RoundOff;
    public String RoundoffType;
    public String GrossAmount;

    /**
     * Fills only seven fields; MobileNo, OtherCharges, TransportCharges, RoundOff, RoundoffType
     * and GrossAmount stay null until a caller assigns them directly.
     */
    public SalesHistory(String salesID, String invoiceNo, String invoiceDate, String netAmount, String paymode, String customer, String status) {
        SalesID = salesID;
        InvoiceNo = invoiceNo;
        InvoiceDate = invoiceDate;
        NetAmount = netAmount;
        Paymode = paymode;
        Customer = customer;
        Status = status;
    }
}
