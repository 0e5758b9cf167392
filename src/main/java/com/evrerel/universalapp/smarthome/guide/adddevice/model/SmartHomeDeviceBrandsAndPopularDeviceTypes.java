/*
 * Serializable holder for the categories config response. hotDeviceTypes is a comma-separated
 * string of numeric device type IDs, which SmartHomeDeviceTypeDataSource splits and parses, and
 * brands is the brand list, which it passes on as it is.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.model;

import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;

import java.io.Serializable;
import java.util.List;

public class SmartHomeDeviceBrandsAndPopularDeviceTypes implements Serializable {

    private String hotDeviceTypes;
    private List<SmartHomeDeviceBrand> brands;

    public String getHotDeviceTypes() {
        return hotDeviceTypes;
    }

    public void setHotDeviceTypes(String hotDeviceTypes) {
        this.hotDeviceTypes = hotDeviceTypes;
    }

    public List<SmartHomeDeviceBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<SmartHomeDeviceBrand> brands) {
        this.brands = brands;
    }

}
