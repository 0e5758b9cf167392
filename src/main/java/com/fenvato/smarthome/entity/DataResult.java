/*
 * Single-payload response envelope. isSuccess treats a null success flag as failure, and
 * getRetcode and getMessage return errorCode and msg unchanged.
 */
package com.fenvato.smarthome.entity;

import com.fenvato.common.base.BaseResult;

public class DataResult<T> implements BaseResult<T> {

    public Boolean success;

    public String errorCode;

    public String msg;

    public T data;

    @Override
    public boolean isSuccess() {
        return success != null && success;
    }

    @Override
    public String getRetcode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
