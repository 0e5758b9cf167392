/*
 * Model-type codes held as strings, so compare them with equals rather than ==.
 */
package com.fenvato.smarthome.moudle.device.normal.constant;

public interface DeviceModelType {
    String Horn_Shuijin ="30534";
    String Horn_Box = "30531";                  // 喇叭盒子
}
