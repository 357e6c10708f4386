/*
 * Holds one secondary group's id, name, active flag and head office id as public fields.
 */
package com.dorronix.posbilling.Model;

public class SecondaryGroup {
    public int SecondaryGroupNameID;
    public String SecondaryGroupName;
    public boolean IsActive;
    public int HeadOfficeID;

}
