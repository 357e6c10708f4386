/*
 * Holds a single sales number string in a public field.
 */
package com.dorronix.posbilling;

public class SalesNoGenerate {
    public String SalesNo;
}
