/*
 * Holds one expense entry as strings, set once by the constructor. It includes an optional cheque
 * date, cheque paymode and cheque number.
 */
package com.dorronix.posbilling.Model;

public class Expense {
    public String id;
    public String particular;
    public String Ledgerpaymode;
    public String amount;
    public String date;
    public String checkDate;
    public String checkPaymode;
    public String checkNumber;
    public String remarks;

     /**
      * Some parameter names differ from the fields: code goes to id, and paymode goes to
      * Ledgerpaymode. Arguments are stored as given, so a null cheque value stays null.
      */
     public Expense(String code,String particular,String paymode,String amount,String date,String checkdate,String checkpaymode,String checkNumber,String remarks){
        this.id = code;
        this.particular = particular;
        this.Ledgerpaymode = paymode;
        this.amount = amount;
        this.date = date;
        this.checkDate = checkdate;
        this.checkPaymode = checkpaymode;
        this.checkNumber = checkNumber;
        this.remarks = remarks;
    }
}
