/*
 * Observer for payloads that carry no result code: a non-null item counts as success, and a null
 * item as failure.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.base.http.retrofit.ZCommonObserver;
import com.evrerel.universalapp.util.MyLogger;

public abstract class SmStaticResourceObserver<T> extends ZCommonObserver<T> {

    private static final MyLogger LOGGER = MyLogger.getLogger(SmStaticResourceObserver.class.getSimpleName());

    public SmStaticResourceObserver(ObserverTag observerTag) {
        super(observerTag);
    }

    /**
     * Converts the numeric code to its decimal string for ZCommonObserver.
     */
    protected void onFailed(int code, String message) {
        super.onFailed(String.valueOf(code), message);
    }

    @Override
    public void onNext(T t) {
        // This class does not override the string onFailed, unlike SmBaseObserver, so the
        // "5000001" code reaches ZCommonObserver unchanged.
        if (t == null) {
            LOGGER.d("response body null");
            onFailed("5000001", "服务器开小差中，请稍后再试！");
        } else {
            onSuccess(t, "");
        }
    }
}
