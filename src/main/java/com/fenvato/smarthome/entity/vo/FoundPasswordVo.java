/*
 * Bundles a phone number, check code, password and previous password, all as plain public strings.
 */
package com.fenvato.smarthome.entity.vo;

import android.support.annotation.Keep;

@Keep
public class FoundPasswordVo {
    public String checkCode;
    public String mobilePhone;
    public String password;
    //前密码
    public String prePassword;
}
