/*
 * Tax rate record. The percentage is an integer, while CGST, SGST, IGST and cess are strings. It
 * also has active and sales-default flags and audit fields.
 */
package com.dorronix.posbilling.Model;

public class GST
{
    public int TaxID;
    public String TaxName;
    public int TaxPercentage;
    public String CGST;
    public String SGST;
    public String IGST;
    public int CreatedUserID;
    public int HeadOfficeID;
    public boolean IsActive;
    public String ModifiedUserID;
    public String CreatedDate;
    public String Cess;
    public String ModifiedDate;
    public boolean IsSalesDefault;
}
