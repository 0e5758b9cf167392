/*
 * List response envelope: rows holds one page and total the overall count, beside a single data
 * payload. isSuccess is false when success is null.
 */
package com.fenvato.smarthome.entity;

import com.fenvato.common.base.BaseResult;

import java.util.List;

public class DataPageResult<T> implements BaseResult<T> {

    public Boolean success;

    public String errorCode;

    public String msg;

    public T data;

    public List<T> rows;

    public Integer total;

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
