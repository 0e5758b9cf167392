package com.fenvato.common.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type codes the app passes to NetObserverManager.
 */
public class NetWorkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * 0 when there is no connected network, 1 for Wi-Fi, 2 for mobile data, 3 for anything else.
     */
    public static int getConnectionType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }
}
