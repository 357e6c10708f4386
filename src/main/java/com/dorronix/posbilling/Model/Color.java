/*
 * Pairs an integer colour id with its name; both fields are public.
 */
package com.dorronix.posbilling.Model;

public class Color
{
    public int colorid;
    public String colorname;
}
