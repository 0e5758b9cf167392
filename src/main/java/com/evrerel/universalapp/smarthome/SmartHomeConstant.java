/*
 * Gathers the string keys, numeric codes and enums shared by the smart-home module: server
 * settings taken from AppConstant, attribute and argument names, navigation and guide-type codes,
 * AndLink connection result codes with their Chinese messages, and int ids of single device
 * models. DeviceType and DeviceFactory list device categories and makers, and SmartHomeDeviceType
 * maps its id to a DeviceType and tests TAG_CLOUD_NAME with TAG_AND_LINK to spot AndLink devices.
 * Most members are final, but several statics, such as h5_now_env, SM_ANDLINK_DEFAULT_TIME_LIMIT
 * and the H5 error codes, are plain mutable fields.
 */
package com.evrerel.universalapp.smarthome;

import com.evrerel.universalapp.base.AppConstant;

public class SmartHomeConstant {

    /**
     * These three are read from AppConstant, so the server address and port are changed there
     * rather than here.
     */
    public static final String SERVER_DOMAIN = AppConstant.PEOPER_POWER_SERVER;
    public static final String SERVER_PORT = AppConstant.PEOPER_POWER_PORT;
    public static final String STATIC_PREFIX = AppConstant.PEOPLE_POWER_STATIC_PREFIX;

    public static final String TAG_API_KEY = "API_KEY";
    /**
     * SmartHomeDeviceType.isAndLinkDevice compares cloudName and AndLink ignoring case;
     * TAG_CLOUD_NAME_VALUE is a separate value that the check does not use.
     */
    public static final String TAG_CLOUD_NAME = "cloudName";
    public static final String TAG_CLOUD_NAME_VALUE = "CMCC";
    public static final String TAG_AND_LINK = "AndLink";
    public static final String TAG_PARAM = "param";
    public static final String KEY_HOT_DEVICE_TYPES = "hotDeviceTypes";
    public static final String KEY_BRANDS = "brands";
    /**
     * As a double this cannot tell 2.1 from 2.10, since both parse to the same number.
     */
    public static final double ANDLINK_UPDATE_VERSION = 2.1;
    public static final String ACCESS_TYPE = "accessType";

    public static final String ADD_DEVICE_PARAM = "/ioe/h5/andlink";

    /**
     * Ends with a slash so a segment appended directly forms a sub-path; "/ioe/h5/" plus "andlink"
     * gives exactly ADD_DEVICE_PARAM.
     */
    public static final String CONTROL_DEVICE_PARAM = "/ioe/h5/";
    public static final String TAG_PROPERTIES = "properties";
    public static final String TAG_PARAMETERS = "parameters";

    /**
     * ARG_DEVICE_ID is the same "device.id" string as
     * SmartHomeModuleInterface.VALUE_TAG_DEVICE_ID, so a value stored under one is found under the
     * other. ARG_GUIDE_MODEL uses an underscore instead of dots and must be spelled as is.
     */
    public static final String ARG_DEVICE_TYPE_ICON = "device.type.icon";
    public static final String ARG_DEVICE_TYPE_ID = "device.type.id";
    public static final String ARG_DEVICE_TYPE_NAME = "device.type.name";
    public static final String ARG_DEVICE_ID = "device.id";
    public static final String ARG_DEVICE_NAME = "device.name";
    public static final String ARG_MAX_NAME_LENGTH = "max.name.length";
    public static final String ARG_FAILED_TYPE = "failed.type";
    public static final String ARG_GUIDE_MODEL = "guide_model";

    /**
     * Read as bits, 0x05 equals GOTO_BY_XML | GOTO_BY_NATIVE and 0x06 equals GOTO_BY_XML |
     * GOTO_BY_H5, so a bitwise test for GOTO_BY_XML also matches both light variants.
     */
    public static final int GOTO_BY_NATIVE = 0x01;
    public static final int GOTO_BY_H5 = 0x02;
    public static final int GOTO_BY_XML = 0x04;
    public static final int GOTO_BY_LIGHT_XML = 0x05;
    public static final int GOTO_BY_H5_LIGHT_XML = 0x06;

