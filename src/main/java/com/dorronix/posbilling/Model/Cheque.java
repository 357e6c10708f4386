/*
 * Paymode record with an integer id, a name, a head-office id and an active flag.
 */
package com.dorronix.posbilling.Model;

public class Cheque
{
    public int PaymodeID;
    public String PaymodeName;
    public int HeadOfficeID;
    public boolean IsActive;
}
