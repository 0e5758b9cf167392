/*
 * Lists the lock password types and computes when a password of each type ends, either as
 * formatted text or as epoch milliseconds. Both methods add the same offsets to the creation time.
 */
package com.fenvato.smarthome.entity.device.doorlock;

import com.fenvato.common.utils.StringUtils;

public enum LockPasswordTypeEnums {
    ONCE_TIME,//一次性密码
    SCHEDULE,//周期性密码
    SCHEDULE_WEEK,//周期性密码
    SCHEDULE_MONTH,//周期性密码
    SCHEDULE_YEAR,//周期性密码
    MASTER,//主人
    TEMP;//临时

    /**
     * Every type not listed below, including SCHEDULE, MASTER and TEMP, keeps the six-hour
     * default; for example createTime 0 with MASTER gives 21,600,000 ms.
     */
    public static String getEndData(long createTime, LockPasswordTypeEnums typeEnums) {
        long time = createTime + 6 * 60 * 60 * 1000;
        if (typeEnums == ONCE_TIME) {
            time = createTime + 6 * 60 * 60 * 1000;
        } else if (typeEnums == SCHEDULE_WEEK) {
            // Seven days is 604,800,000 ms, which still fits in int arithmetic.
            time = createTime + 7 * 24 * 60 * 60 * 1000;
        } else if (typeEnums == SCHEDULE_MONTH) {
            // Thirty days is 2,592,000,000 ms, beyond Integer.MAX_VALUE, so the long suffixes are
            // needed to keep the product from overflowing.
            time = createTime + 30L * 24L * 60L * 60L * 1000L;
        } else if (typeEnums == SCHEDULE_YEAR) {
            time = createTime + 365L * 24L * 60L * 60L * 1000L;
        }

        // Rendered as "yyyy-MM-dd HH:mm", the same shape as the expired string the server returns.
        return StringUtils.formatDataDIY(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Same offsets as getEndData, but returns raw milliseconds for comparison;
     * ENetopenLockPassword.getExpired relies on it.
     */
    public static long getEndDataByLongType(long createTime, LockPasswordTypeEnums typeEnums) {
        long time = createTime + 6 * 60 * 60 * 1000;
        if (typeEnums == ONCE_TIME) {
            time = createTime + 6 * 60 * 60 * 1000;
        } else if (typeEnums == SCHEDULE_WEEK) {
            time = createTime + 7 * 24 * 60 * 60 * 1000;
        } else if (typeEnums == SCHEDULE_MONTH) {
            time = createTime + 30L * 24L * 60L * 60L * 1000L;
        } else if (typeEnums == SCHEDULE_YEAR) {
            time = createTime + 365L * 24L * 60L * 60L * 1000L;
        }

        return time;
    }
}
