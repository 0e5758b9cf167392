/*
 * Reports the device's connection state from ConnectivityManager's active network.
 * getActiveNetworkInfo returns null for a null context or a missing service, and every caller
 * treats null as not connected. getNetworkType takes no context and uses the app context from
 * CommonResource. getFormatWifiName asks WifiManager on its own for the SSID.
 */
package com.evrerel.universalapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.evrerel.universalapp.resourcestore.CommonResource;

/**
 * State of the device's network connection.
 */
@SuppressWarnings("deprecation")
public class NetworkUtil {

    /**
     * These are the values getNetworkType returns.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_MOBILE_4G = 3;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWIFINetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return 1 for Wi-Fi, 3 for LTE or newer mobile, 2 for other mobile or wired, 0 for none
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(CommonResource.getInstance().getAppContext());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Every connected network that is not Wi-Fi reaches this point, including wired ones.
        // Those end up as TYPE_MOBILE unless their subtype matches.
        int subtype = info.getSubtype();
        // NR (5G) is grouped with LTE under TYPE_MOBILE_4G.
        if (subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR) {
            return TYPE_MOBILE_4G;
        }
        return TYPE_MOBILE;
    }

    /**
     * @return the SSID of the current Wi-Fi without the quotes, or null when it is unknown
     */
    public static String getFormatWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        // The platform's placeholder for an unknown SSID is treated the same as no SSID.
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // Strips the quotes, so "Home" in quotes becomes Home. The length check keeps a lone quote
        // character from reaching substring(1, 0), which would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
