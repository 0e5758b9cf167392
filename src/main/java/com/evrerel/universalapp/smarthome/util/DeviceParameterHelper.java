/*
 * Lazily created singleton that looks up a parameter's value by name in a Parameter list.
 */
package com.evrerel.universalapp.smarthome.util;

import android.text.TextUtils;

import com.evrerel.universalapp.sdk.model.Parameter;

import java.util.List;

/**
 * 设备参数助手
 */
public class DeviceParameterHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static DeviceParameterHelper instance = null;

    private DeviceParameterHelper() {
    }

    public static DeviceParameterHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceParameterHelper.class) {
                if (instance == null) {
                    instance = new DeviceParameterHelper();
                }
            }
        }
        return instance;
    }

    public String getParameterValue(String paraName, List<Parameter> parameterList) {
        if (TextUtils.isEmpty(paraName) || parameterList == null) {
            // A null result covers bad input, an empty list and a missing name alike.
            return null;
        } else {
            for (Parameter parameter : parameterList) {
                // The first match wins when names repeat, and a parameter with a null name throws
                // here.
                if (parameter.getName().equals(paraName)) {
                    return parameter.getValue();
                }
            }
        }
        return null;
    }
}
