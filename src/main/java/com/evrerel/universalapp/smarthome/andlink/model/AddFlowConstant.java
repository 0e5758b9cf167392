package com.evrerel.universalapp.smarthome.andlink.model;

/**
 * Steps of the add-device flow and the outcomes of a connect attempt.
 */
public class AddFlowConstant {
    public static enum SectionType {
        UNKNOWN,
        SELECT_WIFI,//选择wifi
        INSTRUCTION,//配网准备引导
        CONNECTING,//配网中
        CONNECT_SUCCESS,//配网成功
        CONNECT_FAILED,//配网失败
        SCANNER,//二维码扫描
        MANUALLY_INPUT_DEVICE_ID,//手动输入二维码
        CONNECT_FAMILY_WIFI,//连接家庭wifi
        PREPARE_GATEWAY, //准备进入绑定子设备模式
        MULTIPLE_PAGE_GUIDE,//多页面引导
        SWITCH_WIFI,//网络切换
        CONNECTING_HY ,//HY配网
        CONNECTING_ANDLINK3_WIRELESS,  //andlink 3.0无线设备配网（在连接wifi中显示）
    }
    /**
     * TIMEOUT and BIND_BY_OTHER are kept apart from FAILED so callers can tell them apart.
     */
    public static enum ResultCode {
        SUCCESS,
        FAILED,
        TIMEOUT,
        BIND_BY_OTHER
    }
}
