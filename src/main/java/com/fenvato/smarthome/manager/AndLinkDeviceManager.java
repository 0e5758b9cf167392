/*
 * Lazily created singleton that caches the device list reported by the SmartGuide SDK.
 * getRemoteDevices refreshes the cache and copies each device's connection flag onto the
 * ECommDevice with the same id in AppDeviceManager, so that manager must already hold its devices
 * for the flag to land. delRemoteDevice deletes through the SDK and drops local entries on
 * success. The lookups scan the cache, which getDeviceList hands out by reference.
 */
package com.fenvato.smarthome.manager;

import com.evrerel.universalapp.sdk.LoginManager;
import com.evrerel.universalapp.sdk.SmartGuide;
import com.evrerel.universalapp.sdk.SmartHomePublicListener;
import com.evrerel.universalapp.sdk.model.GetResultListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.fenvato.smarthome.entity.device.ECommDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AndLinkDeviceManager {
    private static final String TAG = AndLinkDeviceManager.class.getSimpleName();
    private List<SmartHomeDevice> mSmartHomeDeviceList = new ArrayList<>();
    private static AndLinkDeviceManager INSTANCE;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static AndLinkDeviceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AndLinkDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndLinkDeviceManager();
                }
            }
        }
        return INSTANCE;
    }

    public void getRemoteDevices(SmartHomePublicListener listener) {
        SmartGuide.getInstance().getRemoteSmartHomeDeviceList(devices -> {
            // A null result leaves the previous cache and online flags untouched, but the listener
            // is still called with null.
            if (devices != null) {
                mSmartHomeDeviceList.clear();
                mSmartHomeDeviceList.addAll(devices);
                for (SmartHomeDevice smartHomeDevice : mSmartHomeDeviceList) {
                    ECommDevice deviceById = AppDeviceManager.getInstance().getDeviceById(smartHomeDevice.getId());
                    if (deviceById != null) {
                        deviceById.online=smartHomeDevice.isConnected();
                    }
                }
            }
            if (listener != null)
                listener.onGetDeviceList(devices);
        });
    }

    public void delRemoteDevice(final String deviceId, final GetResultListener resultListener) {
        SmartGuide.getInstance().deleteDevice(deviceId, false, false, false, false, new GetResultListener() {
            @Override
            public void getResult(String s) {
                // The SDK reports success as the string "1"; any other result keeps the local
                // entry and is still passed on to resultListener.
                if("1".equals(s)){
                    removeById(deviceId);
                }
                resultListener.getResult(s);
            }
        });
    }

    public SmartHomeDevice findById(String deviceId) {
        if (deviceId == null)
            return null;
        for (SmartHomeDevice device : mSmartHomeDeviceList) {
            if (deviceId.equals(device.getId())) {
                return device;
            }
        }
        return null;
    }

    public SmartHomeDevice removeById(String deviceId) {
        if (deviceId == null)
            return null;
        // Iterator removal allows several matches in one pass: entries whose id equals deviceId
        // go, and so do entries that name deviceId as their proxy id. The method always returns
        // null.
        for (Iterator<SmartHomeDevice> iterator = mSmartHomeDeviceList.iterator(); iterator.hasNext(); ) {
            SmartHomeDevice next = iterator.next();
            if (deviceId.equals(next.getId())) {
                iterator.remove();
            } else if (deviceId.equals(next.getProxyId())) {
                iterator.remove();
            }
        }
        return null;
    }

    public List<SmartHomeDevice> getDeviceList() {
        return mSmartHomeDeviceList;
    }

    public SmartHomeDevice getDeviceByType(String typeid) {
        if (typeid == null)
            return null;
        for (SmartHomeDevice device : mSmartHomeDeviceList) {
            // Type ids are compared as text, so typeid "3" matches a numeric type id of 3; the
            // first match wins.
            if (typeid.equals("" + device.getDeviceTypeId())) {
                return device;
            }
        }
        return null;
    }

    public static void getApiKey(GetResultListener listener) {
        SmartGuide.getInstance().getRemoteApikey(s -> listener.getResult(s));
    }

    public void logOut() {
        LoginManager.getInstance().sdkLogout();
    }
}
