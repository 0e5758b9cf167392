/*
 * Static helpers that classify smart-home device types and build or read their control parameters.
 * Most of them look up a DeviceModel for a type id through
 * SmartHomeDeviceManager.getDeviceInfoById. The category checks first compare the resolved
 * SmartHomeConstant.DeviceType enum, then fall back to the attributes of a SmartHomeDeviceType
 * from SmartHomeDeviceTypeManager2. That fallback needs a category code inside cmccAppCategory and
 * a non-empty accessType other than "2". Other helpers map type ids to instant-control keys and
 * values, turn a reported value back into an on/off state, and produce the status texts for
 * connection and for power or protection state.
 */
package com.evrerel.universalapp.smarthome.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.sdk.model.Param;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.GotoGuideActivityManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.Property;
import com.evrerel.universalapp.smarthome.http.model.listener.DeviceModelListener;
import com.evrerel.universalapp.smarthome.http.model.listener.GetDeviceTypeListener;
import com.evrerel.universalapp.util.MyLogger;

import java.util.List;

public class SmartHomeDeviceUtil {

    private static final String TAG = "SmartHomeDeviceUtil";


    /**
     * 获取设备类型
     * @param deviceTypeId 设备类型ID
     * @param listener 回调监听
     */
    public static void getDeviceType(int deviceTypeId,final GetDeviceTypeListener listener){
        // The listener is called from the manager's callback rather than before this method
        // returns. When the model is null or its type string is empty, it receives TYPE_UNKNOWN
        // and FACTORY_UNKNOWN instead of nulls.
        SmartHomeDeviceManager.getInstance().getDeviceInfoById(String.valueOf(deviceTypeId), new DeviceModelListener() {
            @Override
            public void getDeviceModel(DeviceModel model) {
                if(model!=null && TextUtils.isEmpty(model.getDeviceType())==false){
                    MyLogger.getLogger("smarthomeutil").e("daimin devicetype not null");
                    // The type string, and the factory string unless it is empty, must match enum
                    // constant names exactly, or valueOf throws IllegalArgumentException.
                    listener.getDeviceType(SmartHomeConstant.DeviceType.valueOf(model.getDeviceType()),
                            TextUtils.isEmpty(model.getDeviceFactorty()) ? SmartHomeConstant.DeviceFactory.FACTORY_UNKNOWN
                                    : SmartHomeConstant.DeviceFactory.valueOf(model.getDeviceFactorty()));
                }else{
                    listener.getDeviceType(SmartHomeConstant.DeviceType.TYPE_UNKNOWN, SmartHomeConstant.DeviceFactory.FACTORY_UNKNOWN);
                }
            }
        });
    }

    /**
     * @param deviceTypeId
     * @return
     */
    public static SmartHomeConstant.DeviceType getDeviceType(int deviceTypeId) {
        // This synchronous lookup is the one used by the category checks below. A missing model or
        // empty type string gives TYPE_UNKNOWN. A non-empty string that is not an enum constant
        // name makes valueOf throw IllegalArgumentException, which reaches callers such as
        // SmGuideHelper.hasGateway.
        DeviceModel device = SmartHomeDeviceManager.getInstance().getDeviceInfoById(String.valueOf(deviceTypeId));
        if (device != null && !TextUtils.isEmpty(device.getDeviceType())) {
            return SmartHomeConstant.DeviceType.valueOf(device.getDeviceType());
        }
        return SmartHomeConstant.DeviceType.TYPE_UNKNOWN;
    }

