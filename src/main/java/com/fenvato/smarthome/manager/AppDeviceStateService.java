/*
 * Class with only an empty constructor; it holds no state and does nothing.
 */
package com.fenvato.smarthome.manager;

public class AppDeviceStateService {


    public AppDeviceStateService() {

    }
}
