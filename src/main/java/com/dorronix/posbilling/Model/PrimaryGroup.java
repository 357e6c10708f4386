/*
 * Holds one primary group name as a single string.
 */
package com.dorronix.posbilling.Model;

public class PrimaryGroup {
    public String PrimaryGroup;
}
