/*
 * Pairs an integer bank id with a bank name, with no logic.
 */
package com.dorronix.posbilling.Model;

public class Bank
{
    public int Bankid;
    public String BankName;
}
