/*
 * Defines the contract the smart-home module offers to the app and holds one app-wide
 * implementation of it. A concrete subclass is passed to init, which stores it in a static field,
 * and callers get it back from getInstance. Until init runs, getInstance returns null, and a
 * second init replaces the first. The abstract methods open screens for the device home, adding,
 * binding, controlling and buying devices, start and stop a local network scan that reports to a
 * listener, and fetch gateway network info through SmBaseListener.
 */
package com.evrerel.universalapp.smarthome;

import android.content.Context;

import com.evrerel.universalapp.sdk.SmBaseListener;
import com.evrerel.universalapp.sdk.model.NetInfo;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;

public abstract class SmartHomeModuleInterface {

    public static final String VALUE_TAG_DEVICE_ID = "device.id";
    public static final String VALUE_TAG_DEVICE_MAC = "device.mac";
    public static final String VALUE_TAG_SHOULD_BIND = "should.bind";

    public static final String KEY_DEVICE_TYPE_NAME = "deviceTypeName";
    public static final String KEY_DEVICE_TYPE_ID = "deviceTypeId";
    public static final String KEY_DEVICE_TYPE_ICON = "deviceTypeIcon";
    public static final String KEY_DEVICE_TYPE_CATEGORY = "deviceType";

    public static final String KEY_DEVICE_BRAND_NAME = "brandName";
    public static final String KEY_DEVICE_BRAND_ID = "brandId";
    /**
     * Same "cmccAppCategory" string as SmartHomeConstant.DEVICE_CATEGORY, so values under either
     * key are interchangeable.
     */
    public static final String KEY_CMCC_APP_CATEGORY = "cmccAppCategory";
    public static final String KEY_STORE_URL = "storeUrl";
    public static final String KEY_ADD_DEVICE_TITLE = "add.device.title";

    private Context applicationContext;

    public static SmartHomeModuleInterface getInstance() {
        return instance;
    }

    public static void init(SmartHomeModuleInterface smartHomeModuleInterface) {
        instance = smartHomeModuleInterface;
    }

    private static SmartHomeModuleInterface instance;
    /**
     * 退出登录
     */
    public abstract void logout();

    public abstract void launchHYSmartDeviceHome(Context context);

    public abstract void realLaunchHYAddDevices(Context context);

    public abstract void realLaunchHYSpecficDeviceMall(Context context, String deviceTypeId);

    public abstract void realLaunchHYMall(Context context);

    public abstract void realLaunchHYBindDeviceWithDeviceType(Context context, String deviceTypeId);

    /**
     * 扫描局域网设备
     * @param context
     * @param fromNav
     * @param listener
     */
    public abstract void scanIotDevices(Context context, boolean fromNav,ScanIotDevicesListener listener);
    /**
     * 停止扫描局域网设备
     */
    public abstract void stopScanIotDevices();

    public abstract void realLaunchHYControlDeviceWithDeviceType(Context context, String deviceTypeId, String deviceId);
    /**
     * 获取网关网络信息
     */
    public abstract void getNetInfoFromGateway(Context context, SmBaseListener<NetInfo> listener);

    public abstract String getLocalApiKey();

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Protected, so the context is set by a subclass or by code in this package;
     * getApplicationContext returns null until that happens.
     */
    protected void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
