/*
 * Executive record with a name, a head-office id, an active flag, and creator and modifier ids
 * with string dates.
 */
package com.dorronix.posbilling.Model;

public class Executive {
    public int ExecutiveID;
    public String ExecutiveName;
    public int HeadOfficeID;
    public boolean IsActive;
    public int CreatedID;
    public String CreatedDate;
    public int ModifiedID;
    public String ModifiedDate;
}
