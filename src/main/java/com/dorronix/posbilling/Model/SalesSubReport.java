/*
 * Holds one tax group's totals for a sales report, set entirely through the constructor.
 */
package com.dorronix.posbilling.Model;

public class SalesSubReport {
    public String TaxName;
    public float TaxPercent;
    public float TaxPer;
    public float CGSTPercent;
    public float SGSTPercent;
    public float IGSTPercent;
    public float SalesAmt;
    /**
     * The three tax amounts are double while the percents and the sales amount are float.
     */
    public double CGSTAmt;
    public double SGSTAmt;
    public double IGSTAmt;
    public float TaxAmount;
    public float Amount;
    public int TaxType;
    public int SalesID;

    /**
     * Takes fourteen values by position, so swapping two arguments of the same type, such as the
     * CGST and SGST percents, still compiles and stores each value in the wrong field.
     */
    public SalesSubReport(String taxName, float taxPercent, float taxPer, float CGSTPercent, float SGSTPercent, float IGSTPercent, float salesAmt, double CGSTAmt, double SGSTAmt, double IGSTAmt, float taxAmount, float amount, int taxType,int salesID) {
        TaxName = taxName;
        TaxPercent = taxPercent;
        TaxPer = taxPer;
        this.CGSTPercent = CGSTPercent;
        this.SGSTPercent = SGSTPercent;
        this.IGSTPercent = IGSTPercent;
        SalesAmt = salesAmt;
        this.CGSTAmt = CGSTAmt;
        this.SGSTAmt = SGSTAmt;
        this.IGSTAmt = IGSTAmt;
        TaxAmount = taxAmount;
        Amount = amount;
        TaxType = taxType;
        SalesID=salesID;
    }
}
