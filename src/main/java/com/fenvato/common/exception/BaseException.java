/*
 * Declares the code, message and logout flag that AppException reads from a wrapped cause.
 */
package com.fenvato.common.exception;

/**
 * 异常基类
 */
public abstract class BaseException extends Exception {
    public abstract String getErrorMsg();

    public abstract String getErrorCode();

    public abstract boolean isLogout();
}
