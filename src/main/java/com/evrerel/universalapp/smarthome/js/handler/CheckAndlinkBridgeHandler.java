/*
 * Answers the page's Andlink readiness check by handing the bridge callback to the shared
 * AndlinkOperateManager, which decides the result and replies to the page.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import com.evrerel.universalapp.smarthome.andlink.AndlinkOperateManager;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class CheckAndlinkBridgeHandler implements BridgeHandler {

    public static final String CHECK_BRIDGE_NAME="checkIfReadyForAndlink";

    private AndlinkOperateManager andlinkOperateManager;
    public CheckAndlinkBridgeHandler(AndlinkOperateManager andlinkOperateManager){
        this.andlinkOperateManager=andlinkOperateManager;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        //页面检测android端是否在符合Andlink的环境，并给前端返回成功或者失败
        MyLogger.getLogger("daimin s="+s);
        // No reply is sent from this class itself, and the request string s is not passed on.
        andlinkOperateManager.checkAndlinkEnvironment(callBackFunction);
    }

}
