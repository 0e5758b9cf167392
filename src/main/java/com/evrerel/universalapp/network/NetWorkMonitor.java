/*
 * Turns each broadcast it receives into one NetWorkChangeEvent posted on the default EventBus, so
 * subscribers get a connection state without asking ConnectivityManager themselves. onReceive
 * picks the code. It posts 0 when the action is not CONNECTIVITY_ACTION or there is no active
 * network, 1 when an active network exists but is not connected, and 2 when it is connected. Each
 * private sender posts exactly one of these codes.
 */
package com.evrerel.universalapp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播接收器：网络变化监听
 */
public class NetWorkMonitor extends BroadcastReceiver{
    private static MyLogger sMyLogger = MyLogger.getLogger("NetWorkMonitor");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        sMyLogger.d("action -> " + action);

        //不是网络变化广播，按没有网络处理
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            sMyLogger.d("this is not the network connectivity action.");
            // Any action other than CONNECTIVITY_ACTION also maps to code 0, so extra actions
            // delivered here are reported as no network.
            sendNoNetworkEvent();
            return;
        }

        //获取网络连接状态
        ConnectivityManager cnManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetWorkInfo = cnManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network is up; this is the other path
        // to code 0.
        if (mNetWorkInfo == null) {
            sMyLogger.d("there is no network to use.");
            sendNoNetworkEvent();
        } else {
            sMyLogger.d("network type = " + mNetWorkInfo.getType());
            // An active network that is still connecting yields code 1 rather than 0, so
            // subscribers can tell it apart from having no network at all.
            if(mNetWorkInfo.isConnected()){
                sendHasNetworkEvent();
                sMyLogger.d("network isConnected = " + mNetWorkInfo.isConnected());
            }else{
                sendConnectNetworkEvent();
                sMyLogger.d("network status = " + mNetWorkInfo.getState());
            }
        }
    }

    /**
     * 发送断网事件
     */
    private void sendNoNetworkEvent(){
        EventBus.getDefault().post(new NetWorkChangeEvent(0));
    }

    /**
     * 发送有网事件
     */
    private void sendHasNetworkEvent(){
        EventBus.getDefault().post(new NetWorkChangeEvent(2));
    }

    /**
     * 发送网络正在连接事件
     */
    private void sendConnectNetworkEvent(){
        EventBus.getDefault().post(new NetWorkChangeEvent(1));
    }
}
