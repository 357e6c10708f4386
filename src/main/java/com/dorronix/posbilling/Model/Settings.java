/*
 * Holds one setting as an id with a name and a String value.
 */
package com.dorronix.posbilling.Model;

public class Settings {
    public int settingsid;
    public String name;
    public String value;
}
