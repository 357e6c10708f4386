/*
 * Plain holder for one ledger's fields. Every field is public and none is checked. The balance and
 * its as-on date are kept as strings, and the two flags as booleans.
 */
package com.dorronix.posbilling.Model;

public class AccountLedger
{
    public String LedgerID;
    public String LedgerName;
    public String PrimaryGroup;
    public String SecondaryGroup;
    public String OpeningBalance;
    public String AsOnOpeningBalanceDate;
    public String accountMode;
    public boolean IsDefaultLedger;
    public boolean showOnBilling;
}
