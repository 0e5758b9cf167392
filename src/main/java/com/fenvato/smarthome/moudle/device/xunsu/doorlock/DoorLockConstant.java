/*
 * Holds one shared string key whose value is its own name.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

public class DoorLockConstant {
    public static final String ADD_DATA="ADD_DATA";
}
