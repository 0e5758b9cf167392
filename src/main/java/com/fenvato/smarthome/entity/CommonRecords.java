package com.fenvato.smarthome.entity;

/**
 * One row of the door-lock record and user lists; type picks the row's icon (1 password,
 * 2 fingerprint, 3 card).
 */
public class CommonRecords {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
