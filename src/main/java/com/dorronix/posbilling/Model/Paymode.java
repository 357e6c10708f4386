/*
 * Pairs an integer code with its description text.
 */
package com.dorronix.posbilling.Model;

public class Paymode

{
    public int Code;
    public String Description;
}
