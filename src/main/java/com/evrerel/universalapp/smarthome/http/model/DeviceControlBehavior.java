/*
 * Contract for switching a device on or off and sending it JSON commands.
 */
package com.evrerel.universalapp.smarthome.http.model;

public interface DeviceControlBehavior {

    public void powerOn();

    public void powerOff();

    public void sendControlCommand(String json);
}
