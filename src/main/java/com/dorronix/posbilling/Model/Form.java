/*
 * Links a role id and role name to a form id and form name.
 */
package com.dorronix.posbilling.Model;

public class Form
{
    public String rolename;
    public int formid;
    public int roleid;
    public String Formname;
}
