/*
 * Describes one device to configure: wireless, keyed by type id and identifier, or wired, keyed by
 * source address. The constructor decides the kind from the source address, so an empty or null
 * address means wireless. equal compares two devices by the key of this object's kind, and
 * toString prints only the fields that matter for that kind.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import android.text.TextUtils;

import java.io.Serializable;

public class IotDevice implements Serializable {

    private String ssid;//(有线设备时，无需设置该值)

    private String deviceTypeId;

    private String deviceIdentifier;//如果为空,系统会自动给分配,card id

    private String deviceSourceAddress;//有线设备serialNumber属性，无线设备时，为空

    private boolean isWireless;//true--无线设备，false--有线设备

    public IotDevice(String ssid, String deviceTypeId, String deviceIdentifier, String deviceSourceAddress) {
        this.ssid = ssid;
        this.deviceTypeId = deviceTypeId;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceSourceAddress = deviceSourceAddress;
        if(TextUtils.isEmpty(deviceSourceAddress)){
            isWireless = true;
        } else {
            isWireless = false;
        }
    }

    /**
     * The result follows this object's isWireless and not the other's. A wireless device matches
     * only when its own type id and identifier are non-empty and both equal the other's; a wired
     * device matches on source address alone.
     */
    public boolean equal(IotDevice iotDevice){
        if(isWireless()){
            if(TextUtils.isEmpty(deviceTypeId)||TextUtils.isEmpty(deviceIdentifier)){
                return false;
            }
            return deviceTypeId.equals(iotDevice.getDeviceTypeId())&&deviceIdentifier.equals(iotDevice.getDeviceIdentifier());
        } else {
            return deviceSourceAddress.equals(iotDevice.getDeviceSourceAddress());
        }
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getDeviceSourceAddress() {
        return deviceSourceAddress;
    }

    public void setDeviceSourceAddress(String deviceSourceAddress) {
        this.deviceSourceAddress = deviceSourceAddress;
    }

    public boolean isWireless() {
        return isWireless;
    }

    /**
     * Overrides the kind derived in the constructor without touching the address; equal and
     * toString then follow the new flag.
     */
    public void setWireless(boolean wireless) {
        isWireless = wireless;
    }

    @Override
    public String toString() {
        String desc = "";
        if(isWireless()){
            desc +=  "无线设备，" +
                    "deviceType=" + deviceTypeId +
                    ", deviceIdentifier=" + deviceIdentifier +
                    ", ssid=" + ssid;
        }else {
            desc += "有线设备，" +
                    "deviceType=" + deviceTypeId +
                    ", sourceAddress=" + deviceSourceAddress;
        }
        return desc;
    }
}
