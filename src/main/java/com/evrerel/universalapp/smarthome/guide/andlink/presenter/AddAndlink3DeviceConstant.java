/*
 * Groups the int codes the Andlink device-adding flow uses: step statuses, title bar modes,
 * section types and connecting-step types. Each group numbers from 1, so values repeat across
 * groups: 2 means status OK, back-only title bar, connecting section or get-WiFi-info step, and a
 * value makes sense only within its group.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.presenter;

public class AddAndlink3DeviceConstant {

    /**
     * Status codes for a ConnectingStep; its two-argument constructor sets 1.
     */
    public static final int CONNECTING_STEP_STATUS_PROGRESSING = 1;
    public static final int CONNECTING_STEP_STATUS_OK = 2;
    public static final int CONNECTING_STEP_STATUS_FAILED = 3;

    // 标题栏左侧仅显示关闭
    public static final int TITLE_BAR_MODE_LEFT_CLOSE_ONLY = 1;
    // 标题栏左侧仅显示返回
    public static final int TITLE_BAR_MODE_LEFT_BACK_ONLY = 2;

    //sectionType
    public static final int SECTION_TYPE_CHECK_ANDLINK_PREPARATION = 1; // 准备检查andlink
    public static final int SECTION_TYPE_CONNECTING = 2;             //连接中

    public static final int SECTION_TYPE_CONFIG_WIFI = 3;       // 配置WIFI
    public static final int SECTION_TYPE_PREPARE_DEVICE = 4;   // 准备设备
    public static final int SECTION_TYPE_CHOOSE_LOCAL_OR_CLOUD = 5;   // 选择本地或云端
    public static final int SECTION_TYPE_SEARCH_DEVICE_FAILED = 6;   // 搜索设备失败
    public static final int SECTION_TYPE_CONFIRM_WIFI_SWITCH = 7;   //确认WiFi切换

    /**
     * Section numbers run from 1 to 8 with no gaps, and connect failure comes last.
     */
    public static final int SECTION_TYPE_CONNECT_FAILED = 8;   //连接失败


    //connectingStepType
    public static final int CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION = 1; // 准备检查andlink
    public static final int CONNECTING_STEP_TYPE_GET_WIFI_INFO = 2;             //获取WiFi信息
    public static final int CONNECTING_STEP_TYPE_SWITCH_WIFI = 3;       // 切换WiFi
    public static final int CONNECTING_STEP_TYPE_CONNECTING = 4;   // 连接设备
    public static final int CONNECTING_STEP_TYPE_CONNECTING_VIA_ANDLINK = 5;   // 通过andlink连接

}
