/*
 * Pairs an integer role id with a role name.
 */
package com.dorronix.posbilling.Model;

public class Role
{
    public int RoleID;
    public String RoleName;
}
