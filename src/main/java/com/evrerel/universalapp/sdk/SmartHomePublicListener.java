/*
 * Callback that receives a device list, which getRemoteSmartHomeDeviceList sets to null when its
 * request fails.
 */
package com.evrerel.universalapp.sdk;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;

import java.util.List;

/*
公开的回调接口
* */
public interface SmartHomePublicListener {
void onGetDeviceList(List<SmartHomeDevice> deviceList);
}
