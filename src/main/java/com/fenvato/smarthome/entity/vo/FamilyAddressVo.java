/*
 * Holds a family's address split into country, province, city and district, plus the family code
 * and coordinates stored as strings.
 */
package com.fenvato.smarthome.entity.vo;

import android.support.annotation.Keep;

@Keep
public class FamilyAddressVo {
    public String address;
    public String city;
    public String country;
    //区域
    public String district;
    public String familyCode;
    //纬度
    public String latitude;
    //经度
    public String longitude;
    public String province;
}
