package com.evrerel.universalapp.sdk.model;

import java.io.Serializable;

/**
 * A device brand offered when adding a device. Brands sort by name.
 */
public class SmartHomeDeviceBrand implements Serializable, Comparable<SmartHomeDeviceBrand> {

    private String brandId;
    private String brandName;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Orders by brand name; brands without a name go last.
     */
    @Override
    public int compareTo(SmartHomeDeviceBrand other) {
        if (brandName == null) {
            return other.brandName == null ? 0 : 1;
        }
        if (other.brandName == null) {
            return -1;
        }
        return brandName.compareTo(other.brandName);
    }
}
