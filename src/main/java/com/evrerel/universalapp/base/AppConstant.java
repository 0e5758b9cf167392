/*
 * Holds app-wide constants and mutable static settings: Intent extra keys, routing target names,
 * SharedPreferences keys, H5 page URL templates and server fields. The URL templates carry ${...}
 * placeholders that are left in the text for later substitution. Non-final fields can be
 * reassigned at runtime. Those without an initializer read null, or 0 and false for primitives,
 * until they are set. getOrderServiceUrl is the only method: it builds the order-list URL from
 * HttpConstant.ORDER_SERVICE_URL and the current PersonalInfo province code.
 */
package com.evrerel.universalapp.base;

import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.login.model.PersonalInfo;

public class AppConstant {

    // 网关 H5
    public static final String GATEWAY_HOME_H5_PROD = "https://prod.example/digitalhome/networkHall/?userId=${passId}&sid=${JSESSIONID}&mobile=${phoneNum}&channelId=${channelId}&provCode=${provCode}";
    /**
     * The TEST template keeps the same query placeholders as the PROD one and differs only in its
     * base address, so code that fills the placeholders works for either.
     */
    public static final String GATEWAY_HOME_H5_TEST =
            "https://test.example:10443/digitalhome/networkHall/?userId=${passId}&sid=${JSESSIONID}&mobile=${phoneNum}&channelId=${channelId}&provCode=${provCode}";
    // 信号检测 H5
    public static final String SIGNAL_SURVEY_H5_PROD = "https://prod.example/digitalhome/SignalSurvey/";
    public static final String SIGNAL_SURVEY_H5_TEST = "https://test.example:10443/digitalhome/SignalSurvey/";


    /**
     * 智能硬件 购买地址
     */
    public static String HARDWARE_PAYURL = "";
    /**
     * 智能硬件 商城地址
     */
    public static String HARDWARE_SHOP = "";

    public static final String ANDROID_OS_TAG = "2";
    /**
     * Extra keys are matched as exact strings, so changing a value breaks any sender and receiver
     * that still use the old spelling.
     */
    public static final String EXTRA_POST_DATA = "data";//post请求数据
    public static final String EXTRA_URL = "url";//URl

    public static final String EXTRA_CONTENT_NAME = "content_name";//aboutwebview的 title
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_FIXED = "title_fixed";
    public static final String EXTRA_RIGHT_RESID = "res_id";// 右图标的 resId
    public static final String EXTRA_HAREWARE_DEVICE_ID = "hardware_device_id";// 硬件设备id


    /**
     * Target values do not share one pattern: the two mall entries start with "pushTo" while the
     * rest start with "HY", so one value cannot be derived from another.
     */
    public static final String TARGET_HY_SMARTDEVICEHOME = "HYSmartDeviceHome";//智能设备
    public static final String TARGET_HY_WIFISPEEDESTIMATE= "HYWifiSpeedEstimate";//WIFI测速
    public static final String TARGET_HY_WIFISTRENGTHDETECT= "HYWifiStrengthDetect";//网络检测
    public static final String TARGET_HY_MALL="pushToHYMall";//商城
    public static final String TARGET_HY_NETWORK= "HYNetwork";//网络设置

    public static final String TARGET_HY_BINDDEVICE="HYBindDevice";//绑定设备
    public static final String TARGET_HY_MALLPRODUCTDETAIL="pushToHYMallProductDetail";//商品详情页
    public static final String TARGET_HY_CONTROLDEVICE="HYControlDevice";//操作设备

    public static final String TARGET_HY_ADDDEVICES="HYAddDevices";//NB入网添加设备
    /**
     * Field-name keys are case sensitive, so "productId" does not match "productid".
     */
    public static final String TAR_TARGET="target";//target字段
    public static final String TAR_PRODUCTID="productId";//productId字段
    public static final String TAR_DEVICETYPE="deviceType";//deviceType字段
    public static final String TAR_DEVICEID="deviceId";//deviceId字段


    /**
     * Kept as a String so the leading zeros survive; parsed as an int, "00790101" would become
     * 790101.
     */
    public static String CHANNEL_ID = "00790101";//渠道id
    /**
     * 是否在控制台 打印log
     */
    public static boolean LOG_OUTPUT = true;

