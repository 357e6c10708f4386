/*
 * Holds one unit of measure with its name, description, active flag and creation and modification
 * details.
 */
package com.dorronix.posbilling.Model;

public class UOM {
    public int UOMID;
    public String UOMName;
    public String Descriptions;
    public boolean IsActive;
    public int CreatedID;
    public int ModifiedID;
    public String CreatedDate;
    public String ModifiedDate;
    public int HeadOfficeID;

}
