/*
 * Holds a result as a success flag, a message and an instance of the empty nested Data type.
 */
package com.dorronix.posbilling.Model;

public class BResponse
{

    public boolean IsSuccess;
    public String ReturnMessage;
    public Data Data;

    public class Data
    {
    }
}
