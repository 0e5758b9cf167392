/*
 * Holds a gateway record for fastjson: a user key read from the JSON field user_key and two
 * gateway addresses. Every field starts as an empty string, so the getters return empty rather
 * than null unless a setter or the two-argument constructor stores null.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CGW {
    @JSONField(name = "user_key")
    private String userKey ="";
    private String gwAddress = "";
    private String gwAddress2 = "";

    public CGW() {
    }

    public CGW(String userKey, String gwAddress) {
        this.userKey = userKey;
        this.gwAddress = gwAddress;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getGwAddress() {
        return gwAddress;
    }

    public void setGwAddress(String gwAddress) {
        this.gwAddress = gwAddress;
    }

    public String getGwAddress2() {
        return gwAddress2;
    }

    public void setGwAddress2(String gwAddress2) {
        this.gwAddress2 = gwAddress2;
    }
}
