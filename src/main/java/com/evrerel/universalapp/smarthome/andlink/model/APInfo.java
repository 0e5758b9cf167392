package com.evrerel.universalapp.smarthome.andlink.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * fastjson bean for one entry of the Wi-Fi list that a gateway reports as available.
 */
public class APInfo implements Serializable {

    @JSONField(name = "SSID")
    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
