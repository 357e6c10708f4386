/*
 * Balance row that carries both customer and supplier ids and names, with mobile, city, balance,
 * type and paid date as strings.
 */
package com.dorronix.posbilling.Model;

public class Outstanding {
    public String CustomerID;
    public String CustomerName;
    public String MobileNo;
    public String CityName;
    public String SupplierID;
    public String SupplierName;
    public String Balance;
    public String Type;
    public String PaidDate;
}
