/*
 * Registers every JavaScript bridge name that the page may call on a BridgeWebView, pairing each
 * name with a fresh handler instance. The constructor fetches the AndlinkOperateManager once, and
 * the check and start handlers share it. The device, alert and API-key handlers receive the web
 * view, while the device-info and gateway handlers take nothing. setDefaultHandlers has to run on
 * a web view before its page invokes these names, and the activity argument plays no part in the
 * registrations.
 */
package com.evrerel.universalapp.smarthome.js;

import android.app.Activity;
import android.content.Context;

import com.evrerel.universalapp.smarthome.andlink.AndlinkOperateManager;
import com.evrerel.universalapp.smarthome.js.handler.AndlinkBridgeHandlerUtil;
import com.evrerel.universalapp.smarthome.js.handler.CheckAndlinkBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.ControlDeviceBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.FetchDeviceControlParamBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.GatewayBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.GetAlertHistoryBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.GetApikeyHandler;
import com.evrerel.universalapp.smarthome.js.handler.GetDeviceParamBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.GetHistoryBridgeHandler;
import com.evrerel.universalapp.smarthome.js.handler.StartAndlinkBridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class AndlinkBridgeHandlerImpl extends AndlinkBridgeHandlerUtil {
    private AndlinkOperateManager andlinkOperateManager;

    public AndlinkBridgeHandlerImpl(Context context){
        // Obtained once per instance, so both Andlink handlers below work through the same
        // manager.
        andlinkOperateManager= AndlinkOperateManager.getInstance(context);
    }

    @Override
    public void setDefaultHandlers(BridgeWebView bridgeWebView, Activity activity) {
        bridgeWebView.registerHandler(CheckAndlinkBridgeHandler.CHECK_BRIDGE_NAME, new CheckAndlinkBridgeHandler(andlinkOperateManager));
        // Note the pairing: this control handler answers the name fetchDeviceControlParam, while
        // the class called FetchDeviceControlParamBridgeHandler answers fetchDeviceInfo.
        bridgeWebView.registerHandler(ControlDeviceBridgeHandler.CONTROL_BRIDGE_NAME, new ControlDeviceBridgeHandler(bridgeWebView));
        bridgeWebView.registerHandler(GetAlertHistoryBridgeHandler.ALERT_BRIDGE_NAME, new GetAlertHistoryBridgeHandler(bridgeWebView));
        // These three names are written as literals here, so a rename on the page side must be
        // matched in this method by hand.
        bridgeWebView.registerHandler("fetchDeviceCurrentParam", new GetDeviceParamBridgeHandler(bridgeWebView));
        bridgeWebView.registerHandler("fetchDeviceHistoryParam", new GetHistoryBridgeHandler(bridgeWebView));
        bridgeWebView.registerHandler("startAndlink", new StartAndlinkBridgeHandler(andlinkOperateManager));
        bridgeWebView.registerHandler(FetchDeviceControlParamBridgeHandler.FETCHC_DEVICE_PARAM,new FetchDeviceControlParamBridgeHandler());
        bridgeWebView.registerHandler(GatewayBridgeHandler.KEY_GETEWAY_PING,new GatewayBridgeHandler());
        bridgeWebView.registerHandler(GetApikeyHandler.GET_APIKEY,new GetApikeyHandler(bridgeWebView));

    }
}
