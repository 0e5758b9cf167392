/*
 * Sends the user to the right add-device guide for a smart-home device type. The entry point
 * fetches the type's guide model while a progress dialog is shown. It then opens a native screen
 * chosen by guide type, or falls back to an H5 web page whose link is built from configuration and
 * the type's dependency device types. Dependency types come from a comma-separated attribute on
 * the device type. They are resolved to locally known device ids, which pick a gateway or parent
 * device. All methods are static and share no state.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.androuter.AndRouter;
import com.evrerel.universalapp.base.config.AppConfigManager;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.view.PublicDirectConnectWifiDeviceGuideActivity;
import com.evrerel.universalapp.smarthome.andlink.view.XMLGuideNoGatewayActivity;
import com.evrerel.universalapp.smarthome.andlink.view.XMLZigbeeGuideActivity;
import com.evrerel.universalapp.smarthome.guide.andlink.view.AddAndlink3DeviceActivity;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.http.model.listener.GuideModelListener;
import com.evrerel.universalapp.smarthome.util.SmGuideHelper;
import com.evrerel.universalapp.smarthome.view.ProcessDialog;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.webview.IndexWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GotoGuideActivityManager {

    /**
     * Every call goes through the guide-model lookup in gotoXML; the H5 page is reached only as a
     * fallback further down.
     */
    public static void gotoGuideActivity(SmartHomeDeviceType deviceType, Context activity, String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice) {
        gotoXML(deviceType, activity, storeUrl, isSelfDiscovered, iotDevice);
    }

    /**
     * Builds the generic add-device H5 link and attaches a parent device when one exists locally.
     * Example: dependency types "20,30" with a local device "abc" only for type 30 gives link +
     * "&parentId=abc&parentType=30". With no local device for any dependency type, it appends
     * "&parentType=20", the first listed type.
     */
    private static void gotoH5(SmartHomeDeviceType deviceType, Context activity) {
        MyLogger.getLogger("daimin").d("daimin deviceTypeId为 gotoH5");
        int i = 0;
        String[] deviceTypeIdList = getDeviceTypeIds(deviceType);
        String link = getAddDeviceLink(deviceType.getId());
        if (deviceTypeIdList != null && deviceTypeIdList.length > 0) {
            Map<String, String> deviceIds = getDeviceTypeIdMaps(deviceTypeIdList);
            // getDeviceTypeIdMaps never returns null, so only the empty case can occur here;
            // parentType then falls back to the first dependency type.
            if (deviceIds == null || deviceIds.size() == 0) {
                link += "&parentType=" + deviceTypeIdList[0];
            } else {
                int length = deviceTypeIdList.length;
                // The map's keys come from this same list, so the loop stops at the first listed
                // type that has a local device. The else branch is reached only when the map is
                // non-empty, so some entry always matches.
                while (i < length) {
                    String dependencyId = deviceTypeIdList[i];
                    String perentId = deviceIds.get(dependencyId);
                    if (TextUtils.isEmpty(perentId)) {
                        i++;
                    } else {
                        link += "&parentId=" + perentId + "&parentType=" + dependencyId;
                        break;
                    }
                }
            }
        }
        MyLogger.getLogger("daimin").d("link=" + link);
        AndRouter.getInstance().build(IndexWebViewActivity.class).withString("url", link).navigation(activity);

    }

    /**
     * The environment switch picks a fixed base for values 1 to 3; any other value reads the base
     * from the hardware config. An empty result falls back to the default constant. Example:
     * device type 501 gives base + "/?deviceType=501", to which gotoH5 appends parent parameters
     * with "&".
     */
    private static String getAddDeviceLink(int deviceTypeId) {
        String preLink;
        switch (SmartHomeConstant.h5_now_env) {
            case 1:
                preLink = "http://203.0.113.10:1080/ioe/h5/andlink";
                break;
            case 2:
                preLink = "https://platform.iot-portal.example/ioe/h5/andlink";
                break;
            case 3:
                preLink = "http://203.0.113.11:8086/ioe/h5/andlink";
                break;
            default:
                preLink = getKeyValue(SmartHomeConstant.SM_ADD_DEVICE_LINK_KEY);
                break;
        }
        if (TextUtils.isEmpty(preLink)) {
            preLink = SmartHomeConstant.SM_DEFAULT_ADD_DEVICE_LINK;
        }
        return preLink + "/?deviceType=" + deviceTypeId;
    }

    /**
     * Returns null for an empty key, empty hardware config, unparsable JSON or a missing key;
     * callers treat null and empty the same.
     */
    private static String getKeyValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        //获取智能硬件数据
        String config = AppConfigManager.getInstance().getModelJson(AppConfigManager.Module.HARDWARE);
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            JSONObject object = JSONObject.parseObject(config);
            if (object != null && object.containsKey(key)) {
                return object.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The dialog is created only for an Activity context, because a dialog needs a window. The
     * callback repeats the same instanceof check before dismissing, so processDialog is non-null
     * whenever dismiss is called.
     */
    private static void gotoXML(final SmartHomeDeviceType deviceType, final Context activity, final String storeUrl, final boolean isSelfDiscovered, final IotDevice iotDevice) {

        ProcessDialog circleProcessDialog = null;
        if (activity instanceof Activity) {
            circleProcessDialog = new ProcessDialog(activity);
            circleProcessDialog.show();
            circleProcessDialog.setCircleProgressBarProgress(0);
        }
        final ProcessDialog processDialog =circleProcessDialog;

        // The type id is passed as a string. The dialog is handed to the lookup, presumably for
        // progress updates, and the result arrives asynchronously in the listener.
        SmartHomeDeviceManagerXML.getInstance().getGuideModelById(deviceType.getId() + "", processDialog, new GuideModelListener() {
            @Override
            public void getGuideModel(GuideModel model) {
                if (activity instanceof Activity) {
                    processDialog.dismiss();
                }
                // The model may be null here; gotoNativeXMLActivity then falls back to the generic
                // H5 page.
                gotoNativeXMLActivity(model, deviceType, activity, storeUrl, isSelfDiscovered, iotDevice);
            }
        });

    }

    /**
     * Release builds, those whose build type contains "xianshang", use the production guide link;
     * all other builds use the test link.
     */
    public static void gotoDeviceH5(SmartHomeDeviceType deviceType, Context activity, GuideModel model) {
        String link = "";
        if (AppConstant.BUILD_TYPE.contains("xianshang")) {
            link = model.getGuideLink();
        } else {
            link = model.getGuideTestLink();
        }
        // An empty link or the literal "lightapp" means the device has no page of its own, so the
        // generic add-device H5 page is used instead.
        if (!TextUtils.isEmpty(link) && !link.equals("lightapp")) {
            AndRouter.getInstance().build(IndexWebViewActivity.class).withString("url", link).withString("title", "").navigation(activity);
        } else {
            gotoH5(deviceType, activity);
        }
    }

    public static void gotoNativeXMLActivity(GuideModel model, SmartHomeDeviceType deviceType, Context activity, String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice) {
        // Guide type picks the screen. Zigbee has its own flow. Wi-Fi and cable choose between the
        // cloud flow and direct Wi-Fi. Both Andlink3 types always use the Andlink3 flow. Anything
        // else, including H5, opens the device's H5 page.
        if (model != null) {
            switch (model.getGuideType()) {
                case SmartHomeConstant.GUIDE_TYPE_ZIGBEE:
                    MyLogger.getLogger("daimin").d("daimin deviceTypeId为GUIDE_TYPE_ZIGBEE");
                    gotoZigbee(deviceType, model, activity, storeUrl, isSelfDiscovered, iotDevice);
                    break;
                case SmartHomeConstant.GUIDE_TYPE_WIFI:
                case SmartHomeConstant.GUIDE_TYPE_CABLE:
                    // The cloud branch passes the numeric type id to the Andlink3 screen. The
                    // direct-Wi-Fi branch passes the id as a string, plus the type name and store
                    // URL.
                    if(model.isSupportCloud()){
                        AddAndlink3DeviceActivity.startActivity(activity, deviceType.getId(), isSelfDiscovered, iotDevice,model);
                    }else{
                        PublicDirectConnectWifiDeviceGuideActivity.startActivity(activity, deviceType.getId() + "", deviceType.getName(), storeUrl, isSelfDiscovered, iotDevice, model);
                    }
                    break;
                case SmartHomeConstant.GUIDE_TYPE_ANDLINK3_WIRELESS:
                case SmartHomeConstant.GUIDE_TYPE_ANDLINK3_CABLE:
                    AddAndlink3DeviceActivity.startActivity(activity, deviceType.getId(), isSelfDiscovered, iotDevice,model);
                    break;
                case SmartHomeConstant.GUIDE_TYPE_H5:
                    gotoDeviceH5(deviceType,activity,model);
                    break;
                default:
                    gotoDeviceH5(deviceType, activity, model);
                    break;
            }
        } else {
            // A null model means no guide data was returned, so only the generic H5 page can be
            // shown.
            gotoH5(deviceType, activity);
        }
    }

    /**
     * A Zigbee sub-device needs a gateway of one of its dependency types. If any such gateway
     * exists locally, the Zigbee guide opens with their device ids. Otherwise the no-gateway
     * screen gets the raw comma-separated dependency string. With no dependency types at all,
     * nothing is opened.
     */
    public static void gotoZigbee(SmartHomeDeviceType deviceType, GuideModel model, Context context, String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice) {
        String[] deviceTypeIdList = getDeviceTypeIds(deviceType);
        String deviceTypeIdString = getDeviceTypeIdsString(deviceType);
        if (deviceTypeIdList == null || deviceTypeIdList.length == 0) {
            // 没有依赖的设备类型时不跳转
        } else {
            ArrayList<String> deviceTypeIds = getDeviceIds(deviceTypeIdList);
            MyLogger.getLogger("daimin").d("daimin deviceTypeId为deviceType.getId()" + deviceType.getId());

            if (deviceTypeIds != null && deviceTypeIds.size() > 0) {
                MyLogger.getLogger("daimin").d("daimin deviceTypeId为deviceType.getId()");
                XMLZigbeeGuideActivity.startActivity(context, model, 0, deviceTypeIds);
            } else {
                MyLogger.getLogger("daimin").d("daimin deviceTypeId为XMLGuideNoGatewayActivity");
                Intent intent = new Intent(context, XMLGuideNoGatewayActivity.class);
                intent.putExtra("top.device.type.id", deviceTypeIdString);
                intent.putExtra("sub.device.name", deviceType.getName());
                intent.putExtra("storeUrl", storeUrl);
                intent.putExtra("is.self.discovered", isSelfDiscovered);
                intent.putExtra("iot.device", iotDevice);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }



    /**
     * Returns null, not an empty array, when the attribute is missing or empty. Example: "20,30"
     * gives {"20","30"}. Entries are not trimmed.
     */
    public static String[] getDeviceTypeIds(SmartHomeDeviceType deviceType) {
        String[] deviceTypeIdList = null;
        MyLogger.getLogger("manager").d("daimin deviceTypeId为 getDeviceTypeIds");

        String dependencyDeviceTypes = findValueByKeyInAttribute(deviceType, "dependencyDeviceTypes");
        if (!TextUtils.isEmpty(dependencyDeviceTypes)) {
            deviceTypeIdList = dependencyDeviceTypes.split(",");
        }

        return deviceTypeIdList;
    }

    /**
     * Returns the raw attribute, an empty string when absent, for screens that take the whole
     * comma-separated list.
     */
    public static String getDeviceTypeIdsString(SmartHomeDeviceType deviceType) {
        MyLogger.getLogger("manager").d("daimin deviceTypeId为 getDeviceTypeIds");

        String dependencyDeviceTypes = findValueByKeyInAttribute(deviceType, "dependencyDeviceTypes");
        return dependencyDeviceTypes;
    }

    /**
     * Entries are parsed with Integer.parseInt, so each must be a plain integer or a
     * NumberFormatException is thrown. Types with no local device are skipped, so the result keeps
     * list order, may be shorter than the input, and is never null.
     */
    public static ArrayList<String> getDeviceIds(String[] deviceTypeIdList) {
        ArrayList<String> deviceTypeIds = new ArrayList<>();

        if (deviceTypeIdList != null) {

            for (String dependencyId : deviceTypeIdList) {//按设备类型id查询本地设备  返回设备id列表
                String deviceId = SmGuideHelper.getInstance().getDeviceIdByDeviceTypeId(Integer.parseInt(dependencyId));
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceTypeIds.add(deviceId);
                }

            }
        }
        return deviceTypeIds;
    }

    /**
     * Same lookup as getDeviceIds but keyed by dependency type. A duplicated type keeps one entry,
     * and types without a local device are left out.
     */
    public static Map<String, String> getDeviceTypeIdMaps(String[] deviceTypeIdList) {
        Map<String, String> deviceTypeIds = new HashMap<String, String>();

        if (deviceTypeIdList != null) {

            for (String dependencyId : deviceTypeIdList) {//按设备类型id查询本地设备  返回设备类型id到设备id的映射
                String deviceId = SmGuideHelper.getInstance().getDeviceIdByDeviceTypeId(Integer.parseInt(dependencyId));
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceTypeIds.put(dependencyId, deviceId);
                }

            }
        }
        return deviceTypeIds;
    }

    /**
     * Returns an empty string, never null, when the device type, its attribute map or the
     * attribute is missing.
     */
    public static String findValueByKeyInAttribute(SmartHomeDeviceType deviceType, String key) {
        String tag = "";
        if ((deviceType != null) && (deviceType.getAttributeMap() != null)) {
            SmartHomeDeviceType.Attribute attribute = deviceType.getAttributeMap().get(key);
            if (attribute != null) {
                tag = attribute.getValue();
            }
        }
        MyLogger.getLogger("manager").d("daimin deviceTypeId为" + key + "=" + tag);
        return tag;
    }



    /**
     * Linear scan that returns the first page whose page type equals the name exactly, or null if
     * none matches or the model has no page list.
     */
    public static GuidePage findGuidePageByName(@NonNull GuideModel model, @NonNull String guidePageName) {
        if (model != null && model.getPageList() != null) {
            for (GuidePage page : model.getPageList()) {
                if (page.getPageType() != null && page.getPageType().equals(guidePageName)) {
                    return page;
                }
            }
        }
        return null;
    }
}
