/*
 * Shared intent keys and a request code for device screens.
 */
package com.fenvato.smarthome.moudle.device.normal.constant;

public interface DeviceConstant {


    String DEVICE_ID="DEVICE_ID";

    String REQUEST_DATA="data";
    int REQUEST_CODE_BIND = 100;

}
