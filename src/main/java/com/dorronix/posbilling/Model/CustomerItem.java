/*
 * Holds one customer balance row as strings, filled either by the eight-argument constructor or by
 * setters. Several accessors use names that differ from the fields they reach: getCustId and
 * setCustId read and write LedgerID, getCustName maps to CustomerName, getMobile to MobileNo, and
 * getAmount to Balance.
 */
package com.dorronix.posbilling.Model;

public class CustomerItem {
    /**
     * These package-private fields start as empty strings, so after the no-argument constructor no
     * getter returns null until a setter stores one.
     */
    String LedgerID = "";
    String CustomerName = "";
    String MobileNo = "";
    String Balance = "";
    String date = "";
    String SalesID = "";
    String InvoiceNo = "";
    String ICustomerID = "";

    /**
     * Argument order differs from field order: the customer id is the fifth argument, after the
     * date, and it is stored in LedgerID.
     */
    public CustomerItem(String custName, String mobile, String amount, String date, String custId,String SalesID,String InvoiceNo,String ICustomerID ) {
        this.CustomerName = custName;
        this.MobileNo = mobile;
        this.Balance = amount;
        this.date = date;
        this.LedgerID = custId;
        this.SalesID = SalesID;
        this.InvoiceNo = InvoiceNo;
        this.ICustomerID = ICustomerID;
    }

    public CustomerItem() {
    }

    public String getCustId() {
        return LedgerID;
    }

    public void setCustId(String custId) {
        this.LedgerID = custId;
    }

    public String getCustName() {
        return CustomerName;
    }

    public void setCustName(String custName) {
        this.CustomerName = custName;
    }

    public String getMobile() {
        return MobileNo;
    }

    public void setMobile(String mobile) {
        this.MobileNo = mobile;
    }

    public String getAmount() {
        return Balance;
    }

    public void setAmount(String amount) {
        this.Balance = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSalesID() {
        return SalesID;
    }

    public void setSalesID(String salesID) {
        this.SalesID = salesID;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.InvoiceNo = invoiceNo;
    }

    public String getICustomerID() {
        return ICustomerID;
    }

    public void setICustomerID(String ICustomerID) {
        this.ICustomerID = ICustomerID;
    }
}