    /**
     * All six share the "connect.device." prefix and differ only in the suffix, so they have to be
     * matched as whole strings.
     */
    public static final String CONNECT_DEVICE_RESULT_TYPE_COUNTDOWN = "connect.device.countdown";
    public static final String CONNECT_DEVICE_RESULT_TYPE_SUCCESS = "connect.device.success";
    public static final String CONNECT_DEVICE_RESULT_TYPE_ALREADY_BOUND = "connect.device.already.bound";
    public static final String CONNECT_DEVICE_RESULT_TYPE_BIND_FAILED = "connect.device.bind.failed";
    public static final String CONNECT_DEVICE_RESULT_TYPE_BIND_SUCCESS = "connect.device.bind.success";
    public static final String CONNECT_DEVICE_RESULT_TYPE_FAILED = "connect.device.failed";

    /**
     * A /24 mask, which leaves the last octet for hosts.
     */
    public static final String DEFAULT_NETMASK = "255.255.255.0";

    public static final String DEVICE_CATEGORY = "cmccAppCategory";

    public static final String TAG_DEPENDENCY_DEVICE_TYPE_ID = "dependencyDeviceTypes";

    /**
     * Sentinel -1 for a device placed in no room.
     */
    public static final int NO_ROOM = -1;

    /**
     * The guide-type values are not contiguous (1, 2, 3, 7, 8, 10), so they have to be matched
     * exactly rather than treated as a range.
     */
    public static final int GUIDE_TYPE_ZIGBEE = 1;

    public static final int GUIDE_TYPE_WIFI = 2;

    public static final int GUIDE_TYPE_CABLE = 3;

    public static final int GUIDE_TYPE_ANDLINK3_WIRELESS = 7;

    public static final int GUIDE_TYPE_ANDLINK3_CABLE = 8;

    public static final int GUIDE_TYPE_H5 = 10;

    public static final String PROTECTION_STATUS = "protectionStatus";

    public static final String DATA_TAG_ADD_SENSOR = "permitJoining";

    /**
     * TYPE_UNKNOWN comes first, with ordinal 0. Inserting a constant mid-list shifts the ordinal
     * of every later one, while lookups by name or identity are unaffected.
     */
    public enum DeviceType {
        TYPE_UNKNOWN,
        TYPE_HEMU_CAMERA,
        TYPE_SIREN,
        TYPE_GAS_SENSOR,
        TYPE_INFRARED_SENSOR,
        TYPE_DOOR_WINDOW_SENSOR,
        TYPE_SMOKE_SENSOR,
        TYPE_WATER_SENSOR,
        TYPE_AIR_SENSOR,
        TYPE_TABLE_LAMP,

        /**
         * 南京物联彩光灯
         */
        TYPE_COLORFUL_LIGHT,

        /**
         * 南京物联迷你网关
         */
        TYPE_MINI_GATEWAY,
        TYPE_TEMPERATURE_HUMIDITY_SENSOR,
        TYPE_POWER_SOCKET,
        TYPE_POWER_STRIP,

        /**
         * 体重秤
         */
        TYPE_WEIGHT_MACHINE,

        /**
         * 紧急救护按钮
         */
        TYPE_EMERGENCY_BUTTON,

        /**
         * 孝慧眼SOS按钮
         */
        TYPE_XHY_EMERGENCY_BUTTON,

        /**
         * 智能门锁
         */
        TYPE_LOCK,

        /**
         * 血压仪
         */
        TYPE_BLOODPRESS,

        /**
         * 血氧仪
         */
        TYPE_BLOODOXY,
        /**
         * 汽车OBD
         */
        TYPE_TRANSPONDER,

        /**
         * 空气净化器
         */
        TYPE_AIR_CLEANER,

        /**
         * 净水器
         */
        TYPE_WATER_PURIFIER,

        /**
         * 智能电饭煲
         */
        TYPE_COOKER,

        /**
         * 空调伴侣
         */
        TYPE_AIR_CONDITIONER_PARTNER,

        /**
         * 可视门铃
         */
        TYPE_DOORBELL,

