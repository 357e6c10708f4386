/*
 * Starting and ending numbers as strings, with a float total and a float cancelled total.
 */
package com.dorronix.posbilling.Model;

public class Sales
{
    public String StartingNo;
    public String EndingNo;
    public float Total;
    public float CancelledTotal;
}
