/*
 * Defines a single shared string key, DATA, for the family module.
 */
package com.fenvato.smarthome.moudle.family.commom;

public interface FamilyConstant {
    String DATA = "data";
}
