/*
 * Ledger record with an integer id, a name, groups, a double opening balance, another name field
 * and an address line.
 */
package com.dorronix.posbilling.Model;

public class LedgerDeatils {

    public int LedgerID;
    public String LedgerName;
    public String PrimaryGroup;
    public String SecondaryGroup;
    public double OpeningBalance;
    public String Name;
    public String address1;
}
