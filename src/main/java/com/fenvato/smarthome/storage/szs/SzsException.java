package com.fenvato.smarthome.storage.szs;

import com.fenvato.common.exception.BaseException;
import com.fenvato.smarthome.config.ErrorCodeConstant;

/**
 * Error reported by the app's REST server in the DataResult envelope: its errorCode and msg. The
 * token errors (invalid, expired, signed in elsewhere) mark it as a logout.
 */
public class SzsException extends BaseException {

    private final String errorCode;
    private final String errorMsg;

    public SzsException(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean isLogout() {
        return ErrorCodeConstant.ERROR_TOKEN.equals(errorCode)
                || ErrorCodeConstant.ERROR_TOKEN_3.equals(errorCode)
                || ErrorCodeConstant.ERROR_OTHER_LOGIN.equals(errorCode);
    }
}
