/*
 * Holds a single public string name and nothing else.
 */
package com.dorronix.posbilling.Model;

public class Clear
{

    public String Name;
}
