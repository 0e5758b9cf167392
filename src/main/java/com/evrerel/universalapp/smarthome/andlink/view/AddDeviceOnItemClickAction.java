/*
 * Starts the add-device guide for a chosen device type. It stores the type in the shared
 * SmGuideHelper and records a trace event with the brand id and device type id. It then takes the
 * value of the first attribute named storeUrl and passes everything to GotoGuideActivityManager.
 * Only the single-argument entry point is throttled, through a static click timestamp.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.content.Context;

import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.http.manager.GotoGuideActivityManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.util.SmGuideHelper;
import com.evrerel.universalapp.trace.TraceUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDeviceOnItemClickAction {

    public static final String CONNECT_MORE_STORE_URL = "storeUrl";

    /**
     * Being static, the timestamp is shared by every instance, so a tap on one screen can block a
     * tap on another within one second. Its starting value of 0 lets the first call through.
     */
    private static long lastClickTime = 0;

    private Context mActivity;

    /**
     * Returns true when less than 1000 ms have passed since the previous call. The timestamp is
     * updated even when a call is rejected, so taps at 0, 600 and 1500 ms pass, fail and fail,
     * because 1500 is only 900 ms after 600.
     */
    private boolean isFastClick() {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= 1000) {
            flag = false;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public AddDeviceOnItemClickAction(Context activity) {
        mActivity = activity;
    }

    public void onItemClick(SmartHomeDeviceType smartHomeDeviceType) {
        if (isFastClick()) {
            return;
        }
        onItemClick(smartHomeDeviceType, false, null);
    }

    /**
     * Not throttled, so callers that pass the discovery flag and device bypass the one-second
     * check. A null device type is ignored.
     */
    public void onItemClick(SmartHomeDeviceType smartHomeDeviceType, boolean isSelfDiscovered, IotDevice iotDevice){
        if (smartHomeDeviceType == null) {
            return;
        }
        MyLogger.getLogger("AddDeviceOnItemClickAction").d("daimin onitemclick");
        SmGuideHelper.getInstance().setDeviceType(smartHomeDeviceType);

        int id = smartHomeDeviceType.getId();
        String brandId = SmartHomeDeviceManager.getInstance().getTempBrandId(id + "");

        Map<String, String> maps = new HashMap<>();
        maps.put("brandId", brandId);
        maps.put("devicetypeId", id + "");
        TraceUtil.onActionEvent("Jtzt_add_DevicetypeId", maps);

        // Stays empty when there are no attributes or none is named storeUrl. The first matching
        // attribute wins.
        String storeUrl = "";
        List<SmartHomeDeviceType.Attribute> atributesList = smartHomeDeviceType.getAttributes();
        if (atributesList != null) {
            for (SmartHomeDeviceType.Attribute attribute : atributesList) {
                if (CONNECT_MORE_STORE_URL.equals(attribute.getName())) {
                    storeUrl = attribute.getValue();
                    break;
                }
            }
        }

        GotoGuideActivityManager.gotoGuideActivity(smartHomeDeviceType, mActivity, storeUrl, isSelfDiscovered, iotDevice);
    }
}
