/*
 * Forwards device-connection callbacks to the default EventBus. Each callback posts a
 * ConnectDeviceResultEvent whose first argument is a key naming the outcome (countdown, success or
 * failed) and whose second carries the detail, so subscribers tell the outcomes apart by that key
 * string.
 */
package com.evrerel.universalapp.smarthome.http.model.listener;

import com.evrerel.universalapp.smarthome.andlink.model.IConnectDeviceManager;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeEventRepository;

import org.greenrobot.eventbus.EventBus;

public class CommonResultListener implements IConnectDeviceManager.ResultListener {

    private EventBus mEventBus;

    public CommonResultListener() {
        mEventBus = EventBus.getDefault();
    }

    @Override
    public void onCountdown(int times) {
        // The countdown number is sent as text, for example 5 becomes "5"; the success event
        // carries null as its detail.
        mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.countdown", String.valueOf(times)));
    }

    @Override
    public void onSuccess() {
        mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.success", null));
    }

    @Override
    public void onFailed(String message) {
        mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.failed", message));

    }
}
