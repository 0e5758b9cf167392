/*
 * Maps a request failure to a user-facing message kept in mMessage; callers run onError and then
 * read getMessage. An HttpException logs the server's message and sets fixed text. A
 * SocketTimeoutException or other IOException sets a localized string resource. Anything else goes
 * to the overridable onOtherError, which by default leaves the message unchanged.
 */
package com.evrerel.universalapp.base.http.retrofit;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Retrofit Error Handler.
 */

public class CommonOnErrorHandler {

    private static final MyLogger LOGGER = MyLogger.getLogger(CommonOnErrorHandler.class.getSimpleName());

    private String mMessage = "";

    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // The error body is read only for logging; the user sees the fixed text below, not the
            // server's message.
            ResponseBody body = ((HttpException) e).response().errorBody();
            String str = getErrorMessage(body);
            LOGGER.e(str);
            mMessage = "服务器开小差中，请稍后再试！";
        } else if (e instanceof SocketTimeoutException) {
            LOGGER.e("SocketTimeoutException" + e.getMessage());
            mMessage = CommonResource.getInstance().getAppContext().getString(R.string.network_access_timeout);
        } else if (e instanceof IOException) {
            LOGGER.e("IOException" + e.getMessage());
            mMessage = CommonResource.getInstance().getAppContext().getString(R.string.network_error);
        } else {
            // 开放给子类
            onOtherError(e);
        }

        if (e.getMessage() != null) {
            LOGGER.e("onError" + e.getMessage());
        }
    }

    /**
     * Expects a JSON body with "code" and "message" and returns the message. A failure such as a
     * non-JSON body, a missing key or a null body returns the exception's message instead, which
     * may itself be null. body.string() consumes the body.
     */
    private String getErrorMessage(ResponseBody body) {
        String errorMessage = "";
        try {
            JSONObject result = new JSONObject(body.string());
            LOGGER.e("error code: " + result.getString("code") + " error message: " + result.getString
                    ("message"));
            errorMessage = result.getString("message");
        } catch (Exception e) {
            errorMessage = e.getMessage();
            return errorMessage;
        }
        return errorMessage;
    }

    /**
     * Extension point for unclassified errors; an override can set the message through setMessage.
     */
    protected void onOtherError(Throwable e) {
        LOGGER.e("unknown error");
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
