/*
 * An integer id with a type string and a description string.
 */
package com.dorronix.posbilling.Model;

public class Master

{
    public int Id;
    public String Type;
    public String DEscription;
}
