/*
 * Pairs each device kind with a type string returned by getValue; three entries reuse their own
 * name, while HORN_BOX and WATER_LOGGING_SENSOR carry numeric strings.
 */
package com.fenvato.smarthome.entity.emun;

public enum DeviceTypeEnums {

    DOOR_LOCK("DOOR_LOCK"),
    WATER_METER("WATER_METER"),

    HORN_BOX("30531"),
    WATER_LOGGING_SENSOR("30534"),

    DOORBELL("DOORBELL");

    private String iotType;

    DeviceTypeEnums(String iotType) {
        this.iotType = iotType;
    }

    public String getValue() {
        return this.iotType;
    }
}
