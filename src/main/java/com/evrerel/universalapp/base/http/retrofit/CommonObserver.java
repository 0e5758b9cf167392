/*
 * Base RxJava observer that turns each non-null emitted item into one callback, or a
 * session-expiry broadcast. For a CommonHttpResult, code "1000000" goes to onSuccess, "5101001"
 * posts a SessionExpireEvent on EventBus, and every other code goes to onFailed, with the message
 * first looked up in ErrorMap. Items of any other type go straight to onSuccess with an empty
 * message. Errors are turned into a message by CommonOnErrorHandler and reported as
 * onFailed("exception", message), and completion disposes the observer.
 */
package com.evrerel.universalapp.base.http.retrofit;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http2extension.ErrorMap;
import com.evrerel.universalapp.base.http2extension.SessionExpireEvent;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Common Http Observer.
 *
 * @param <T> response type, checked against {@link com.evrerel.universalapp.base.http.CommonHttpResult}
 */
public abstract class CommonObserver<T> extends DisposableObserver<T> {
    private static final MyLogger LOGGER = MyLogger.getLogger(CommonObserver.class.getSimpleName());
    /**
     * onNext reads the code into a local variable, so only setResultCode changes this field.
     */
    protected String resultCode = "";
    /**
     * Set by onNext for CommonHttpResult items and by onError, before the subclass callback runs.
     */
    protected String resultMessage = "";

    /**
     * success.
     *
     * @param t present success result.
     * @param resultMessage from server
     */
    protected abstract void onSuccess(T t, String resultMessage);

    /**
     * failed.
     *
     * @param resultCode response code
     * @param resultMessage error message
     */
    protected abstract void onFailed(String resultCode, String resultMessage);

    @Override
    public void onNext(T t) {
        // A null item is logged and dropped, and neither subclass callback runs.
        if (null == t) {
            LOGGER.e("response body null");
            return;
        }
        // 内部判断是否为CommonHttpResult
        if (t instanceof CommonHttpResult) {
            CommonHttpResult httpResult = (CommonHttpResult) t;
            String resultCode = httpResult.getCode();
            // 判断是不是错误码开小差，并且默认处理了错误码
            if (String.valueOf("5000001").equals(resultCode)) {
                resultMessage = "服务器开小差中，请稍后再试！";
                resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);
                LOGGER.d("result code before hank revert: " + resultCode + ";\nresult message: " + resultMessage);
            } else {
                resultMessage = httpResult.getMessage();
                resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);
                LOGGER.d("result code normal: " + resultCode + ";\nresult message: " + resultMessage);
            }
            // On session expiry neither onSuccess nor onFailed is called, so the subclass only
            // learns of it through the EventBus event.
            if (String.valueOf("5101001").equals(resultCode)) { // 会话过期统一处理
                sessionExpire();
            } else if (String.valueOf("1000000").equals(resultCode)) {
                onSuccess(t, resultMessage);
            } else {
                onFailed(resultCode, resultMessage);
            }
        } else {
            // 自定义列表（请求平台里里面的list列表）,不需要判断登录状态
            onSuccess(t, "");
        }
    }

    @Override
    public void onError(Throwable e) {
        // A new handler is used for each error, so no message carries over from an earlier
        // failure.
        CommonOnErrorHandler errorHandler = new CommonOnErrorHandler();
        errorHandler.onError(e);
        resultMessage = errorHandler.getMessage();
        // onFailed gets the handler's user-facing message, which is also kept in resultMessage.
        onFailed("exception", resultMessage);
    }

    @Override
    public void onComplete() {
        // Disposing on completion releases this observer's subscription after the stream ends.
        dispose();
    }

    /**
     * Session expire.
     */
    private final void sessionExpire() {
        try {
            // The cookie comes from CommonResource and not from a request, and the event carries a
            // null tag. Any exception is logged and not rethrown.
            String cookie = CommonResource.getInstance().getSessionId();
            Status status = new Status("5101001", cookie);
            EventBus.getDefault().post(new SessionExpireEvent(cookie, status, null));
        } catch (Exception e) {
            LOGGER.e(e.getMessage());
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
