/*
 * Callback that receives a resolved device type together with its DeviceFactory value in a single
 * call.
 */
package com.evrerel.universalapp.smarthome.http.model.listener;

import com.evrerel.universalapp.smarthome.SmartHomeConstant;

public interface GetDeviceTypeListener {

    void getDeviceType(SmartHomeConstant.DeviceType deviceType, SmartHomeConstant.DeviceFactory deviceFactory);

}
