package com.fenvato.smarthome.entity;

/**
 * Server view of a doorbell's connection; deviceStatus is "ONLINE" once the doorbell is reachable.
 */
public class DoorbellState {

    public String deviceStatus;

    public String getDeviceStatus() {
        return deviceStatus;
    }
}
