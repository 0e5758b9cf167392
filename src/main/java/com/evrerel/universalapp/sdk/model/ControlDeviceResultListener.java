/*
 * Callback that reports whether a device control command succeeded.
 */
package com.evrerel.universalapp.sdk.model;

public interface ControlDeviceResultListener {
    void getControlDeviceResult(boolean onResult);
}
