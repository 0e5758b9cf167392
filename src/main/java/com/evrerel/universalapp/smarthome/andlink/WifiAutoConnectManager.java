package com.evrerel.universalapp.smarthome.andlink;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

/**
 * Joins a Wi-Fi network by SSID and password through WifiManager, used to switch between the
 * home network and a device's own hotspot while adding a device. connect() blocks up to a few
 * seconds when Wi-Fi has to be switched on first, so call it off the main thread.
 */
public class WifiAutoConnectManager {

    /**
     * Security of a network. INVALID means the network was not in the scan results.
     */
    public enum WifiCipherType {
        WEP, WPA, NOPASS, INVALID
    }

    private static final int ENABLE_WAIT_MS = 5000;
    private static final int ENABLE_POLL_MS = 200;

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Security of the network with the given SSID, taken from the last scan results.
     */
    public static WifiCipherType getCipherType(Context context, String ssid) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        if (results == null || TextUtils.isEmpty(ssid)) {
            return WifiCipherType.INVALID;
        }
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                String capabilities = result.capabilities == null ? "" : result.capabilities;
                if (capabilities.contains("WEP")) {
                    return WifiCipherType.WEP;
                } else if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("SAE")) {
                    return WifiCipherType.WPA;
                }
                return WifiCipherType.NOPASS;
            }
        }
        return WifiCipherType.INVALID;
    }

    /**
     * Switches Wi-Fi on if needed and asks the system to join the network. For an INVALID type the
     * security is guessed from the password: none when it is empty, WPA otherwise.
     *
     * @return whether the system accepted the request (not whether the phone is connected yet)
     */
    public boolean connect(String ssid, String password, WifiCipherType type) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        if (!openWifi()) {
            return false;
        }
        if (type == null || type == WifiCipherType.INVALID) {
            type = TextUtils.isEmpty(password) ? WifiCipherType.NOPASS : WifiCipherType.WPA;
        }
        WifiConfiguration config = createConfig(ssid, password, type);
        WifiConfiguration existing = findConfig(ssid);
        int netId;
        if (existing != null) {
            config.networkId = existing.networkId;
            netId = wifiManager.updateNetwork(config);
        } else {
            netId = wifiManager.addNetwork(config);
        }
        if (netId < 0) {
            return false;
        }
        boolean enabled = wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        return enabled;
    }

    private boolean openWifi() {
        if (wifiManager.isWifiEnabled()) {
            return true;
        }
        wifiManager.setWifiEnabled(true);
        long deadline = SystemClock.elapsedRealtime() + ENABLE_WAIT_MS;
        while (!wifiManager.isWifiEnabled() && SystemClock.elapsedRealtime() < deadline) {
            SystemClock.sleep(ENABLE_POLL_MS);
        }
        return wifiManager.isWifiEnabled();
    }

    private WifiConfiguration findConfig(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            if (quoted.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private static WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WEP:
                config.hiddenSSID = true;
                config.wepKeys[0] = "\"" + password + "\"";
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                break;
            case WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }
}
