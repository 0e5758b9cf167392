/*
 * Keeps the shared state of the smart-home guide screens in one lazily created instance. That
 * state is the chosen device type, the last bound device type id and an in-memory hot-news flag.
 * It also checks the locally cached device list from SmartHomeDeviceManager, for example whether
 * any device resolves to a given category or which device id belongs to a type id. Four
 * show-or-hide flags are stored in the SharedPreferences from CommonResource. Each key is the
 * current user's phone number followed by a fixed suffix, so every account keeps its own flags,
 * and all four read as true until they are first written.
 */
package com.evrerel.universalapp.smarthome.util;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.util.MyLogger;

import java.util.List;

public class SmGuideHelper {

    private static final String TAG = "SmGuideHelper";

    /**
     * Null until setDeviceType is called; it is public, so it can also be replaced directly
     * without the setter.
     */
    public SmartHomeDeviceType deviceType = null;
    private int lastBindDeviceTypeId = 0;

    public int getLastBindDeviceTypeId() {
        return lastBindDeviceTypeId;
    }

    public void setLastBindDeviceTypeId(int lastBindDeviceTypeId) {
        this.lastBindDeviceTypeId = lastBindDeviceTypeId;
    }

    public SmartHomeDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(SmartHomeDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Resolves each cached device's type id through SmartHomeDeviceUtil.getDeviceType and returns
     * true at the first match; a null or empty list gives false. Any category can be passed in.
     */
    public boolean hasGateway(SmartHomeConstant.DeviceType deviceType){
        List<SmartHomeDevice> devices = SmartHomeDeviceManager.getInstance().getLoaclSmartHomeDeviceList();
        if (devices !=null && devices.size()>0){
            for (SmartHomeDevice device: devices) {
                if (deviceType == SmartHomeDeviceUtil.getDeviceType(device.getDeviceTypeId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the id of the first cached device with this type id, or an empty string. The value
     * -1, which getDependencyDeviceTypeId returns on failure, gives the empty string without
     * reading the list.
     */
    public String getDeviceIdByDeviceTypeId(int deviceTypeId){
        if (deviceTypeId == -1){
            return "";
        }
        List<SmartHomeDevice> devices = SmartHomeDeviceManager.getInstance().getLoaclSmartHomeDeviceList();
        if (devices !=null && devices.size()>0){
            for (SmartHomeDevice device: devices) {
                if (device.getDeviceTypeId() == deviceTypeId){
                    return device.getId();
                }
            }
        }
        return "";
    }

    /**
     * Reads the comma-separated "dependencyDeviceTypes" attribute. If 20416 appears anywhere in
     * the raw text, 20416 wins; otherwise the first entry is parsed. For example, "30100,20416"
     * gives 20416 and "30100,30200" gives 30100. A missing attribute or an unparsable entry gives
     * -1.
     */
    public int getDependencyDeviceTypeId(SmartHomeDeviceType deviceType){
        if (deviceType.getAttributeMap() != null && deviceType.getAttributeMap().containsKey("dependencyDeviceTypes")){
            try {
                String dependencyResult = deviceType.getAttributeMap().get("dependencyDeviceTypes").getValue();
                MyLogger.getLogger("SmGuideHelper").d("getDependencyDeviceTypeId: "+dependencyResult);
                if (dependencyResult.contains(String.valueOf(20416))){
                    return 20416;
                } else {
                    // split drops trailing empty strings, so "30100," yields one element. The
                    // whole text, comma included, is then parsed, and the NumberFormatException
                    // returns -1.
                    String[] result = dependencyResult.split(",");
                    if (result.length>1) {
                        return Integer.valueOf(result[0]);
                    } else {
                        return Integer.valueOf(dependencyResult);
                    }
                }
            } catch (NumberFormatException e){
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * volatile makes the reference visible only once the object is fully built, which the
     * double-checked lock in getInstance relies on.
     */
    public static volatile SmGuideHelper mInstance;

    /**
     * The unlocked first check keeps later calls cheap. The second check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static SmGuideHelper getInstance(){
        if (mInstance == null){
            synchronized (SmGuideHelper.class){
                if (mInstance == null){
                    mInstance = new SmGuideHelper();
                }
            }
        }
        return mInstance;
    }

    public boolean isShowKnowMoreAbuoutDevice() {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "know_more_about_device";
        return CommonResource.getInstance().getSp().getBoolean(keyName, true);
    }
    @Deprecated
    public void setShowKnowMoreAbuoutDevice(boolean isShowKnowMoreAbuoutDevice) {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "know_more_about_device";
        CommonResource.getInstance().getSp().edit().putBoolean(keyName, isShowKnowMoreAbuoutDevice).commit();
    }

    public boolean isShowHowToStartToUser() {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "howToStart";
        return CommonResource.getInstance().getSp().getBoolean(keyName, true);
    }

    public void setShowHowToStartToUser(boolean isShowHowToStartToUser) {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "howToStart";
        CommonResource.getInstance().getSp().edit().putBoolean(keyName, isShowHowToStartToUser).commit();
    }
    public boolean isShowInterestingNewsToUser() {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "interestingNews";
        return CommonResource.getInstance().getSp().getBoolean(keyName, true);
    }

    public void setShowInterestingNewsToUser(boolean isShowInterestingNewsToUser) {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "interestingNews";
        CommonResource.getInstance().getSp().edit().putBoolean(keyName, isShowInterestingNewsToUser).commit();
    }

    /**
     * Unlike the other flags, this one lives only in memory, so it returns to true whenever a new
     * instance is created.
     */
    private boolean isShowHotNews = true;

    public boolean isShowHotNews() {
        return isShowHotNews;
    }

    public void setShowHotNews(boolean showHotNews) {
        isShowHotNews = showHotNews;
    }

    public boolean isShowHemuAddableToUser() {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "HemuAddable";
        return CommonResource.getInstance().getSp().getBoolean(keyName, true);
    }

    public void setShowHemuAddableToUser(boolean isShowHemuAddableToUser) {
        String keyName = PersonalInfo.getInstance().getPhoneNo() + "HemuAddable";
        CommonResource.getInstance().getSp().edit().putBoolean(keyName, isShowHemuAddableToUser).commit();
    }

}
