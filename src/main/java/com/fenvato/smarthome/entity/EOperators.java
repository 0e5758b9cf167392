/*
 * Public-field holder for a single operatorsCode string value.
 */
package com.fenvato.smarthome.entity;

public class EOperators {
    public String operatorsCode;


}
