/*
 * Holds a success flag and a message, with a Registration as its data.
 */
package com.dorronix.posbilling.Model;

public class Response
{
    public boolean IsSuccess;
    public String ReturnMessage;
    public Registration Data;
}
