/*
 * Lists the device events a message can report, grouped as lock, water sensor, doorbell and
 * battery events, each with a type string and a Chinese description. The nested converter lets
 * greenDAO store a constant as its name string and read it back by matching that text against each
 * constant's name. Every constant's type string equals its name, so the stored column holds the
 * same text that getType returns.
 */
package com.fenvato.smarthome.entity.emun;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum MessageDeviceTypeEnum {
    /**
     * 设备绑定事件
     */
    DEVICE_ADD("DEVICE_ADD", "设备添加"),
    //*******************          智能门锁   　START         *******************
    /**
     * 开锁事件
     */
    DOOR_LOCK_EVENT_DOOR_OPENED("DOOR_LOCK_EVENT_DOOR_OPENED", "开锁事件"),
    /**
     * 关锁事件
     */
    DOOR_LOCK_EVENT_DOOR_CLOSED("DOOR_LOCK_EVENT_DOOR_CLOSED", "关锁事件"),
    /**
     * 锁未正常关闭事件
     */
    DOOR_LOCK_ALARM_DOOR_NOT_PROPERLY_LOCKED("DOOR_LOCK_ALARM_DOOR_NOT_PROPERLY_LOCKED", "锁未正常关闭"),
    /**
     * 门锁编程事件(用户增加、删除、反锁开关等)
     */
    DOOR_LOCK_PROGRAMMING_EVENT("DOOR_LOCK_PROGRAMMING_EVENT", "门锁编程事件"),
    /**
     * 开锁失败(密码错误、指纹不对等)
     */
    DOOR_LOCK_ALARM_INVALID_ACCESS("DOOR_LOCK_ALARM_INVALID_ACCESS", "开锁失败事件"),
    /**
     * 门被暴力打开
     */
    DOOR_LOCK_ALARM_FORCED_DOOR_OPEN_UNDER_DOOR_LOCKED_CONDITION("DOOR_LOCK_ALARM_FORCED_DOOR_OPEN_UNDER_DOOR_LOCKED_CONDITION", "门锁被暴力破坏"),
    /**
     * 门锁恢复出厂设置事件
     */
    DOOR_LOCK_EVENT_FACTORY_RESET("DOOR_LOCK_EVENT_FACTORY_RESET", "恢复出厂设置"),
    /**
     * 电池仓打开事件/门锁故障
     */
    DOOR_LOCK_ALARM_BREAKDOWN("DOOR_LOCK_ALARM_BREAKDOWN", "门锁故障"),
    /**
     * 欠压报警
     */
    DOOR_LOCK_ALARM_LOW_PRESS("DOOR_LOCK_ALARM_LOW_PRESS", "欠压报警"),
    /**
     * 多次密码输错报警
     */
    DOOR_LOCK_ALARM_PASSWORD_ERRORS("DOOR_LOCK_ALARM_PASSWORD_ERRORS", "多次密码输错报"),
    /**
     * 胁迫报警
     */
    DOOR_LOCK_ALARM_HIJACK("DOOR_LOCK_ALARM_HIJACK", "劫持报警"),
    //*******************          智能门锁   　END         *******************


    /**
     * 移动异常告警
     */
    WATER_LOGGING_SENSOR_MOVE_ALARM("WATER_LOGGING_SENSOR_MOVE_ALARM", "移动异常告警"),
    /**
     * 漏水告警
     */
    WATER_LOGGING_SENSOR_WATER_LEAKAGE_ALARM("WATER_LOGGING_SENSOR_WATER_LEAKAGE_ALARM", "漏水告警"),

    //*******************          智能门铃   　START         *******************
    /**
     * 门铃响
     */
    DOOR_BELL_RING("DOOR_BELL_RING", "门玲响"),
    /**
     * 手动报警
     */
    DOOR_BELL_MANUAL_ALARM("DOOR_BELL_MANUAL_ALARM", "门玲手动报警"),
    /**
     * 移动侦测报警
     */
    DOOR_BELL_MOTIONDETECT_ALARM("DOOR_BELL_MOTIONDETECT_ALARM", "移动侦测报警"),
    /**
     * 红外热释电报警
     */
    DOOR_BELL_PIR_ALARM("DOOR_BELL_PIR_ALARM", "红外热释电报警"),
    /**
     * 遮挡报警
     */
    DOOR_BELL_COVER_ALARM("DOOR_BELL_COVER_ALARM", "遮挡报警"),
    /**
     * 防拆报警
     */
    DOOR_BELL_PROTECT_ALARM("DOOR_BELL_PROTECT_ALARM", "防拆报警"),


    //*******************          智能门铃   　END         *******************


    /**
     * 低电量告警
     */
    ALARM_LOW_BATTERY("ALARM_LOW_BATTERY", "低电量告警");

    /**
     * Event type string; for every constant here it is identical to the constant name.
     */
    private String type;
    /**
     * Chinese description of the event, returned by getDesc.
     */
    private String desc;

    MessageDeviceTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * greenDAO property converter that maps the enum to and from a text column by constant name,
     * not by type or desc.
     */
    public static class MessageDeviceTypeConverter implements PropertyConverter<MessageDeviceTypeEnum, String> {
        @Override
        public MessageDeviceTypeEnum convertToEntityProperty(String databaseValue) {
            // Null or empty column values map to null rather than to a constant.
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            // Exact, case-sensitive name match: "DOOR_BELL_RING" returns DOOR_BELL_RING, while
            // "door_bell_ring" matches nothing.
            for (MessageDeviceTypeEnum it : MessageDeviceTypeEnum.values()) {
                if (it.name().equals(databaseValue)) {
                    return it;
                }
            }
            // A string that matches no constant yields null instead of the exception that valueOf
            // would throw.
            return null;
        }

        @Override
        public String convertToDatabaseValue(MessageDeviceTypeEnum entityProperty) {
            // Stores name(), so renaming a constant makes rows holding the old name read back as
            // null.
            return entityProperty.name();
        }
    }
}
