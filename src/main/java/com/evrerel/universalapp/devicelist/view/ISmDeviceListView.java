/*
 * Screen callbacks; SmDeviceListPresenter calls updateDeviceList from device list events and
 * updateAddableDevice on the UI thread after a scan.
 */
package com.evrerel.universalapp.devicelist.view;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;

import java.util.List;

public interface ISmDeviceListView {

    void updateDeviceList(List<SmartHomeDevice> data);

    void updateAddableDevice(List<IotDevice> ssidList);

    void updateAppBarScene(String currentScene);

    @Deprecated
    void updateInterestingNews();

    void updateHeMuCamera();
}
