/*
 * Wraps one string field named master, with no logic.
 */
package com.dorronix.posbilling.Model;

public class MasterTable
{
    public String master;
}
