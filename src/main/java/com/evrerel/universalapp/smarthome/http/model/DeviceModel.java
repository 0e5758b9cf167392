/*
 * Holds one device type's catalog entry, filled through setters, and answers queries over its
 * property list. Three lookups scan the list in order and return the first property whose instant
 * switch or protect flags match, or null when none does. A fourth reports whether a property with
 * a given name is present. All four treat a null list as having no properties.
 */
package com.evrerel.universalapp.smarthome.http.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;

public class DeviceModel {
    String deviceTypeId;
    String deviceFactorty;
    String deviceType;
    /**
     * Set only through the comma-splitting setter, so it stays null until a non-empty string
     * arrives.
     */
    String[] parentDeviceTypeId;
    ArrayList<Property> propertyList;
    String deviceName;
    boolean isParent = false;
    String buyLink = "";

    public String getBuyLink() {
        return buyLink;
    }

    public void setBuyLink(String buyLink) {
        this.buyLink = buyLink;
    }

    public String[] getParentDeviceTypeId() {
        return parentDeviceTypeId;
    }

    /**
     * Splits on commas, so "a,b" becomes ["a","b"]; a null or empty argument is ignored and leaves
     * any earlier array in place.
     */
    public void setParentDeviceTypeId(String parentDeviceTypeId) {
        if (!TextUtils.isEmpty(parentDeviceTypeId))
            this.parentDeviceTypeId = parentDeviceTypeId.split(",");
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceFactorty() {
        return deviceFactorty;
    }

    public void setDeviceFactorty(String deviceFactorty) {
        this.deviceFactorty = deviceFactorty;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public ArrayList<Property> getPropertys() {
        return propertyList;
    }

    public void setPropertys(ArrayList<Property> propertys) {
        this.propertyList = propertys;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public Property getDeviceInstantSwitchProperty(){
        if (propertyList != null) {
            for (Property p : propertyList) {
                if (p.isInstantSwitch()) {
                    return p;
                }
            }
        }
        return null;
    }

    public Property getDeviceInstantProtectProperty(){
        if (propertyList != null) {
            for (Property p : propertyList) {
                if (p.isInstantProtect()) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Takes the first property with either flag, so on a list [protect, switch] it returns the
     * protect property, while the switch lookup returns the second entry.
     */
    public Property getDeviceInstantControlProperty(){
        if (propertyList != null) {
            for (Property p : propertyList) {
                if (p.isInstantSwitch() || p.isInstantProtect()) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Compares names with equals, so the match is exact and case-sensitive; returns false when the
     * list is null.
     */
    public boolean isPropertyExist(@NonNull String propertyName) {
        if (propertyList != null) {
            for (Property p : propertyList) {
                if (p.getName().equals(propertyName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
