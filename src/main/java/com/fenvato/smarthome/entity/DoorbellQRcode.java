/*
 * Pairs an int DEVICEID with a String DEVICEPWD through getters and setters. The id defaults to 0
 * and the password to null until set.
 */
package com.fenvato.smarthome.entity;

public class DoorbellQRcode {

    private int DEVICEID;
    private String DEVICEPWD;

    public void setDEVICEID(int DEVICEID) {
        this.DEVICEID = DEVICEID;
    }

    public void setDEVICEPWD(String DEVICEPWD) {
        this.DEVICEPWD = DEVICEPWD;
    }

    public int getDEVICEID() {
        return DEVICEID;
    }

    public String getDEVICEPWD() {
        return DEVICEPWD;
    }
}
