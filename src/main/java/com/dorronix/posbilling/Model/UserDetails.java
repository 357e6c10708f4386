/*
 * Holds one user's role and executive details, email, password and executive flag as public
 * fields.
 */
package com.dorronix.posbilling.Model;

public class UserDetails {
    public int userdetailsid;
    public int roleid;
    public String rolename;
    public int executiveid;
    public String executivename;
    public String emailid;
    public String password;
    public boolean isexecutive;
}
