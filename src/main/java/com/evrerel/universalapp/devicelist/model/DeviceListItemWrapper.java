/*
 * Wraps one entry of the device list: a payload object, an int view type and, for coordinator
 * rows, a sub-device count. Holders cast getObject to the class their type expects, such as
 * SmartHomeDevice for Wi-Fi and Zigbee rows, so the type and the payload must be set to match.
 */
package com.evrerel.universalapp.devicelist.model;

import java.io.Serializable;

public class DeviceListItemWrapper implements Serializable {

    //Type column configure for SmartHome device list
    public static final int ITEM_TYPE_DEVICE_HEADER = -1;//设备列表Header Type
    /**
     * Type codes here run from -1 through 22, with the share and gateway codes in hex further
     * down. All values in the class are distinct, so each can serve as a RecyclerView view type.
     */
    public static final int ITEM_TYPE_DEVICE_ADDABLE_FOUND = 0;
    public static final int ITEM_TYPE_DEVICE_HEMU_ADDABLE_FOUND = 1;
    public static final int ITEM_TYPE_SECTION_HEAD = 2;
    public static final int ITEM_TYPE_INTERESTING_DEVICE_NEWS = 3;//感兴趣的新设备
    public static final int ITEM_TYPE_KNOW_MORE_ABOUT_DEVICE = 4;
    public static final int ITEM_TYPE_KNOW_MORE_ABOUT_RULE = 5;//怎么样联动规则
    public static final int ITEM_TYPE_DEVICE_ZIGBEE_COORDINATOR = 6;//zigbee协调器
    public static final int ITEM_TYPE_DEVCICE_ZIGBEE_END = 7;//zigbee 设备
    public static final int ITEM_TYPE_DEVICE_WIFI = 8;
    public static final int ITEM_TYPE_DEVICE_UPNP = 9;
    public static final int ITEM_TYPE_DEVICE_CAMERA = 10;//Camera设备
    public static final int ITEM_TYPE_DEVICE_CAT_EYE = 11;// 猫眼
    public static final int ITEM_TYPE_SECTION_EMPTY_LIST = 12;
    public static final int ITEM_TYPE_ADD_BUTTON = 13;//添加按钮

    public static final int ITEM_TYPE_ADD_ZIGBEE_END = 14;//+添加zigbee设备
    public static final int ITEM_TYPE_FJ_SECURITY_BUSINESS_PACKAGE = 15;//福建区别化-家庭安防宣传条目
    public static final int ITEM_TYPE_NATIONAL_SECURITY_BUSINESS_PACKAGE = 16;//全国安防业务办理（安防宣传图）
    public static final int ITEM_TYPE_POPULAR_DEVICE = 17;//流行设备
    public static final int ITEM_TYPE_HOT_NEWS = 18;//热点资讯
    public static final int ITEM_TYPE_HOW_TO_START = 19;//如何开始
    public static final int ITEM_TYPE_ACTIVITY_OPERATION = 20;//活动运营
    public static final int ITEM_TYPE_DEVICE_INFRARED = 21;//红外遥控器
    public static final int ITEM_TYPE_SWITCH_SCENE = 22;//切换场景

    //分享给好友
    public static final int ITEM_TYPE_SHARE_TO_FRIEND = 0x80;//分享给好友协管人
    public static final int ITEM_TYPE_FRIEND_SHARE_TO_ME = 0xFE;//好友分享给我主管人

    public static final int ITEM_TYPE_NOT_SHARED = 0X40;  // 没有共享的人，仅显示一个添加
    public static final int ITEM_TYPE_GATEWAY_MAKE_DEVICE_ONLINE = 0X2c;  // 使设备在线
    public static final int ITEM_TYPE_GATEWAY_ADD_SUB_DEVICE_DIM = 0X29;  // 添加设备灰色
    public static final int ITEM_TYPE_GATEWAY_ADD_SUB_DEVICE = 0X28;  // 添加设备
    public static final int ITEM_TYPE_GATEWAY_DEVICE = 0X2a;  // 网关设备

    public static final int ITEM_TYPE_GATEWAY_SECTION_HEAD = 0X30; // section第一级
    private int mItemType;
    /**
     * Starts at 0 because the constructor leaves it unset. The coordinator row shows a count only
     * when it is above 0.
     */
    private int mSubDeviceNum;

    /**
     * Untyped payload. Because the class is Serializable, serializing a wrapper fails with
     * NotSerializableException if this object's class is not serializable.
     */
    private Object object;

    /**
     * Only the type and payload are set here; the sub-device count must be set afterwards with
     * setSubDeviceNum.
     */
    public DeviceListItemWrapper(Object object, int type) {
        this.mItemType = type;
        this.object = object;
    }

    public int getSubDeviceNum() {
        return mSubDeviceNum;
    }

    public void setSubDeviceNum(int subDeviceNum) {
        mSubDeviceNum = subDeviceNum;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
