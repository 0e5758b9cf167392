/*
 * Wireless network settings: SSID, password, encryption, channel and a nested CGW object. It is
 * mapped to JSON by fastjson annotations and has no logic beyond accessors and toString.
 */
package com.evrerel.universalapp.sdk.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrerel.universalapp.smarthome.andlink.model.CGW;

public class NetInfo {
    /**
     * fastjson writes and reads this field under the key "SSID" and cgw under "CGW". The other
     * fields use the default names taken from their getters.
     */
    @JSONField(name = "SSID")
    private String ssid;
    private String password;
    private String encrypt;
    private int channel = 0;
    @JSONField(name = "CGW")
    private CGW cgw;

    /**
     * Leaves cgw null and channel 0, for use when fastjson fills the fields.
     */
    public NetInfo() {

    }

    /**
     * Unlike the no-arg constructor, this one always creates a fresh CGW, so cgw is non-null, and
     * channel stays 0.
     */
    public NetInfo(String ssid, String password, String encrypt) {
        this.ssid = ssid;
        this.password = password;
        this.encrypt = encrypt;
        cgw = new CGW();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public CGW getCgw() {
        return cgw;
    }

    public void setCgw(CGW cgw) {
        this.cgw = cgw;
    }

    @Override
    public String toString() {
        return "NetInfo{" +
                "ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", encrypt='" + encrypt + '\'' +
                ", channel=" + channel +
                ", cgw=" + cgw +
                '}';
    }
}
