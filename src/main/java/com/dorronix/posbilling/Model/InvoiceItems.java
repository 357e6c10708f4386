/*
 * Invoice line whose id, sales number, date and float balance are set by the constructor.
 * payableamount, isChecked and paymentType keep their defaults of 0, false and null until changed.
 */
package com.dorronix.posbilling.Model;

public class InvoiceItems {



    public String ICustomerAmountID;
    public String SalesNo;
    public String CreatedDate;
    public float Balance;
    /**
     * Starts at 0 because the constructor leaves it unset, and setPayableamount is its only
     * setter. isChecked and paymentType have no accessors, so they change only through direct
     * field access.
     */
    public float payableamount;
    public boolean isChecked;
    public String paymentType;

    public InvoiceItems(String customeramountid, String salesno, String createddate, float balance) {
        this.ICustomerAmountID = customeramountid;
        this.SalesNo = salesno;
        this.CreatedDate = createddate;
        this.Balance = balance;
    }

    public String getICustomerAmountID() {
        return ICustomerAmountID;
    }

    public void setICustomerAmountID(String ICustomerAmountID) {
        this.ICustomerAmountID = ICustomerAmountID;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public void setSalesNo(String salesNo) {
        this.SalesNo = salesNo;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public float getBalance() {
        return Balance;
    }

    public void setBalance(float balance) {
        this.Balance = balance;
    }

    public float getPayableamount() {
        return payableamount;
    }

    public void setPayableamount(float payableamount) {
        this.payableamount = payableamount;
    }



}
