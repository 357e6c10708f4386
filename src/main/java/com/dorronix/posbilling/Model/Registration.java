/*
 * Head office registration record with name, address, location ids, contact details, bank account,
 * tax numbers, logo, password and GSTIN. Its audit dates are strings.
 */
package com.dorronix.posbilling.Model;

public class Registration

{
    public int HeadOfficeID;
    public String HeadOfficeName;
    public String Address1;
    public String Address2;
    public int CityID;
    public int StateID;
    public String ClientNo;
    public String Pincode;
    public String MobileNo;
    public String LandlineNo;
    public String EmailID;
    public String Website;
    public int CountryID;
    public String BankName;
    public String Branchname;
    public String AccountName;
    public String IFSCCode;
    public String AccountNo;
    public String CSTNo;
    public String FaxNo;
    public String ECCNo;
    public String Logo;
    public String Password;
    public String GSTIN;
    public boolean IsActive;
    /**
     * Three status booleans sit beside IsActive, each false by default. Nothing in this class sets
     * them or links them to one another.
     */
    public boolean ActiveMismatch;
    public boolean ActiveStop;
    public String ModifiedDate;
    public String CreatedDate;
    public boolean ActiveNotExists;
}
