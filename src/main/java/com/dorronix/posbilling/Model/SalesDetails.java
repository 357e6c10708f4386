/*
 * Holds one sale line as a set of mutable public fields with no behaviour, so other code sets and
 * reads every value directly and nothing here checks the values or keeps related fields, such as
 * amounts and percents, consistent with each other.
 */
package com.dorronix.posbilling.Model;

/**
 * No field has an initializer, so booleans start false, numbers zero and Strings null until some
 * caller assigns them.
 */
public class SalesDetails {
    public float NetAmount;
    public float Amount;
    public float MRP;
    public float FreeQty;
    public float TransportCharges;
    public float OtherCharges;
    public String HSNCode;
    public int TaxID;
    public int PurchasedetailsID;
    public int NoOfPacks;
    public int CaseQty;
    public String ItemID;
    public int SalesDetailsID;
    public int SalesID;
    public float TaxPercent;
    public float TaxAmount;
    public float DiscountPercent;
    public float DiscountAmount;
    public float ActualQty;
    public float SellingPrice;
    public String VehicleNo;
    public String VehicleName;
    public String Remarks;
    public String RoundOffType;
    public float RoundOffAmt;
    /**
     * ActualRate and ActualSalesPrice are Strings, unlike the float price fields, so any
     * arithmetic on them needs a parse first.
     */
    public String ActualRate;

    public double Gross;
    public float GrossAmount;
    public float Qty;
    public float TaxAfterDiscount;
    /**
     * The CGST and SGST percent and amount fields are double while the IGST pair is float, so an
     * expression mixing them widens to double.
     */
    public double CGSTPercent;
    public double SGSTPercent;
    public float IGSTPercent;
    public double CGSTAmount;
    public double SGSTAmount;
    public float IGSTAmount;
    public float TaxAmt;
    public String ActualSalesPrice;
    /**
     * DisPercent, DisAmount and the two scheme discount fields are int, so storing a fractional
     * value needs a cast that drops the fraction, for example 12.75 becomes 12.
     */
    public int DisPercent;
    public int DisAmount;
    public float TaxAfterDiscountSingle;
    public boolean IsActive;
    public float LoyaltyAmount;
    public boolean IsFree;
    public String ItemCode;
    public String ItemName;
    public String BrandName;
    public int CustomerTypeID;
    public String PrintName;
    public String CustomerName;
    public String BatchNo;
    public String ExpiryDate;
    public String SalesNo;
    public String SalesDate;
    public String TaxName;
    public int QuotationDetailsID;
    public float SellingPricewithTax;
    public String UOMName;
    public boolean IsGST;
    public String SalesEdit;
    public String SalesCancel;
    public String StateCode;
    public int LedgerCustomerID;
    public int SchemeDiscountAmount;
    public int SchemeDiscountPercent;
    public String MobileNo;
    public boolean IsMarkUp;
    public boolean IsMarkDown;
    public String StatusName;
    public float MarginPercent;
    public double AccesibleValueGrid;
    public String TAXName;
}
