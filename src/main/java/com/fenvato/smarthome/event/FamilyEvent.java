/*
 * Carries a family event as a numeric type code from the constants below, plus any number of
 * untyped arguments kept in a public array.
 */
package com.fenvato.smarthome.event;

public class FamilyEvent {
    public int type;
    public Object[] obj;
    public static final int FAMILY_BIND = 1000;
    public static final int FAMILY_UNBIND = 1001;
    public static final int FAMILY_RENAME = 1002;
    public static final int FAMILY_REPLACE_BG = 1003;
    public static final int FAMILY_QUERY_LIST = 1004;
    public static final int FAMILY_BE_QUIT = 1005;
    public static final int FAMILY_BIND_ADDRESS = 1006;
    public FamilyEvent(int type,Object... obj) {
        this.type=type;
        this.obj = obj;
    }

}
