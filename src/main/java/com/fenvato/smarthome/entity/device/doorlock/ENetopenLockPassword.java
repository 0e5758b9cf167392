/*
 * Holds one door lock credential entry: a password, card or fingerprint. Getters fill in a
 * creation time, compute an expiry from the password type, and map the open-type text to a small
 * numeric code.
 */
package com.fenvato.smarthome.entity.device.doorlock;

import android.text.TextUtils;

/**
 * 构成便捷开锁 密码 指纹 cardId  列表 key == id
 */
public class ENetopenLockPassword {
    public String passwordName;//名称
    public LockPasswordTypeEnums passwordType;//类型
    public String passwordTypeCn;//类型glwz
    public String passwordOpenType;//密码、卡、指纹区分
    public String passwordOpenTypeCn;//密码、卡、指纹区分
    public String password;//密码、卡号或指纹
    public String passwordId; //主键id
    public Long createTime; //创建时间
    public Long expired; //失效期时间时间戳

    /**
     * A missing createTime falls back to the current clock, so two calls can return different
     * values.
     */
    public long getCreateTime() {
        return createTime != null ? createTime : System.currentTimeMillis();
    }

    /**
     * Ignores the expired field and derives the expiry from createTime and passwordType through
     * LockPasswordTypeEnums; returns 0 when the type is unknown.
     */
    public long getExpired() {
        if (passwordType == null) {
            return 0;
        }
        return LockPasswordTypeEnums.getEndDataByLongType(getCreateTime(), passwordType);
    }

    public int getPasswordType() {
        // Codes: -1 for empty or unrecognised text, 0 for password or temporary, 1 for
        // fingerprint, 2 for IC card. Checks run in this order, so the first substring that
        // matches decides.
        if (TextUtils.isEmpty(passwordOpenType)) {
            return -1;
        } else if (passwordOpenType.contains("PASSWORD") || passwordOpenType.contains("TEMP")) {
            return 0;
        } else if (passwordOpenType.contains("FINGER")) {
            return 1;
        } else if (passwordOpenType.contains("IC")) {
            return 2;
        }
        return -1;
    }
}
