/*
 * Wraps one string number, with no logic or validation.
 */
package com.dorronix.posbilling.Model;

public class GenerateNumber
{
    public String Number;
}
