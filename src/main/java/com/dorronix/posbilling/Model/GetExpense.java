/*
 * Expense row with an integer id, a code, two date strings, a mode, a float amount, a cheque book
 * number and print strings.
 */
package com.dorronix.posbilling.Model;

public class GetExpense {
    public int ID;
    public String Code;
    public String Date;
    public String Dates;
    public String Mode;
    public String Particulars;
    public String Paymode;
    public float Amount;
    public String Remarks;
    public int ChequeBookNo;
    public String Print;
    public String ChequePrint;
}