        /**
         * 梦ONE
         */
        TYPE_HAND,

        /**
         * PM2.5传感器
         */
        TYPE_PM,

        /**
         * 福保插座
         */
        TYPE_JD_SOCKET,

        /**
         * 海尔幻影WiFi
         */
        TYPE_CLEANING_ROBOT,

        /**
         * 海尔智能门锁连接器
         */
        TYPE_LOCK_CONNECTOR,

        /**
         * 和目网关
         */
        TYPE_HEMU_GATEWAY,

        /**
         * 中科RS-C21 Zigbee网关
         */
        TYPE_RSD_GATEWAY,

        /**
         * 中兴Zigbee网关
         */
        TYPE_ZTE_GATEWAY,

        /**
         * 中磊Zigbee网关
         */
        TYPE_ZHONGLEI_GATEWAY,

        /**
         * 江苏铁通 Zigbee 网关
         */
        TYPE_JIANGSUTIETONG_GATEWAY,

        /**
         * 海信Zigbee网关
         */
        TYPE_HAIXIN_GATEWAY,

        /**
         * 禾睿网关
         */
        TYPE_HONYAR_GATEWAY,
        /**
         * 海尔智能无线开关
         */
        TYPE_WIRELESS_SWITCH,
        /**
         * 多键开关
         */
        TYPE_MULTI_SWITCH,

        TYPE_AI_ROBOT,
        /**
         * TYPE_CURTAIN 包括 开合窗帘和百叶窗
         */
        TYPE_CURTAIN,
        TYPE_SWITCHBOARD,
        TYPE_BLOOD_GLUCOSE,

        /**
         * 音响
         */
        TYPE_SPEAKER,

        /**
         * "孝心云"数字地板
         */
        TYPE_XHY_GATEWAY,

        /**
         * 小米网关
         */
        TYPE_XM_GATE_WAY,

        /**
         * 热水器
         */
        TYPE_WATER_HEATER,

        /**
         * 壁挂式中央空调
         */
        TYPE_AIR_CONDITIONER,

        /**
         * 落地式中央空调
         */
        TYPE_FLOOR_AIR_CONDITIONER,

        /**
         * 康佳空调
         */
        TYPE_KANGJIA_AIR_CONDITIONER,

        /**
         * 海信空调
         */
        TYPE_HAIXIN_AIR_CONDITIONER,
        TYPE_REFRIGERATOR,

        TYPE_NAS,

        TYPE_FENGHUO_GATEWAY,

        TYPE_LIFESMART_GATEWAY,

        TYPE_COLORFUL_LIGHT_SLICE,

        TYPE_WIFI_SOCKET,
        TYPE_LIGHT_BULB,
        /**
         * 防摔检测
         */
        TYPE_TUMBLE_SENSOR,
        TYPE_PM_TEMPERATURE_HUMIDITY_SENSOR,
        TYPE_CMCCTIETONG_GATEWAY,
        TYPE_HEMU_CATEYE,
        /**
         * 6合一传感器
         */
        TYPE_HK_NSA


    }

    /**
     * FACTORY_UNKNOWN is last, currently at ordinal 31, so adding a maker before it raises that
     * ordinal.
     */
    public enum DeviceFactory {
        FACTORY_CHANG_HONG,
        FACTORY_NJWULIAN,
        FACTORY_NJWULIAN_BD,
        FACTORY_HEMU,
        FACTORY_CMCC_WULIAN,
        FACTORY_JD,
        FACTORY_XIAOMI,
        FACTORY_HAIER,
        FACTORY_ROYALSTAR,
        FACTORY_HUAWEI,
        ZHEJIANG,
        FACTORY_LIFESENSE,
        /**
         * 洛克 智能音箱
         */
        FACTORY_ROKID,

        FACTORY_ZTE,

        FACTORY_CMHI_HEALTH,

        FACTORY_XHY,

        FACTORY_BROADLINK,

        FACTORY_HONYAR,

        FACTORY_TIETONG,

        /**
         * 江苏铁通
         */
        FACTORY_JIANGSUTIETONG,

