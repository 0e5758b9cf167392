/*
 * Sorts messages into four categories and supplies a greenDAO converter that stores a constant as
 * its name string. It reads the constant back by exact name match and returns null for empty or
 * unmatched text.
 */
package com.fenvato.smarthome.entity.emun;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum MessageTypeEnum {
    EQP_MSG,    //设备消息(设备的状态消息，如：门锁开锁，移动侦测报警等)
    FMY_MSG,   //家庭消息(绑定，接触绑定等)
    SYS_MSG,   //系统消息
    SCENE_MSG;  //场景消息

    public static class MessageTypeConverter implements PropertyConverter<MessageTypeEnum, String> {
        @Override
        public MessageTypeEnum convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            for (MessageTypeEnum it : MessageTypeEnum.values()) {
                if (it.name().equals(databaseValue)) {
                    return it;
                }
            }
            return null;
        }

        @Override
        public String convertToDatabaseValue(MessageTypeEnum entityProperty) {
            // The column holds the constant name, so renaming a constant breaks reading of
            // existing rows.
            return entityProperty.name();
        }
    }
}
