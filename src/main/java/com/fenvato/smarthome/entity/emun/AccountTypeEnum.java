/*
 * Maps each account kind to a fixed string code ("1", "2" or "3") that getValue returns.
 */
package com.fenvato.smarthome.entity.emun;

public enum AccountTypeEnum {
    USERNAME("1"), MOBILE_PHONE("2"), EMAIL("3");

    private String code;

    public final String getValue() {
        return this.code;
    }

    AccountTypeEnum(String code) {
        this.code = code;
    }
}
