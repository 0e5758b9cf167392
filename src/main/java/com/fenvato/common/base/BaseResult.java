/*
 * Contract for a response result exposing a success flag, a return code string and a message.
 */
package com.fenvato.common.base;

public interface BaseResult<T> {
    boolean isSuccess();

    String getRetcode();

    String getMessage();
}
