/*
 * Wraps one item code string, with no accessors or checks.
 */
package com.dorronix.posbilling.Model;

public class ItemCode
{
    public String itemcode;
}
