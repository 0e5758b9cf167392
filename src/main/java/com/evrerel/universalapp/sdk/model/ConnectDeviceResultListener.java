/*
 * Callback that reports a connection attempt as an int code plus a message.
 */
package com.evrerel.universalapp.sdk.model;

public interface ConnectDeviceResultListener {
    void getConnectResult(int onResult, String msg);
}
