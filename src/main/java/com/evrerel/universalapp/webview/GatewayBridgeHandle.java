/*
 * JS-bridge handler whose handler body does nothing with the data and never calls the callback.
 */
package com.evrerel.universalapp.webview;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class GatewayBridgeHandle implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
