/*
 * Category record that keeps an integer code and group id beside the name, plus an active flag,
 * audit ids and string dates.
 */
package com.dorronix.posbilling.Model;

public class Category
{
    public int CategoryID;
    public int CategoryCode;
    public String CategoryName;
    public int IGroupID;
    public int HeadOfficeID;
    public boolean IsActive;
    public int CreatedID;
    public String CreatedDate;
    public int ModifyID;
    public String ModifyDate;
}
