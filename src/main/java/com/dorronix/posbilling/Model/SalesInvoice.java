/*
 * Gathers everything needed for one invoice into a single flat object of mutable public fields:
 * seller details, customer and shipping details, bank details, line item values, tax splits and
 * totals. Nothing in the class computes or validates these values; every field is assigned and
 * read by outside code. No field has an initializer, so unset numbers read as zero, booleans as
 * false and Strings as null. Numeric fields mix int, float and double, which matters whenever
 * values from different fields are combined.
 */
package com.dorronix.posbilling.Model;

public class SalesInvoice {
    public String Logo;
    public String HeadOfficeFaxNo;
    public String HeadOfficeEmailID;
    public String HeadOfficeWebsite;
    public int ItemID;
    public int PurchaseDetailsID;
    public float Qty;
    public float SellingPriceWithTax;
    public float CGSTPercent;
    public float IGSTPercent;
    public float TaxAmount;
    public float NetAmount;
    public float DiscountPercent;
    /**
     * DiscountPercentGrid and DiscountAmountGrid are int copies next to the float DiscountPercent
     * and DiscountAmount, so a fractional discount such as 7.5 can only be stored as 7 here.
     */
    public int DiscountPercentGrid;
    public float DiscountAmount;
    public int DiscountAmountGrid;
    public float ActualSalesPrice;
    /**
     * ActualNetAmount is a String while NetAmount is a float, so the two cannot be compared or
     * added without a parse.
     */
    public String ActualNetAmount;
    /**
     * TaxAfterDiscount is an int, so a computed value such as 18.6 would have to be cast and would
     * be stored as 18.
     */
    public int TaxAfterDiscount;
    /**
     * CGSTAmount and SGSTAmount are double while IGSTAmount and the three percent fields are
     * float.
     */
    public double CGSTAmount;
    public double SGSTAmount;
    public int SalesCategoryID;
    public int CaseQty;
    public String ItemCode;
    public String ItemName;
    public String BrandName;
    public String PrintName;
    public String CategoryName;
    public String CustomerName;
    public String ExpiryDate;
    public float ActualRate;
    public String SalesNo;
    public String CreatedDate;
    public String ModifiedDate;
    public int CreatedUserID;
    public int ModifiedUserID;
    /**
     * HeadOfficeID and HeadofficeID differ only in letter case and are two separate fields;
     * setting one leaves the other at zero.
     */
    public int HeadOfficeID;
    public int HeadofficeID;
    public int OpeningBalance;
    public String ContactNumber;
    public String EmailID;
    public String Address1;
    public String Address2;
    public String TINNo;
    public String PANNo;
    public String CityName;
    public String StateName;
    public String StateCode;
    public String CustomerType;
    public String CustomerTypeDisplayText;
    public String HeadOffice;
    public String HeadOfficeName;
    public String HeadOfficeMobileNo;
    public String HeadOfficeLandlineNo;
    public String HeadOfficeAddress1;
    public String HeadOfficeCityName;
    public String HeadOfficeStateName;
    public String HeadOfficePincode;
    public String HeadOfficeGSTIN;
    /**
     * MarginPercent is an int, so it cannot hold a fractional margin.
     */
    public int MarginPercent;
    public String SalesTAXNo;
    public String OverAllVat;
    public String IsSalesTax;
    public String PinCode;
    public int CreditDays;
    public float MRP;
    public int TaxID;
    public String TaxName;
    public float TaxPercent;
    public boolean IsActive;
    public String MobileNo;
    public int LedgerID;
    public int CustomerTypeID;
    public String LedgerName;
    public String Paymode;
    public float TransportCharges;
    public float OtherCharges;
    public String RoundOffType;
    public String HeadOfficeECCNo;
    public String HsnNo;
    public int SalesDetailsID;
    /**
     * SellingPrice is a double while SellingPriceWithTax and MRP are float.
     */
    public double SellingPrice;
    public int SalesID;
    public float BalanceAmount;
    public String SalesDate;
    public String ReferenceName;
    public int ReferenceID;
    public int LedgerCustomerID;
    public int Itemcount;
    public String BatchNo;
    public String VehicleNo;
    public String VehicleName;
    public float GrossAmount;
    public float FreeQty;
    public float IGSTAmount;
    public float SGSTPercent;
    /**
     * RoundOff holds the rounding amount as a float, while RoundOffType is a String kept
     * separately; nothing here ties the sign of the amount to the type.
     */
    public float RoundOff;
    public String Remarks;
    public float PaidAmount;
    public boolean IsFree;
    public int SchemeDiscountAmount;
    public int SchemeDiscountPercent;
    public String Prefix;
    public int StateID;
    /**
     * TotalQty is an int while Qty and ReturnQty are float, so a fractional quantity total must be
     * truncated to be stored here.
     */
    public int TotalQty;
    public int StatusID;
    public float Amount;
    public boolean IsGodownStock;
    public boolean IsMarkup;
    public boolean IsMarkDown;
    public float ReturnQty;
    public int NoOfPacks;
    public String HeadOfficeCSTNo;
    public String HeadOfficeAccountNo;
    public String HeadOfficeAccountName;
    public String HeadOfficeBankName;
    public String HeadOfficeIFSCCode;
    public String HeadOfficeBranchname;
    public String HeadOfficeCountry;
    public String ClientNo;
    public String AccountNo;
    public int CreditLimit;
    public int CustomerOutstanding;
    public String LoyaltyNo;
    public int CustomerDisPer;
    /**
     * Nothing in this class ties these numbered String, int and float fields to any particular
     * value; their meaning depends entirely on the code that sets and reads them.
     */
    public String StringTemp2;
    public String StringTemp3;
    public int INTTemp1;
    public int INTTemp4;
    public float DECIMALTemp3;
    public String StringTemp4;
    public int INTTemp3;
    public float DECIMALTemp4;
    public int INTTemp2;
    public float DECIMALTemp5;
    public float DECIMALTemp6;
    public String StringTemp5;
    public String MailingName;
    public String AmountInWords;
    public String ColorName;
    /**
     * The Ship-prefixed fields form a second address block next to the customer's Address1,
     * Address2, CityName, StateName and related fields, and nothing here copies one block into the
     * other.
     */
    public String ShipAddress1;
    public String ShipAddress2;
    public String UOMName;

    public String AccountHolderName;
    public String ShipContactNumber;
    public String ShipEmailID;
    public String ShipStateCode;
    public String ShipCity;
    public String ShipState;
    public String ShipGSTIN;
    public String ShipPinCode;
    public String ShipMobileNo;
    public String ShipMailingName;
}