        /**
         * 康佳电视
         */
        FACTORY_KONKA,

        FACTORY_FIBER_HOME,
        FACTORY_LIFESMART,
        FACTORY_YOUPIN,
        /**
         * 健康监测
         */
        FACTORY_HAOLUOWEI,
        FACTORY_ZHONGLEI,
        FACTORY_XIAOBEI,
        /**
         * 海信
         */
        FACTORY_HAIXIN,
        FACTORY_HIKVISION,
        FACTORY_HENGKUN,
        FACTORY_MIHU_HOME,
        FACTORY_UNKNOWN
    }

    public static final String TAG_DEVICE_PLACE = "device-place";

    /**
     * LIGHT_APP_FLAG below is this value with a leading underscore.
     */
    public static final String H5_LIGHT_APP = "lightapp";

    /**
     * H5 更新校验的标签
     */
    public static final String LIGHT_APP_FLAG = "_lightapp";

    /**
     * Ids of single device models, stored as plain ints; TOP_DEVICES_WITH_SUB_DEVICES further down
     * collects several of them.
     */
    public static final int HY_ROUTER = 30103;
    /**
     * 小米蓝牙网关
     */
    public static final int XM_GATE_WAY = 20416;

    /**
     * 禾睿
     */
    /*智能插座带两口USB（白色）*/
    public final static int HONYAR_SMART_POWER_STRIP_WITH_WIFI_AND_USB = 30232;
    /**
     * 禾睿
     */
    /*智能插座*/
    public final static int HONYAR_SMART_POWER_STRIP_WITH_WIFI = 30223;

    /**
     * 智能插座
     */
    public final static int CMCC_XIAOBEI = 30584;

    public final static int HEALTH_ASSISTANT_SPEAKER_06 = 11002;

    public final static int HEALTH_ASSISTANT_SPEAKER_07 = 11003;

    /**
     * 和目网关
     */
    public static final int HEMU_GATEWAY_1 = 20101;
    public static final int HEMU_GATEWAY_2 = 20102;
    /**
     * Same value as HEMU_C21_2, so an equality test against either matches the same id, and the
     * two cannot both be case labels in one switch.
     */
    public static final int HEMU_GATEWAY_3 = 20122;
    /**
     * 和目 C21二代
     */
    public static final int HEMU_C21_2 = 20122;

    /**
     * 迷你网关
     */
    public static final int NJWL_MINI_GATEWAY = 10074;

    /**
     * 彩光灯
     */
    public static final int NJWL_GCOLORFUL_LIGHT = 10082;

    /**
     * 话机
     */
    public static final int CH_SIREN = 10072;

    /**
     * RSD RS-C21(v2.0)
     */
    public static final int RSD_GATE_WAY = 12001;

    /**
     * 海尔幻影WiFi
     */
    public static final int HAIER_CLEANING_ROBOT = 20216;

    /**
     * 海尔智能门锁连接器
     */
    public static final int HAIER_LOCK_CONNECTOR = 20217;

    /**
     * 中兴Zigbee网关
     */
    public static final int ZTE_GATEWAY = 20801;

    /**
     * 中磊
     */
    public static final int ZHONGLEI_GATEWAY = 30129;

    /**
     * 海信金网关
     */
    public static final int HAIXIN_GOLD_GATEWAY = 21118;

    /**
     * 海信银网关
     */
    public static final int HAIXIN_SILVERY_GATEWAY = 21101;

    /**
     * 江苏铁通Zigbee网关
     */
    public static final int JIANGSU_TIETONG_GATEWAY = 30513;
    public static final int XHY_GATEWAY = 30187;
    /**
     * 孝慧眼多键开关
     */
    public final static int XHY_MULTIPLE_SWITCH_ONE = 30203;
    public final static int LIFESMART_MULTIFUNCTION_ALARM = 30417;
    public final static int LIFESMART_GATEWAY = 30299;
    /**
     * RGBW调色灯
     */
    public final static int LIFESMART_COLORFUL_LIGHT = 30396;
    /**
     * 三键开关
     */
    public final static int LIFESMART_MULTIPLE_SWITCH_ONE = 30368;

