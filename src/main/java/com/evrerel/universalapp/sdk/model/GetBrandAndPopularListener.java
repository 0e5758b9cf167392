/*
 * Callback that delivers popular device ids and a list of device brands.
 */
package com.evrerel.universalapp.sdk.model;

import java.util.List;

public interface GetBrandAndPopularListener {
    void getBrandAndPopularDevice(List<Integer> popularDevices, List<SmartHomeDeviceBrand> brand);
}
