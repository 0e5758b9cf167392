/*
 * Flat registration form with public fields; isShareGps is a nullable Integer, while gps and every
 * other field are strings.
 */
package com.fenvato.smarthome.entity.vo;

import android.support.annotation.Keep;

@Keep
public class RegisterVo {

    public String checkCode;
    public String email;
    public String gps;
    public String icon;
    public Integer isShareGps;
    public String mobilePhone;
    public String nickName;
    public String password;
    public String remark;
    public String sex;
    public String userName;
}
