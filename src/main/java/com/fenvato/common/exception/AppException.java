/*
 * Wraps request failures into one exception type that carries a string error code and a message,
 * and maps each code to a string resource whose name is built from the code. Every constructor
 * ends in init, which sorts the cause and resolves the resource id. When a cause reports a logout,
 * init also clears the session and returns to the login screen, at most once per five seconds.
 * Callers read the result through getErrorMessage, getMessage or the showErrorToast methods, which
 * choose between a caller default and the resolved text.
 */
package com.fenvato.common.exception;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.fenvato.common.utils.ActivityManager;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.login.LoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class AppException extends Exception {

    public static final String ERROR_APP = "error_app";
    /**
     * Defaults to "-1". Constructors may overwrite it, and init replaces it for timeout,
     * connection and BaseException causes.
     */
    private String errorCode = "-1";
    private String errorCodeMsg;
    /**
     * 0 means no resource matched the code. init first sets -1, and getErrorMessage treats both
     * values as no resource.
     */
    private int resId = 0;

    /**
     * Static, so the logout throttle in init spans every instance, not just one exception.
     */
    private static long lastLoginOutTime = 0;

    public AppException(int errorCode) {
        super();
        this.errorCode = errorCode + "";
        init();
    }

    public AppException(Exception e) {
        super(e);
        init();
    }

    public AppException(String errorCode) {
        super();
        this.errorCode = errorCode;
        init();
    }

    public AppException() {
        this("-1");
    }

    /**
     * Example: a SocketTimeoutException cause sets the code to "-100" and looks up error_app__100,
     * because getAppErrorResId turns every "-" into "_".
     */
    private void init() {
        resId = -1;
        boolean toastLogout = false;
        Throwable cause = getCause();
        try {
            if (cause != null) {
                if (cause instanceof SocketTimeoutException) {
                    errorCode = "-100";
                    resId = getAppErrorResId(errorCode);
                } else if (cause instanceof ConnectException) {
                    errorCode = "-101";
                    resId = getAppErrorResId(errorCode);
                } else if (cause instanceof BaseException) {
                    BaseException expception = (BaseException) cause;
                    toastLogout = expception.isLogout();
                    errorCode = expception.getErrorCode();
                    errorCodeMsg = expception.getErrorMsg();
                    resId = getAppErrorResId(errorCode);
                } else {
                    Logger.error(AppException.class.getSimpleName(), cause.getMessage());
                    cause.printStackTrace();
                    resId = getAppErrorResId(errorCode);
                    if (resId == 0) {
                        // Thrown inside the outer try, so the catch below only logs its message
                        // and construction still finishes.
                        throw new RuntimeException("this errorCode is not found in errorapp.xml errorCode :" + errorCode);
                    }
                }
            } else {
                resId = getAppErrorResId(errorCode);
                // the message is only resolved from resources when there is no cause
                try {
                    errorCodeMsg = UIUtils.getString(resId);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            Logger.error(AppException.class.getSimpleName(), e.getMessage());
        }
        long currentMillis = System.currentTimeMillis();
        // A second logout reported within 5000 ms of the last one is dropped, so a burst of
        // failing requests logs out and toasts only once.
        if (toastLogout && currentMillis - lastLoginOutTime <= 5 * 1000) {
            return;
        }
        if (toastLogout) {
            // With no signed-in user there is nothing to log out, and lastLoginOutTime is left
            // unchanged.
            if (AppDataManager.getUser() == null) {
                return;
            } else {
                lastLoginOutTime = currentMillis;
                logOut();
                UIUtils.showToast(getErrorMessage());
                return;
            }
        }
    }

    private static void logOut() {
        AppDataManager.logOut();
        ActivityManager.finishAllAndStartActivity(ActivityManager.getRunningActivity(), LoginActivity.class);
    }

    public boolean isBussinessError() {
        return "-400".equals(errorCode);
    }

    public boolean hasNomoreData() {
        return ("11024").equals(errorCode);
    }

    /**
     * Prefers the resource text when a resource was found, and falls back to errorCodeMsg if that
     * lookup throws. With no resource it returns errorCodeMsg, which may be null.
     */
    public String getErrorMessage() {
        String temp = errorCodeMsg;
        if (resId == 0 || resId == -1) {
            return temp;
        }
        try {
            temp = UIUtils.getString(resId);
        } catch (Exception e) {
        }
        return temp;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Uses errorCodeMsg directly, not the resource text. For example, a connection failure
        // gives "-101:null", since that branch never sets errorCodeMsg.
        return getErrorCode() + ":" + errorCodeMsg;
    }


    private static int getHwErrorResId(String errorCode) {
        int id = 0;
        try {
            String tempErrCode = errorCode;
            if (!StringUtils.isEmpty(tempErrCode)) {
                if (tempErrCode.startsWith("-")) {
                    tempErrCode = tempErrCode.replace("-", "_");
                }
            }
            if ("undefined".equals(tempErrCode)) {
                tempErrCode = "999";
            }
            id = UIUtils.getContext().getResources().getIdentifier("error_" + tempErrCode, "string", UIUtils.getContext().getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    private static int getAppErrorResId(String errorCode) {
        // A null code throws NullPointerException here, for example from new AppException((String)
        // null). The outer catch in init then logs it.
        String replaceCode = errorCode.replaceAll("-", "_");
        int id = 0;
        try {
            id = UIUtils.getContext().getResources().getIdentifier(ERROR_APP + "_" + replaceCode, "string", UIUtils.getContext().getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    public void showErrorToast(@NonNull String errorDeafult) {
        String errorMessage = getErrorMessage();
        // Business errors ("-400") and empty messages show only the default. Otherwise the toast
        // reads the default, a colon, then the message.
        if (isBussinessError() || TextUtils.isEmpty(errorMessage)) {
            UIUtils.showToast(errorDeafult);
        } else {
            UIUtils.showToast(errorDeafult + ":" + errorMessage);
        }
    }

    public void showErrorToast(@StringRes int errorDeafult) {
        String errorMessage = getErrorMessage();
        if (isBussinessError() || TextUtils.isEmpty(errorMessage)) {
            UIUtils.showToast(errorDeafult);
        } else {
            UIUtils.showToast(UIUtils.getString(errorDeafult) + ":" + errorMessage);
        }
    }
}
