/*
 * Pairs a payment mode with its amount, and both are stored as Strings.
 */
package com.dorronix.posbilling.Model;

public class SalesPaymode {
    public String Paymode;
    public String Amount;

}
