/*
 * Plain enum of four platform constants, with no fields or methods.
 */
package com.fenvato.smarthome.entity.emun;

public enum IotPlatformTypeEnums {
    HIT, ANDLINK, HECHANG, GAOSHI
}
