/*
 * Holds the hardware section of the app config: three strings, two int switches and three integer
 * lists, each with a plain getter and setter. AppConfigModel.parseAllModels fills it with fastjson
 * from the start_hardware JSON string, leaving absent strings and lists null and absent ints at 0.
 */
package com.evrerel.universalapp.base.config.model;

import java.util.List;

public class AppConfigHardwareModel {
    private String securityDefaultUrl;
    /**
     * Despite the Key suffix, this field and the next are plain strings; nothing here resolves
     * them.
     */
    private String addDeviceURLPrefixKey;
    private String controlDeviceURLPrefixKey;
    /**
     * These are int switches, so an absent key and an explicit 0 read the same.
     */
    private int notifyAndLinkUpdate;
    private int showHeHuiYan;

    public String getSecurityDefaultUrl() {
        return securityDefaultUrl;
    }

    public void setSecurityDefaultUrl(String securityDefaultUrl) {
        this.securityDefaultUrl = securityDefaultUrl;
    }

    public String getAddDeviceURLPrefixKey() {
        return addDeviceURLPrefixKey;
    }

    public void setAddDeviceURLPrefixKey(String addDeviceURLPrefixKey) {
        this.addDeviceURLPrefixKey = addDeviceURLPrefixKey;
    }

    public String getControlDeviceURLPrefixKey() {
        return controlDeviceURLPrefixKey;
    }

    public void setControlDeviceURLPrefixKey(String controlDeviceURLPrefixKey) {
        this.controlDeviceURLPrefixKey = controlDeviceURLPrefixKey;
    }

    public int getNotifyAndLinkUpdate() {
        return notifyAndLinkUpdate;
    }

    public void setNotifyAndLinkUpdate(int notifyAndLinkUpdate) {
        this.notifyAndLinkUpdate = notifyAndLinkUpdate;
    }

    public int getShowHeHuiYan() {
        return showHeHuiYan;
    }

    public void setShowHeHuiYan(int showHeHuiYan) {
        this.showHeHuiYan = showHeHuiYan;
    }

    /**
     * Declared after the accessors above; fastjson binds by accessor name, so the field's position
     * does not matter.
     */
    private List<Integer> showSecurityProvince;

    public List<Integer> getShowSecurityProvince() {
        return showSecurityProvince;
    }

    public void setShowSecurityProvince(List<Integer> showSecurityProvince) {
        this.showSecurityProvince = showSecurityProvince;
    }

    /**
     * Integer list that is null when start_hardware omits it; it is never replaced by an empty
     * list here.
     */
    private List<Integer> shareDeviceWhiteList;

    public List<Integer> getShareDeviceWhiteList() {
        return shareDeviceWhiteList;
    }

    public void setShareDeviceWhiteList(List<Integer> shareDeviceWhiteList) {
        this.shareDeviceWhiteList = shareDeviceWhiteList;
    }

    private List<Integer> andlinkWireDevice;

    public List<Integer> getAndlinkWireDevice() {
        return andlinkWireDevice;
    }

    public void setAndlinkWireDevice(List<Integer> andlinkWireDevice) {
        this.andlinkWireDevice = andlinkWireDevice;
    }
}
