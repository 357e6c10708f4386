/*
 * One party row for import, holding address, contact, tax numbers, bank details and the opening
 * balance as strings, plus a head-office id. Every field has a getter and a setter that only reads
 * or stores it. The customer and supplier markers are strings, not booleans, yet their accessors
 * follow boolean naming: isCustomer() returns the string field isCustomer and setCustomer writes
 * it, and isSupplier and setSupplier work the same way.
 */
package com.dorronix.posbilling.Model;

public class ImportMaster
{

    public String Type;
    public String Name;
    public String Address1;
    public String Address2;
    public String City;
    public String State;
    public String Pincode;
    /**
     * These flags are held as text, so any test of them must compare strings. Here a method and a
     * field share each name, which Java allows.
     */
    public String isCustomer;
    public String isSupplier;
    public String MobileNo;
    public String EmailID;
    public String TinNo;
    public String CSTNo;
    public String SalesTaxNo;
    public String PanNo;
    public String ACHolderName;
    public String IFSCode;
    public String ACNo;
    public String BranchName;
    /**
     * The opening balance is text. Nothing here parses it, so a malformed number reaches callers
     * unchanged.
     */
    public String OpeningBalance;
    public int Headofficeid;

    public String getACHolderName()
    {
        return ACHolderName;
    }

    /**
     * Where a parameter and a field share a name, the setter uses this. to reach the field;
     * otherwise the field name is used bare.
     */
    public void setACHolderName(String ACHolderName)
    {
        this.ACHolderName = ACHolderName;
    }

    public String getACNo()
    {
        return ACNo;
    }

    public void setACNo(String ACNo)
    {
        this.ACNo = ACNo;
    }

    public String getAddress1()
    {
        return Address1;
    }

    public void setAddress1(String address1)
    {
        Address1 = address1;
    }

    public String getAddress2()
    {
        return Address2;
    }

    public void setAddress2(String address2)
    {
        Address2 = address2;
    }

    public String getBranchName()
    {
        return BranchName;
    }

    public void setBranchName(String branchName)
    {
        BranchName = branchName;
    }

    public String getCSTNo()
    {
        return CSTNo;
    }

    public void setCSTNo(String CSTNo)
    {
        this.CSTNo = CSTNo;
    }

    public String getCity()
    {
        return City;
    }

    public void setCity(String city)
    {
        City = city;
    }

    /**
     * Returns the raw string, which may be null, rather than a boolean, so callers cannot use it
     * directly as a condition.
     */
    public String isCustomer()
    {
        return isCustomer;
    }

    public void setCustomer(String customer)
    {
        isCustomer = customer;
    }

    public String getEmailID()
    {
        return EmailID;
    }

    public void setEmailID(String emailID)
    {
        EmailID = emailID;
    }

    public int getHeadofficeid()
    {
        return Headofficeid;
    }

    public void setHeadofficeid(int headofficeid)
    {
        Headofficeid = headofficeid;
    }

    public String getIFSCode()
    {
        return IFSCode;
    }

    public void setIFSCode(String IFSCode)
    {
        this.IFSCode = IFSCode;
    }

    public String getMobileNo()
    {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        MobileNo = mobileNo;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getOpeningBalance()
    {
        return OpeningBalance;
    }

    public void setOpeningBalance(String openingBalance)
    {
        OpeningBalance = openingBalance;
    }

    public String getPanNo()
    {
        return PanNo;
    }

    public void setPanNo(String panNo)
    {
        PanNo = panNo;
    }

    public String getPincode()
    {
        return Pincode;
    }

    public void setPincode(String pincode)
    {
        Pincode = pincode;
    }

    public String getSalesTaxNo()
    {
        return SalesTaxNo;
    }

    public void setSalesTaxNo(String salesTaxNo)
    {
        SalesTaxNo = salesTaxNo;
    }

    public String getState()
    {
        return State;
    }

    public void setState(String state)
    {
        State = state;
    }

    public String isSupplier()
    {
        return isSupplier;
    }

    public void setSupplier(String supplier)
    {
        isSupplier = supplier;
    }

    /**
     * Named getTINNo but backed by the field TinNo; setTINNo writes the same field through
     * this.TinNo.
     */
    public String getTINNo()
    {
        return TinNo;
    }

    public void setTINNo(String TINNo)
    {
        this.TinNo = TINNo;
    }

    public String getType()
    {
        return Type;
    }

    public void setType(String type)
    {
        Type = type;
    }
}
