/*
 * Holds a user's location split into country, province, city and district, with coordinates stored
 * as strings.
 */
package com.fenvato.smarthome.entity.vo;

public class UserAddressVo {
    public String city;
    public String country;
    //区域
    public String district;
    //纬度
    public String latitude;
    //经度
    public String longitude;
    public String province;
}
