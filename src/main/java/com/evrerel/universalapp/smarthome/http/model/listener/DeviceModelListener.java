/*
 * Callback that receives a DeviceModel once it has been looked up.
 */
package com.evrerel.universalapp.smarthome.http.model.listener;

import com.evrerel.universalapp.smarthome.http.model.DeviceModel;

public interface DeviceModelListener {
    void getDeviceModel(DeviceModel deviceModel);
}