    /**
     * 判断是否是安防设备
     *
     * @param deviceTypeId
     * @return
     */
    public static boolean isAnFangDevice(int deviceTypeId) {
        SmartHomeConstant.DeviceType deviceType = SmartHomeDeviceUtil.getDeviceType(deviceTypeId);
        // Five sensor types match directly. Any other type goes to the attribute rule:
        // cmccAppCategory must contain one of the listed codes, and accessType must be set and not
        // "2". For example, category "001003" with accessType "1" is true, but the same category
        // with accessType "2" or none is false.
        if (deviceType == SmartHomeConstant.DeviceType.TYPE_GAS_SENSOR
                || deviceType == SmartHomeConstant.DeviceType.TYPE_WATER_SENSOR
                || deviceType == SmartHomeConstant.DeviceType.TYPE_SMOKE_SENSOR
                || deviceType == SmartHomeConstant.DeviceType.TYPE_DOOR_WINDOW_SENSOR
                || deviceType == SmartHomeConstant.DeviceType.TYPE_INFRARED_SENSOR) {
            return true;
        } else {
            SmartHomeDeviceType data = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(deviceTypeId);
            if (data != null) {
                String cmccAppCategory = GotoGuideActivityManager.findValueByKeyInAttribute(data, "cmccAppCategory");
                String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(data, "accessType");
                // contains is a substring test, so a category value holding several codes matches
                // when any listed code appears in it.
                if (!TextUtils.isEmpty(cmccAppCategory) && (cmccAppCategory.contains("001002") ||
                        cmccAppCategory.contains("001003") || cmccAppCategory.contains("001004") ||
                        cmccAppCategory.contains("001005") || cmccAppCategory.contains("001006"))) {//安防的设备类型
                    if (!TextUtils.isEmpty(accessType) && !"2".equals(accessType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isMuitiSwitchDevice(int deviceTypeId) {
        SmartHomeConstant.DeviceType deviceType = SmartHomeDeviceUtil.getDeviceType(deviceTypeId);
        // Power strips and multi-switches match through the enum. Other types need "002008" in
        // cmccAppCategory and an accessType that is set and not "2".
        if (deviceType == SmartHomeConstant.DeviceType.TYPE_POWER_STRIP || deviceType == SmartHomeConstant.DeviceType.TYPE_MULTI_SWITCH) {
            return true;
        } else {
            SmartHomeDeviceType data = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(deviceTypeId);
            if (data != null) {
                String cmccAppCategory = GotoGuideActivityManager.findValueByKeyInAttribute(data, "cmccAppCategory");
                String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(data, "accessType");
                if (!TextUtils.isEmpty(cmccAppCategory) && (cmccAppCategory.contains("002008"))) {
                    if (!TextUtils.isEmpty(accessType) && !"2".equals(accessType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 是否是PM2.5设备判断
     *
     * @param deviceTypeId
     * @return
     */
    public static boolean isPMDevice(int deviceTypeId) {
        SmartHomeConstant.DeviceType deviceType = SmartHomeDeviceUtil.getDeviceType(deviceTypeId);
        // Same two-step rule as the checks above, with TYPE_PM as the enum match and "006004" as
        // the category code.
        if (deviceType == SmartHomeConstant.DeviceType.TYPE_PM) {
            return true;
        } else {
            SmartHomeDeviceType data = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(deviceTypeId);
            if (data != null) {
                String cmccAppCategory = GotoGuideActivityManager.findValueByKeyInAttribute(data, "cmccAppCategory");
                String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(data, "accessType");
                if (!TextUtils.isEmpty(cmccAppCategory) && (cmccAppCategory.contains("006004"))) {//PM2.5传感器
                    if (!TextUtils.isEmpty(accessType) && !"2".equals(accessType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否是温湿度设备判断
     *
     * @param deviceTypeId
     * @return
     */
    public static boolean isTHDevice(int deviceTypeId) {
        SmartHomeConstant.DeviceType deviceType = SmartHomeDeviceUtil.getDeviceType(deviceTypeId);
        // Same two-step rule, with TYPE_TEMPERATURE_HUMIDITY_SENSOR as the enum match and "006002"
        // as the category code.
        if (deviceType == SmartHomeConstant.DeviceType.TYPE_TEMPERATURE_HUMIDITY_SENSOR) {
            return true;
        } else {
            SmartHomeDeviceType data = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(deviceTypeId);
            if (data != null) {
                String cmccAppCategory = GotoGuideActivityManager.findValueByKeyInAttribute(data, "cmccAppCategory");
                String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(data, "accessType");
                if (!TextUtils.isEmpty(cmccAppCategory) && (cmccAppCategory.contains("006002"))) {//温湿度传感器
                    if (!TextUtils.isEmpty(accessType) && !"2".equals(accessType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 根据设备类型id获取设备厂商
     *
     * @param deviceTypeId
     * @return
     */
    public static SmartHomeConstant.DeviceFactory getDeviceFactory(int deviceTypeId) {
        // Follows getDeviceType, but on the factory string: empty or missing gives
        // FACTORY_UNKNOWN, and a name that is not an enum constant makes valueOf throw.
        DeviceModel device = SmartHomeDeviceManager.getInstance().getDeviceInfoById(String.valueOf(deviceTypeId));
        if (device != null && !TextUtils.isEmpty(device.getDeviceFactorty())) {
            return SmartHomeConstant.DeviceFactory.valueOf(device.getDeviceFactorty());
        }
        return SmartHomeConstant.DeviceFactory.FACTORY_UNKNOWN;
    }

    /**
     * 获取设备名称
     *
     * @param deviceTypeId
     * @return
     */
    public static String getDeviceTypeName(int deviceTypeId) {
        DeviceModel device = SmartHomeDeviceManager.getInstance().getDeviceInfoById(String.valueOf(deviceTypeId));
        // A fixed placeholder name replaces a missing model or an empty name, so the result is
        // never null or empty.
        if (device != null && !TextUtils.isEmpty(device.getDeviceName())) {
            return device.getDeviceName();
        }
        return "未知设备";
    }

    /**
     * 判断该类型的设备是否是父设备
     *
     * @param deviceTypeId
     * @return
     */
    public static boolean isParentDevice(int deviceTypeId) {
        // Type ids in this fixed list count as parents without any lookup.
        if (deviceTypeId == 10074 ||
                deviceTypeId == 20101 ||
                deviceTypeId == 20102 ||
                deviceTypeId == 20122 ||
                deviceTypeId == 12001 ||
                deviceTypeId == 30187 ||
                deviceTypeId == 20801 ||
                deviceTypeId == 30513 ||
                deviceTypeId == 30138 ||
                deviceTypeId == 30129 ||
                deviceTypeId == 30299 ||
                deviceTypeId == 30417 ||
                deviceTypeId == 21118 ||
                deviceTypeId == 21101) {
            return true;
        } else {
            boolean isParentDevice = false;
            SmartHomeDeviceType data = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(deviceTypeId,false);
            if (data != null) {
                String cmccAppCategory = GotoGuideActivityManager.findValueByKeyInAttribute(data, "cmccAppCategory");
                String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(data, "accessType");
                // A category containing "002005" is a parent only when accessType is set and not
                // "2". A type with that category but a failing accessType returns false without
                // the DeviceModel fallback. Any other category, or no type definition at all,
                // defers to DeviceModel.isParent().
                if (!TextUtils.isEmpty(cmccAppCategory) && (cmccAppCategory.contains("002005"))) {//安防网关
                    if (!TextUtils.isEmpty(accessType) && !"2".equals(accessType)) {
                        isParentDevice = true;
                        MyLogger.getLogger("SmartHomeDeviceUtil").d("daimin isparent=true");
                    }
                }else{
                    DeviceModel model=SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
                    if(model!=null && model.isParent()){
                        isParentDevice=true;
                    }
                }
            }else{
                DeviceModel model=SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
                if(model!=null && model.isParent()){
                    isParentDevice=true;
                }
            }
            return isParentDevice;
        }
    }

    public static SmartHomeDevice findById(List<SmartHomeDevice> list, String mDiviceId) {
        // A null id returns null before the list is read. The list itself must be non-null. The
        // first device with an equal id wins, so later duplicates are never returned.
        if (mDiviceId == null) {
            return null;
        }

        for (SmartHomeDevice device : list) {
            if (mDiviceId.equals(device.getId())) {
                return device;
            }
        }
        return null;
    }

    public static boolean isTopDevice(@NonNull SmartHomeDevice device) {
        // A device with a null or empty proxy id is top-level; a device reached through a proxy is
        // not.
        return TextUtils.isEmpty(device.getProxyId());
    }

    public static boolean isInfraredDevice(@NonNull SmartHomeDevice device){
        // Only these two type ids count; no model is consulted.
        return (device.getDeviceTypeId() == 21602)
               || (device.getDeviceTypeId() == 21603);
    }

    /**
     * 根据设备类型判断是否是顶级设备且有子设备
     *
     * @param device
     * @return boolean
     */
    public static boolean isTopDeviceWithSubDevices(@NonNull SmartHomeDevice device) {
        int deviceTypeId = device.getDeviceTypeId();
        boolean isTopDeviceWithSubDevices = false;
        for (int id : SmartHomeConstant.TOP_DEVICES_WITH_SUB_DEVICES) {
            if (deviceTypeId == id) {
                isTopDeviceWithSubDevices = true;
                break;
            }
        }

        // Both conditions must hold: the type id is in
        // SmartHomeConstant.TOP_DEVICES_WITH_SUB_DEVICES, and the device has no proxy id. A device
        // of a listed type behind a proxy returns false.
        return isTopDevice(device) && isTopDeviceWithSubDevices;
    }

    /**
     * 根据设备类型ID获取设备类型
     *
     * @param deviceType
     * @return
     */
    public static String getHuaWeiDevice(int deviceType) {
        String value = "";
        // Returns the model's type string as is, without enum conversion, so an unknown name
        // cannot throw here. The result is empty when no model exists.
        DeviceModel device = SmartHomeDeviceManager.getInstance().getDeviceInfoById(String.valueOf(deviceType));
        if (device != null) {
            value = device.getDeviceType();
        }
        return value;
    }

    /**
     * 根据设备类型获取设备名称
     *
     * @param mDeviceTypeId
     * @return
     */
    public static String getDeviceNameByTypeId(int mDeviceTypeId) {
        // Empty string when no model exists. Otherwise the model's name is returned as is, with no
        // placeholder as in getDeviceTypeName.
        DeviceModel deviceModel = SmartHomeDeviceManager.getInstance().getDeviceInfoById(mDeviceTypeId);
        if (deviceModel != null) {
            return deviceModel.getDeviceName();
        }
        return "";
    }

    public static String getInstantControlParaName(int deviceTypeId) {
        DeviceModel deviceModel = SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
        // Returns null, not an empty string, when either the model or its instant-control property
        // is missing.
        Property instantControlProperty = deviceModel == null ? null : deviceModel.getDeviceInstantControlProperty();
        if (instantControlProperty != null) {
            return instantControlProperty.getName();
        } else {
            return null;
        }
    }

    /**
     * 生成布防状态参数
     * @param bulu
     * @return
     */
    public static Param generateProtectionStatusParam(boolean bulu){
        // Fixed key with "1" for true and "0" for false. Unlike generateInstantControlParam, no
        // model lookup is needed.
        String key = "protectionStatus";
        String value = bulu ? "1" : "0";
        return new Param(key,value);
    }

    public static Param generateInstantControlParam(int deviceTypeId, boolean on) {
        // The key comes from the model, and the instant-protect property is preferred over the
        // instant-switch one. A null result means there is no model or neither property exists.
        // The value is then chosen by type id; for example, 20216 with on false yields the key
        // with "2".
        DeviceModel deviceModel = SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
        if (deviceModel ==null) {
            return null;
        }
        Property instantProtectProperty = deviceModel.getDeviceInstantProtectProperty();
        Property instantSwitchProperty = deviceModel.getDeviceInstantSwitchProperty();
        String value = "";
        String key;
        if (instantProtectProperty != null) {//布撤防或者告警
            key = instantProtectProperty.getName();
        }else if (instantSwitchProperty != null) {//开关量
            key = instantSwitchProperty.getName();
        } else {
            return null;
        }

        Param param ;
        // Cases 30129, 10076, 20102, 30568, 30203, 30368 and 30513 build the same two-argument
        // "1"/"0" Param as default. Cases 10082, 30223, 30232 and 30310 use the three-argument
        // Param with "0" in the middle.
        switch (deviceTypeId) {

            case 30129:
            case 10076:
            case 20102:
                value = on ? "1" : "0";
                param = new Param(key, value);
                break;
            case 10082:

                value = on ? "1" : "0";
                param = new Param(key, "0", value);
                break;
            case 30568:
            case 30203:
                value = on ? "1" : "0";
                param = new Param(key, value);
                break;
            case 20216:

                value = on ? "1" : "2";
                param = new Param(key, value);
                break;
            case 30223:
            case 30232:
            case 30310:
                value = on ? "1" : "0";
                param = new Param(key, "0", value);
                break;
            case 30368:

                value = on ? "1" : "0";
                param = new Param(key, value);
                break;
            case 30513:
                value = on ? "1" : "0";
                param = new Param(key, value);
                break;
            case 30396:
                // getDevicePowerStatusByParameter reads this form back: "0xff000000" parses to a
                // positive number, so it counts as on.
                value = on ? "0xff000000" : "0x00000000";
                param = new Param(key, value);
                break;
            default:
                value = on ? "1" : "0";
                param = new Param(key, value);
        }
        return param;
    }

    /**
     * The key argument is not used; only the type id and value decide. For most types the state is
     * on only when the value is exactly "1", so null, "true" or "01" count as off.
     */
    public static boolean getDevicePowerStatusByParameter(int deviceTypeId, String key, String value) {
        boolean isOpen;// 是否已经开启
        switch (deviceTypeId){
            case 30203:
                    isOpen = "1".equals(value);
                break;
            case 30396:
                //暂时处理颜色灯的亮度值
                try{
                    long i;
                    if(!TextUtils.isEmpty(value) && value.contains("0x")) {
                        i = Long.parseLong(value.replace("0x", ""), 16);
                    } else {
                        i = Long.parseLong(value, 10);
                    }
                    isOpen = i > 0L;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, including a null value or text such as "on", falls back to
                    // a string test. Empty text and the three listed zero forms are off, and any
                    // other text is on.
                    isOpen = !TextUtils.isEmpty(value)
                            && !"0x00000000".equals(value)
                            && !"00000000".equals(value)
                            && !"0".equals(value);
                }

                break;
            default:
                isOpen = "1".equals(value);
        }

        return isOpen;
    }


    public static String getConnectText(boolean connected) {
        // Plain online/offline text with no per-type cases; the two-argument overload below adds
        // them.
        return connected ? "在线" : "离线";
    }

    public static String getDeviceStatus(String key, boolean isOpen) {
        // Only the exact key "protectionStatus" gets armed/disarmed wording. Every other key is
        // worded as a switch.
        if ("protectionStatus".equals(key)) {
            return isOpen ? "布防" : "撤防";
        } else {
            return isOpen ? "已开启" : "已关闭";
        }
    }

    public static boolean isDeviceCanInstantSwitch(int deviceTypeId) {
        // True only when a model exists and it defines an instant-switch property.
        DeviceModel deviceModel = SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
        if (deviceModel ==null) {
            return false;
        }

        Property instantProtectProperty = deviceModel == null ? null : deviceModel.getDeviceInstantSwitchProperty();
        if (instantProtectProperty != null) {
            return true;//有开关量
        } else {
            return false;
        }
    }
    public static boolean isDeviceCanInstantProtect(int deviceTypeId) {
        // Same test, but on the instant-protect property, which generateInstantControlParam
        // prefers when choosing its key.
        DeviceModel deviceModel = SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
        if (deviceModel ==null) {
            return false;
        }
        Property instantProtectProperty = deviceModel == null ? null : deviceModel.getDeviceInstantProtectProperty();
        if (instantProtectProperty != null) {
            return true;//有安防属性
        } else {
            return false;
        }

    }
    
    public static boolean isCanSetProtectionDevice(int deviceTypeId){
        // Checks for a property named exactly "protectionStatus", the key
        // generateProtectionStatusParam uses. This is not the instant-protect property tested by
        // isDeviceCanInstantProtect.
        DeviceModel deviceModel = SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
        if (deviceModel ==null) {
            return false;
        }
         return deviceModel.isPropertyExist("protectionStatus");
    }


    public static String getConnectText(boolean connect,int deviceTypeId) {
        String connectText;
        // Seven listed type ids show an empty connection text. Three always show a fixed
        // network-configured label, whatever connect is. Every other id uses the same
        // online/offline text as the one-argument overload.
        switch (deviceTypeId) {
            case 11002:
            case 11003:
            case 30584:
            case 21303:
            case 21306:
            case 11004:
            case 31123:
                connectText = "";
                break;
            case 20501:
            case 30624:
            case 30603:
                connectText = "已配网";
                break;

            default:
                connectText = connect ? "在线" : "离线";
                break;
        }
        return connectText;
    }


}
