/*
 * Carries a device event as a numeric type code from the constants below and any number of untyped
 * arguments; the second constructor also stores a name. All fields are public and mutable.
 */
package com.fenvato.smarthome.event;

public class DeviceEvent {
    public int type;
    public Object[] obj;
    public String name;
    public static final int Device_BIND = 1000;
    public static final int Device_UNBIND = 1001;
    public static final int Device_RENAME = 1002;
    public static final int Device_QUERY_LIST = 1004;
    public static final int Device_QUERY_STATE = 1005;
    public DeviceEvent(int type,Object... obj) {
        this.type=type;
        this.obj = obj;
    }
    public DeviceEvent(int type,String name,Object... obj) {
        this.type=type;
        this.obj = obj;
        this.name=name;
    }
}