    /**
     * 电视
     */
    public static final int TV_TYPE_ID_INFRARED_REPEATER = 21603;

    /**
     * 空调
     */
    public static final int AIR_CONDITIONER_TYPE_IDINFRARED_REPEATER = 21602;
    /**
     * 烽火网关
     */
    public static final int FENGHUO_GATEWAY = 30138;

    /**
     * Standard HTTP status codes: 404 not found, 408 request timeout, 500 internal server error.
     */
    public static final int SM_HTTP_ERROR = 404;
    public static final int SM_HTTP_SOCKET_TIME_OUT = 408;
    public static final int SM_INTERNAL_SERVER_ERROR = 500;

    /**
     * 0 for success and 1 for failure; GENERAL_HTTP_FAILED_NO_DATA is a string marker used
     * separately from these ints.
     */
    public static final int GENERAL_RESULT_OK = 0;
    public static final int GENERAL_RESULT_FAILED = 1;
    public static final String GENERAL_HTTP_FAILED_NO_DATA = "no.data";

    /**
     * Each code has a matching _DES message. The values overlap: "0" is both SM_ANDLINK_LINK_OK
     * and SM_ANDLINK_OK, and "1" is both SM_ANDLINK_LINK_TIMEOUT and SM_CONNECT_NO_WIFI, so a code
     * only has meaning together with the step that produced it.
     */
    public static final String SM_ANDLINK_CHECK_FAILED = "10";
    public static final String SM_ANDLINK_CHECK_FAILED_DES = "获取网络信息异常";

    public static final String SM_ANDLINK_LINK_ERROR = "-1";
    public static final String SM_ANDLINK_LINK_ERROR_DES = "系统错误";

    public static final String SM_ANDLINK_LINK_OK = "0";
    public static final String SM_ANDLINK_LINK_OK_DES = "快联成功";

    public static final String SM_ANDLINK_LINK_TIMEOUT = "1";
    public static final String SM_ANDLINK_LINK_TIMEOUT_DES = "连接超时";

    public static final String SM_ANDLINK_OK = "0";
    public static final String SM_ANDLINK_OK_DES = "可以快连";

    public static final String SM_CONNECT_NO_WIFI = "1";
    public static final String SM_CONNECT_NO_WIFI_DES = "手机未打开wifi";

    public static final String SM_NO_GATEWAY = "2";
    public static final String SM_NO_GATEWAY_DES = "当前账户未绑定网关";

    /**
     * Not final, so any code may reassign it; readers get whatever value was assigned last,
     * starting at 90.
     */
    public static int SM_ANDLINK_DEFAULT_TIME_LIMIT = 90;

    public static final String SM_ANDLINK_NEED_UPDATE = "8";
    public static final String SM_ANDLINK_NEED_UPDATE_DES = "需要升级";

    public static final String SM_SHARE_GATEWAY = "5";
    public static final String SM_SHARE_GATEWAY_DES = "当前网关是分享的网关";

    /**
     * Names of guide steps, matched as exact strings.
     */
    public static final String SM_GUIDE_PREPARE_DEVICE = "prepareDevice";

    public static final String SM_GUIDE_PREPARE_DEVICE_A3 = "prepareDeviceA3";

    public static final String SM_GUIDE_CONNECTING = "connecting";

    /**
     * The H5 codes are four-digit strings, separate from the single-digit AndLink codes above, and
     * like their descriptions they are not final.
     */
    public static String SM_ANDLINK_H5_INTERNET_FAILED_CODE = "1001";

    public static String SM_ANDLINK_H5_PARAM_FAILED_CODE = "1002";

    public static String SM_ANDLINK_H5_INTERNET_FAILED_DESC = "网络连接失败";

    public static String SM_ANDLINK_H5_PARAM_FAILED_DESC = "参数错误";

    /*A3介绍中心的DialogGuide图片中标顶部空间的的自动提高尺寸*/
    public static final int DIALOG_GUIDE_SIZE = 14;

    /*dialog类*/
    public static final int GUIDE_HTIGHT = 1;

