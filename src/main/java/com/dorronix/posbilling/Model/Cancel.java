/*
 * Wraps a single string field with no behaviour or checks.
 */
package com.dorronix.posbilling.Model;

public class Cancel
{
    public String cancel;
}
