/*
 * One payment entry: an id, the customer name, a payment number, a float amount, a string date and
 * a status.
 */
package com.dorronix.posbilling.Model;

public class CustomerPaymentHistory {

    public int ICustomerPaymentID;
    public String CustomerName;
    public String PaymentNo;
    public float Amount;
    public String PaymentDate;
    public String Status;
}
