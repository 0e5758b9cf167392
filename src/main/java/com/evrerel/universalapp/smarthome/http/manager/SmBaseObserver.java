/*
 * Turns smart-home responses and transport errors into onSuccess or onFailed callbacks on the
 * shared ZCommonObserver base. onNext checks the result code of SmBaseEntity payloads, while
 * onError maps exception types to fixed numeric codes and hides the loading indicator. Both
 * failure overloads end in ZCommonObserver.onFailed with a string code. The string overload is
 * routed through the int one with code 501.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.support.annotation.NonNull;

import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.base.http.retrofit.ZCommonObserver;
import com.evrerel.universalapp.base.view.BaseView;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.util.MyLogger;

import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 智能家居 请求继承基类
 * 统一处理 返回错误判断
 *
 */

public abstract class SmBaseObserver<T> extends ZCommonObserver<T> {

    private static final MyLogger LOGGER = MyLogger.getLogger(SmBaseObserver.class.getSimpleName());

    public SmBaseObserver(@NonNull ObserverTag observerTag) {
        super(observerTag);
    }

    /**
     * Converts the numeric code to its decimal string and hands it to the base class; every
     * failure path in this class ends here.
     */
    protected void onFailed(int code, String message) {
        MyLogger.getLogger("TAG").e("onFailed int string");
        super.onFailed(String.valueOf(code), message);
    }

    /**
     * The incoming code is dropped and replaced with 501, so the null-body path in onNext
     * ("5000001") reaches the base class as "501".
     */
    @Override
    protected void onFailed(String code, String message) {
        MyLogger.getLogger("TAG").e("onFailed string string");
        onFailed(501, message);
    }

    @Override
    public void onNext(T t) {
        if (t == null) {
            LOGGER.d("response body null");
            onFailed("5000001", "服务器开小差中，请稍后再试！");
        } else {
            // Only SmBaseEntity payloads carry a result code. Code 0 means success; every other
            // value, including 1 and 2, becomes a failure carrying the server's code and message,
            // so code 3 ends as onFailed("3", message). Other payload types count as success
            // without a check.
            if (t instanceof SmBaseEntity) {
                SmBaseEntity resultEntity = (SmBaseEntity) t;
                int resultCode = resultEntity.getResultCode();
                switch (resultCode) {
                    case 0:
                        onSuccess(t, "");
                        break;
                    case 1:
                        onFailed(resultEntity.getResultCode(), resultEntity.getResultCodeMessage());
                        break;
                    case 2:
                        onFailed(resultEntity.getResultCode(), resultEntity.getResultCodeMessage());
                        break;
                    default:
                        onFailed(resultEntity.getResultCode(), resultEntity.getResultCodeMessage());
                        break;
                }
            } else {
                onSuccess(t, "");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LOGGER.e("onError --- ");
        // The view is held weakly and may already be gone, so the progress indicator is hidden
        // only when the view still exists and this request showed one.
        BaseView mBaseView = mObserverTag.getBaseViewWeakReference().get();
        if (mBaseView != null && mObserverTag.isShowLoading()) {
            mBaseView.hideProgress();
        }
        // Every HTTP error status is reported as 404, and the error body is parsed only to log its
        // message. Timeouts give 408, and all other throwables give 500 with the throwable's own
        // message.
        if (e instanceof HttpException) {
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            String errorString = getErrorMessage(responseBody);
            LOGGER.e(errorString + " 404");
            onFailed(404, "当前网络异常，请检查后重试!");
        } else if (e instanceof SocketTimeoutException) {
            onFailed(408, "当前网络异常，请检查后重试!");
            LOGGER.e("当前网络异常，请检查后重试! 408");
        } else {
            onFailed(500, e.getMessage());
            LOGGER.e("当前网络异常，请检查后重试! 500");
        }
        if (e.getMessage() != null) {
            LOGGER.e("onError" + e.getMessage());
        }
    }

    /**
     * Expects a JSON body with string fields "code" and "message" and returns the message. Any
     * failure while reading or parsing, including a missing field, returns the exception's message
     * instead, which may be null.
     */
    private String getErrorMessage(ResponseBody responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody.string());
            LOGGER.e("error code: " + jsonObject.getString("code") + " error message: " + jsonObject.getString("message"));
            return jsonObject.getString("message");
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
