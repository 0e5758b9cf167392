/*
 * Resource keys and the request paths built from them, plus numeric codes and a success body. Each
 * path is one or more keys joined with COAP_RESOURCE_KEY_DIVIDER, so renaming a key changes every
 * path built on it. The class holds only static values and has no behavior.
 */
package com.evrerel.universalapp.sdk.model;

public class Constant {
    /**
     * COAP资源标识key
     */
    public static final String COAP_RESOUNRCE_KEY_DEVICE = "device";
    public static final String COAP_RESOUNRCE_KEY_COMMAND = "command";
    /**
     * This key carries a "?version" query, so any path that ends with it also ends in a query part
     * rather than a plain segment.
     */
    public static final String COAP_RESOUNRCE_KEY_VERSION = "data?version";
    public static final String COAP_RESOURCE_KEY_DIVIDER = "/";

    public static final String COAP_RESOURCE_KEY_SUCCESS = "success";
    public static final String COAP_RESOURCE_KEY_QLINK = "qlink";
    public static final String COAP_RESOURCE_KEY_BASIC = "basic";
    public static final String COAP_RESOURCE_KEY_REGIST = "regist";
    public static final String COAP_RESOURCE_KEY_REQUEST = "request";
    public static final String COAP_RESOURCE_KEY_PING = "ping";

    public static final String COAP_RESOURCE_KEY_ACK = "ack";
    public static final String COAP_RESOURCE_KEY_NETINFO = "netinfo";
    public static final String COAP_RESOURCE_KEY_SEARCH_DEVICE = "searchdevice";
    public static final String COAP_RESOURCE_KEY_SEARCH_GATEWAY = "searchgw";
    public static final String COAP_RESOURCE_KEY_SEARCH_ACK = "searchack";
    public static final String COAP_RESOURCE_KEY_WLANTEST = "wlantest";


    /**
     * COAP请求标识URI
     */
    public static final String COAP_URI_PATH_APP_SUCCESS = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_SUCCESS;
    /**
     * Each path joins a group key and a resource key with "/". For example qlink plus success
     * gives "qlink/success", and basic plus regist gives "basic/regist".
     */
    public static final String COAP_URI_PATH_APP_REGIST = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_REGIST;
    public static final String COAP_URI_PATH_APP_REQUEST = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_REQUEST;
    public static final String COAP_URI_PATH_GATEWAY_REGIST = COAP_RESOURCE_KEY_BASIC + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_REGIST;
    /**
     * Joins three keys, device, command and data?version, into "device/command/data?version". It
     * is the only path here with three segments.
     */
    public static final String COAP_URI_PATH_GATEWAY_ANDLINK_VERSION = COAP_RESOUNRCE_KEY_DEVICE + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOUNRCE_KEY_COMMAND + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOUNRCE_KEY_VERSION;
    public static final String COAP_URI_PATH_GATEWAY_ACK = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_ACK;
    public static final String COAP_URI_PATH_DEVICE_NETINFO = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_NETINFO;
    public static final String COAP_URI_PATH_DEVICE_SEARCH_DEVICE = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_SEARCH_DEVICE;
    public static final String COAP_URI_PATH_BOTH_SEARCH_GATEWAY = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_SEARCH_GATEWAY;
    public static final String COAP_URI_PATH_DEVICE_SEARCH_ACK = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_SEARCH_ACK;
    /**
     * Appends the literal "?1" to the wlantest path, which gives "qlink/wlantest?1". The two paths
     * below keep the plain "qlink/wlantest".
     */
    public static final String COAP_URI_PATH_GATEWAY_GET_NETINFO = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_WLANTEST + "?1";
    /**
     * COAP_URI_PATH_GATEWAY_WLANTEST and COAP_URI_PATH_GATEWAY_GET_AVAILABLE_AP_LIST resolve to
     * the same string, "qlink/wlantest", so a path alone cannot tell the two apart.
     */
    public static final String COAP_URI_PATH_GATEWAY_WLANTEST = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_WLANTEST;
    public static final String COAP_URI_PATH_GATEWAY_GET_AVAILABLE_AP_LIST = COAP_RESOURCE_KEY_QLINK + COAP_RESOURCE_KEY_DIVIDER + COAP_RESOURCE_KEY_WLANTEST;


    /**
     * A fixed JSON body whose "result" value, 1, equals RESULT_CODE_SUCCESS below.
     */
    public static String STANDARD_SUCCESS_RESPONSE = "{\"result\":1}";
    // andlink插件ID
    public static final String ANDLINK_PLUNGIN_ID = "com.chinamobile.smartgateway.andlink";
    // andlink 插件升级信息
    public static final String ANDLINK_UPDATE_TYPE_NAME = "pluginUpdate";
    public static final int ANDLINK_PLUGIN_AREA = 99;
    public static final int ANDLINK_UPDATE_TYPE = 2;
    public static final int ANDLINK_UPDATE_SUCCESS_DELAYED = 20 * 1000;
    /**
     * A paired 1/0 flag for whether an update is needed, kept apart from the 1/0 result codes that
     * follow.
     */
    public static final int ANDLINK_NEED_UPDATE = 1;
    public static final int ANDLINK_NONEED_UPDATE = 0;
    /**
     * Success and failure are 1 and 0. The same 1 appears as "result" in
     * STANDARD_SUCCESS_RESPONSE.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAILED = 0;
    public static final int GATEWAY_ALLOC_TYPE = 3;
}
