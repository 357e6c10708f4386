/*
 * Ledger summary with a type id, an id, a name, a mobile number and a float outstanding amount.
 */
package com.dorronix.posbilling.Model;

public class Ledger {

    public String CustomerTypeID;
    public String LedgerID;
    public String LedgerName;
    public String MobileNo;
    public float Outstanding;

}
