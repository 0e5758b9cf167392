/*
 * Holds the data returned when a lock credential is set. Every field is kept as the server's
 * string, including the type and expiry.
 */
package com.fenvato.smarthome.entity.device.doorlock;

/**
 * code == 0 结果为  SetLockPasswordResultVo
 */
public class SetLockPasswordResultVo {
    public String createTime;
    public String passwordOpenType;//"passwordOpenType":"IC",
    public String passwordOpenTypeCn;//"passwordOpenTypeCn":"可拆卡",
    public String passwordId;
    /**
     * Already formatted text, not epoch milliseconds.
     */
    public String expired;//"expired":"yyyy-MM-dd HH:mm",
    public String passwordName;
    public String passwordType;//"passwordType":"SCHEDULE_YEAR",
    public String passwordTypeCn;//"passwordTypeCn":"永久有效",
    public String password;
}
