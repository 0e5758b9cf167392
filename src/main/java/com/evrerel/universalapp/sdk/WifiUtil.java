package com.evrerel.universalapp.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evrerel.universalapp.resourcestore.CommonResource;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi helper over the system WifiManager: current network, gateway and broadcast address,
 * scanning and dropping a network.
 */
public class WifiUtil {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static volatile WifiUtil instance;

    private Context scanContext;
    private BroadcastReceiver scanReceiver;
    private List<ScanResult> wifiList = new ArrayList<>();

    private WifiUtil() {
    }

    public static WifiUtil getInstance() {
        if (instance == null) {
            synchronized (WifiUtil.class) {
                if (instance == null) {
                    instance = new WifiUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Called once the results of a scan started by {@link #startScan} are in; read them with
     * {@link #getWifiList()}.
     */
    public interface WifiScannerResult {
        void onResult();
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * SSID of the Wi-Fi the phone is on, without quotes; "" when it is on none.
     */
    public String getCurrentWifiSsid(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        if (UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Address of the gateway of the current Wi-Fi as a dotted IPv4 string; "0.0.0.0" when there
     * is none.
     */
    public String getCurrentGateway(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        return intToIp(dhcpInfo == null ? 0 : dhcpInfo.gateway);
    }

    /**
     * Whether the active network is a connected Wi-Fi.
     */
    public boolean isConnnectWifi() {
        Context context = CommonResource.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Starts a Wi-Fi scan; result is called when the system reports the scan results, until
     * {@link #stopScan()}. A scan still running is stopped first.
     */
    public synchronized void startScan(Context context, final WifiScannerResult result) {
        stopScan();
        final WifiManager wifiManager = getWifiManager(context);
        scanContext = context.getApplicationContext();
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                List<ScanResult> results = wifiManager.getScanResults();
                synchronized (WifiUtil.this) {
                    wifiList = results == null ? new ArrayList<ScanResult>() : new ArrayList<>(results);
                }
                if (result != null) {
                    result.onResult();
                }
            }
        };
        scanContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A scan that can't start (Wi-Fi off) sends no broadcast: report the results there are.
        if (!wifiManager.startScan()) {
            scanReceiver.onReceive(scanContext, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    /**
     * Stops listening for scan results; the last results stay readable.
     */
    public synchronized void stopScan() {
        if (scanReceiver != null && scanContext != null) {
            try {
                scanContext.unregisterReceiver(scanReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        scanReceiver = null;
        scanContext = null;
    }

    /**
     * Results of the last scan; empty before the first one.
     */
    public synchronized List<ScanResult> getWifiList() {
        return Collections.unmodifiableList(wifiList);
    }

    /**
     * Leaves the Wi-Fi with the given SSID: disables its saved configuration and disconnects.
     */
    public static void disconnectWifi(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            String quoted = "\"" + ssid + "\"";
            for (WifiConfiguration config : configs) {
                if (quoted.equals(config.SSID) || ssid.equals(config.SSID)) {
                    wifiManager.disableNetwork(config.networkId);
                }
            }
        }
        wifiManager.disconnect();
    }

    /**
     * IPv4 broadcast address of the local network, preferring the Wi-Fi interface; null when the
     * phone has no such network. The system property {@link AndlinkConnection#PROPERTY_ANDLINK_HOST}
     * replaces it.
     */
    public static String getBroadcastAddress() {
        String found = System.getProperty(AndlinkConnection.PROPERTY_ANDLINK_HOST);
        if (found != null) {
            return found;
        }
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                    InetAddress broadcast = address.getBroadcast();
                    if (broadcast instanceof Inet4Address) {
                        if (networkInterface.getName().startsWith("wlan")) {
                            return broadcast.getHostAddress();
                        }
                        if (found == null) {
                            found = broadcast.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * DhcpInfo holds addresses as ints in network byte order, lowest byte first.
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }
}
