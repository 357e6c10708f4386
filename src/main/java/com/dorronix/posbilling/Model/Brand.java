/*
 * Brand record with its head-office id, an active flag, and creator and modifier ids with string
 * dates.
 */
package com.dorronix.posbilling.Model;

public class Brand
{
    public int BrandID;
    public String BrandName;
    public int HeadOfficeID;
    public boolean IsActive;
    public int CreatedID;
    public String CreatedDate;
    public int ModifiedID;
    public String ModifiedDate;
}
