/*
 * Holds a head office's name, address, contact numbers, location names and tax number. All are
 * strings, set by one constructor.
 */
package com.dorronix.posbilling.Model;

public class HeadOffice {
    public String headofficename;
    public String address1;
    public String address2;
    public String mobilenumber;
    public String landLine;
    public String cityName;
    public String stateName;
    public String countryName;
    public String tinno;

    /**
     * Parameters map by position. landline, city, state and country fill landLine, cityName,
     * stateName and countryName, and each value is stored unchecked.
     */
    public HeadOffice(String headofficename,String address1,String address2,String mobilenumber,String landline,String city,String state,String country,String tinno){

        this.headofficename = headofficename;
        this.address1 = address1;
        this.address2 = address2;
        this.mobilenumber = mobilenumber;
        this.landLine = landline;
        this.cityName = city;
        this.stateName = state;
        this.countryName = country;
        this.tinno = tinno;
    }

}
