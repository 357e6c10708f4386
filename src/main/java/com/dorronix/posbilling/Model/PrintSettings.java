/*
 * Holds a template name and a paper size, both strings.
 */
package com.dorronix.posbilling.Model;

public class PrintSettings {

    public String template;
    public   String papersize;
}
