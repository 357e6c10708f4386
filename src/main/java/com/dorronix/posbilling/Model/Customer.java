/*
 * Customer record that combines contact and address text, bank account details, an executive
 * assignment, and country, state and city ids with their names.
 */
package com.dorronix.posbilling.Model;

public class Customer
{
    public int LedgerID;
    public String LedgerName;
    public String Address1;
    public String Address2;
    public String City;
    public String State;
    public String PinCode;
    public String MobileNo;
    public String EmailID;
    public String IFSCode;
    public int ExecutiveID;
    public String ExecutiveName;
    public String MailingName;
    public String Country;
    public String Accountno;
    public String AccountHolderName;
    public int bankid;
    public String bankname;
    public int CountryID;
    public int CityID;
    public int StateID;
    public String LoyaltyNo;
    public String ShipGSTIN;
    /**
     * Starts false on every new instance, and no code in this class changes it.
     */
    public boolean expanded = false;
}