    /*
    * 合作平台服务器或端口
    * */
    public static String PARTNER_PLATFORM_SERVER;
    /**
     * These have no initializer, so both read null until assigned; the port is a String, not a
     * number.
     */
    public static String PARTNER_PLATFORM_PORT;


    public static final String JJJ = "Log by ZZZ,";

    /*android标识*/
    public static final String OS_TAG = "OS";
    public static final String OS_VERSION_TAG = "OSVersion";
    public static final String LANGUAGE_TAG = "language";
    /**
     * A String, so the leading zero of "010108" is kept.
     */
    public static final String SOURCEID = "010108";//渠道号

    /*
    * 平台服务器或端口
    * */
    public static String ZIYAN_PLATFORM_SERVER;
    /**
     * Both fields read null until something assigns them.
     */
    public static String ZIYAN_PLATFORM_PORT;

    /**
     * SP_TAG names the preferences store and SP_TAG_PERSONAL_INFOR a key within it.
     */
    public static final String SP_TAG = "UniAppSp";
    public static final String SP_TAG_PERSONAL_INFOR = "PersonalInfo";

    /**
     * Both paths hold the same value, but they are separate fields, so changing one leaves the
     * other as it is.
     */
    public static final String CAMERA_TAKE_PIC_PATH = "/msg/picture/";
    public static final String LOCATION_PIC_PATH = "/msg/picture/";

    //监控平台通讯模块
    public static String PEOPER_POWER_SERVER;
    /**
     * Null until assigned, like UID below.
     */
    public static String PEOPER_POWER_PORT;
    // 用户ID
    public static String UID;


    public static final String PACKAGE_NAME = "com.evrerel.universalapp";

    /**
     * 更新apk失败的标识
     */
    public static String SP_UPDATEFAIL = "update_fail";
    /**
     * 调试模式
     */
    public static boolean DEBUG = false;
    /**
     * Reads 0 until set, since static int fields default to zero.
     */
    public static int ENVIRONMENT_ID; // 环境标识

    /*========================== SharedPreferences : start ====================================*/
    public static String SP_NEW_APP_VERSION = "SP_NEW_APP_VERSION";
    public static String SP_APK_LOCAL_PATH = "SP_APK_LOCAL_PATH";
    public static String BUILD_TYPE = "release";
    /*========================== SharedPreferences : end ====================================*/

    public static final String DISCLAIMER_KEY = "disclaimer_key";//免责声明key
    /**
     * The active URLs start as the PROD templates; switching to TEST means reassigning these
     * fields, and any read made before that sees PROD.
     */
    public static String GATEWAY_HOME_H5_URL = GATEWAY_HOME_H5_PROD;
    public static String SIGNAL_SURVEY_H5_URL = SIGNAL_SURVEY_H5_PROD;




    /**
     * 速度估计h5
     */
    public static final String SPEED_ESTIMATE_H5_PROD = "https://prod.example/digitalhome/computeSpeed/#/ComputeSpeed?sid=${JSESSIONID}";
    public static final String SPEED_ESTIMATE_H5_TEST = "https://test.example:10443/digitalhome/computeSpeed/#/ComputeSpeed?sid=${JSESSIONID}";
    /**
     * The initializer reads a compile-time constant declared just above, so field order causes no
     * null here.
     */
    public static String SPEED_ESTIMATE_URL = SPEED_ESTIMATE_H5_PROD;


    public static String SMART_LIGHT_APP_LINK;

    /**
     * The success code is a String, so a response code has to be compared with equals, not as a
     * number.
     */
    public static String CODE_SUCCESS = "1000000";//请求成功码


    public static  String SMART_SHOP;
    public static String SMART_GATEWAY;
    //设备详情页地址
    public static String SMART_DETAIL;
    public static String PEOPLE_POWER_STATIC_PREFIX;
    /**
     * 获取订单列表接口（SSO）
     */
    public static String getOrderServiceUrl() {
        // The province code is read on each call, so the URL follows the current PersonalInfo; a
        // null code is concatenated as the text "null". ${token} and ${appversion} stay literal
        // for later substitution.
        return HttpConstant.ORDER_SERVICE_URL + "?usessionid=${token}&platformid=1003&district="
                + PersonalInfo.getInstance().getProvinceCode() + "&appversion=${appversion}";
    }
}
