/*
 * Carries a message event: a type code such as the refresh constant, plus untyped arguments.
 */
package com.fenvato.smarthome.event;

public class MessageEvent {
    public int type;
    public Object[] obj;
    public static final int Message_Refresh = 1000;
    public MessageEvent(int type,Object... obj) {
        this.type=type;
        this.obj = obj;
    }

}
