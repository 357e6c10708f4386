/*
 * Pairs an integer code with a text description; both fields are public and unchecked.
 */
package com.dorronix.posbilling.Model;

public class AutoTxt {

    public int Code;
    public String Description;
}
