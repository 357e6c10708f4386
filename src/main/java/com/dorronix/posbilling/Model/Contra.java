/*
 * Holds one transfer entry between two ledgers, set once through the constructor. Code, amount and
 * date are all strings, so nothing here parses or checks the amount or the date.
 */
package com.dorronix.posbilling.Model;

public class Contra {
    public String Code;
    public String LedgerFrom;
    public String LedgerTo;
    public String Amount;
    public String Cdate;

    public Contra(String code,String ledgerFrom,String ledgerTo,String amount,String Cdate){
       this.Code = code;
       this.LedgerFrom = ledgerFrom;
       this.LedgerTo = ledgerTo;
       this.Amount = amount;
       this.Cdate = Cdate;
    }
}
