/*
 * Account details held together: id, contact, head office and its address, login status, state and
 * state id, role, GSTIN and template name.
 */
package com.dorronix.posbilling.Model;

public class Login
{
    public int ID;
    public String emailid;
    public String mobileno;
    public String headofficename;
    public String headofficeid;
    public String address1;
    public String address2;
    public String city;
    public String Loginstatus;
    public String state;
    public int StateID;
    public String country;
    public String rolename;
    public String landlineno;
    public String GSTIN;
    public String Template;
}
