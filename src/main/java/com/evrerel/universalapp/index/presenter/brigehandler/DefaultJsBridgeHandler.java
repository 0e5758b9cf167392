/*
 * Fallback bridge handler that answers every call with a fixed not-supported message and ignores
 * the data; a null callback gets nothing.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class DefaultJsBridgeHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        if(callBackFunction!=null){
            callBackFunction.onCallBack("not support this way to call native method !");
        }
    }
}
