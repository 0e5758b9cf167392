/*
 * Callback that receives a single SmartHomeDevice result.
 */
package com.evrerel.universalapp.smarthome.http.model.listener;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;

public interface SmartHomeOneDeviceListener {

    void onGetDevice(SmartHomeDevice smartHomeDevice);
}
