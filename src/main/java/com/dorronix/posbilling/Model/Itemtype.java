/*
 * Pairs an integer item type id with its name.
 */
package com.dorronix.posbilling.Model;

public class Itemtype
{
    public int ItemTypeID;
    public String ItemTypeName;
}
