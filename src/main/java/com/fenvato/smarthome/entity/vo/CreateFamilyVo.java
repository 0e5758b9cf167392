/*
 * Holds the address, house type id and name, and family name; @Keep keeps its field names intact.
 */
package com.fenvato.smarthome.entity.vo;

import android.support.annotation.Keep;

@Keep
public class CreateFamilyVo {

    //地址
    public String address;

    //房型ID
    public Long housesId;

    //房型名称
    public String housesType;

    //家庭名称
    public String name;
}
