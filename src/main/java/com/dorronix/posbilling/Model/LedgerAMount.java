/*
 * Holds a balance and a credit-or-debit marker, both as strings.
 */
package com.dorronix.posbilling.Model;

public class LedgerAMount {

    public String Balance;
    public String creditDebit;
}