    public static final int DIALOG_GUIDE_HTIGHT = 2;

    /**
     * Starts at 0, which equals NO_CHANKE_H5_ENV; being mutable, it can later hold one of the
     * other three environment values 1 to 3.
     */
    public static int h5_now_env = 0;

    public static final int NO_CHANKE_H5_ENV = 0;

    public static final int CHANKE_H5_DEV_ENV = 1;

    public static final int CHANKE_H5_XIANSHANG_ENV = 2;

    public static final int CHANKE_H5_TEST_ENV = 3;

    public static final String XIANSHANG_LINK = "https://release-portal.example";//正式环境的链接

    public static final String TEST_LINK = "http://203.0.113.10:8086";//测试环境的链接

    public static final String DEV_LINK = "http://203.0.113.20:1080";//dev环境的链接

    /**
     * Includes the trailing hyphen, so a prefix match against it needs the hyphen as well, case
     * included.
     */
    public static final String TAG_XIAOMI_PREFIX = "Xiaomi-";

    public static String SM_DEFAULT_ADD_DEVICE_LINK = "";

    /**
     * These key strings are not final, so reassigning one changes the key used by every later
     * reader.
     */
    public static String SM_ADD_DEVICE_LINK_KEY = "addDeviceURLPrefixKey";

    public static String SM_KEY_SHOW_HE_HUI_YAN = "showHeHuiYan";

    public static String SM_KEY_SHOW_SECURITY_PROVINCE = "showSecurityProvince";

    public static String SM_KEY_FJ_SECURITY_DOMAIN = "fujianSecurityDomain";

    public static String SM_KEY_NJWL_MINI_GATEWAY_ROMOTE_CLOUD_ADDRESS = "nanjingCloudGW";

    public static String COMMON_RES_URL_KEY = "staticFileDomain";

    public static String SM_PIC_PREFIX = "/hardware/";

    public static String SM_BIND = "bind";

    public static final int SD_SAVE = 1;

    public static final int ASSETS_SAVE = 2;

    public static final String ATTRIBUTE_KEY_ZHANGTING_FILTER = "H5WhiteList";

    /**
     * 品牌
     */
    public static final String ATTRIBUTE_KEY_BRAND = "brandOwner";

    /**
     * 广播和智能插排ID
     */
    public final static int BROADLINK_SMART_POWER_STRIP = 30310;

    public static final String CODE_ALEI = "alei";

    public static final String CODE_CMEI = "cmei";

    /**
     * All share the Jtzt_ prefix; editing one produces a different key for whatever consumes it.
     */
    public static final String HARDWARE_HOME = "Jtzt_DeviceTab";

    public static final String HARDWARE_ADD_RIGHT = "Jtzt_UpperRightAddDevice";

    public static final String HARDWARE_CLICK_BRAND = "Jtzt_add_brandId";

    public static final String HARDWARE_ADD_DEVICE = "Jtzt_add_DevicetypeId";

    public static final String HARDWARE_ADD_DEVICE_SUCCESS = "Jtzt_DeviceTab_Smart_Addsuccess";

    public static final String HARDWARE_SCANNING = "Jtzt_AddDevice_ScanCodeBinding";

    public static final String HARDWARE_HOME_ADD = "Jtzt_AddDevice";

    public static final String HARDWARE_CONTROL = "Jtzt_control_device";

    /**
     * Seven model ids: it holds HEMU_GATEWAY_1 and HEMU_GATEWAY_2 but not 20122. Final fixes only
     * the array reference, and its elements can still be written.
     */
    public static final int[] TOP_DEVICES_WITH_SUB_DEVICES = new int[]{CH_SIREN, NJWL_MINI_GATEWAY, HEMU_GATEWAY_1, HEMU_GATEWAY_2, HAIER_LOCK_CONNECTOR, RSD_GATE_WAY, XHY_GATEWAY};

    public static final int MIGU_HOME_SPEAKER_1 = 11004;
    public static final int MIGU_HOME_SPEAKER_2 = 31123;
    public static final int ROKID_PEBBLE = 20601;
}
