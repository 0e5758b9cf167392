/*
 * Presenter contract for the manual add-device screen: it reports whether the device type list is
 * empty and delivers device brands through a listener callback.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;

import java.util.List;

public interface IAddDeviceManuallyPresenter {

    boolean isDeviceTypeListEmpty();

    void getDeviceBrands(OnRequestDataListener<List<SmartHomeDeviceBrand>> listener);
}
