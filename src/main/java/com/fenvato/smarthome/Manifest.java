/*
 * Holds one custom permission name as a constant for lookup in code.
 */
package com.fenvato.smarthome;

public final class Manifest {
    public static final class permission {
        public static final String cmcc = "getui.permission.GetuiService.com.fenvato.cmcc";
    }
}
