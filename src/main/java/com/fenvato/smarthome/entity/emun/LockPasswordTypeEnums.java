/*
 * Plain enum listing five kinds of lock user or password; it declares no fields or methods beyond
 * those every Java enum has.
 */
package com.fenvato.smarthome.entity.emun;

public enum LockPasswordTypeEnums {
    /**
     * 主密码（最高权限用户）
     */
    MASTER,
    /**
     * 临时用户（指定时间段内有权限）
     */
    TEMP,
    /**
     * 一次性用户（使用过一次后立即失效）
     */
    ONCE_TIME,
    /**
     * 日程用户（指定重复性时间段内有权限）
     */
    SCHEDULE,
    /**
     * 胁迫用户（输入后既开门,但立即上报）
     */
    HIJACK;
}
