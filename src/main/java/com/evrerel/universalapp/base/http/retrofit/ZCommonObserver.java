/*
 * Routes the result of one RxJava request through a shared handling path that drives a BaseView.
 * onStart checks connectivity and shows a loading indicator. onNext sorts a CommonHttpResult into
 * success, session expiry or failure by its code, onError maps exceptions to fixed failure codes,
 * and onComplete disposes the observer and hides the indicator. Subclasses implement onSuccess and
 * may override onFailed, which by default shows the message as a toast. Every callback reads the
 * view through the ObserverTag's weak reference, so each one skips view work when the view has
 * been collected.
 */
package com.evrerel.universalapp.base.http.retrofit;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http2extension.ErrorMap;
import com.evrerel.universalapp.base.http2extension.SessionExpireEvent;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.base.view.BaseView;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.HttpException;

import static com.evrerel.universalapp.base.http2.HttpConstant.HTTP_NET_ERROR;
import static com.evrerel.universalapp.base.http2.HttpConstant.HTTP_NET_ERROR_STRING;
import static com.evrerel.universalapp.base.http2.HttpConstant.REQUEST_SERVER_RET_SUCCESS;
import static com.evrerel.universalapp.base.http2.HttpConstant.REQUEST_SERVER_RET_SYS_ERROR;
import static com.evrerel.universalapp.base.http2.HttpConstant.REQUEST_SERVER_RET_SYS_ERROR_STRING;

/**
 * <p>The Http request common response handler.</p>
 */

public abstract class ZCommonObserver<T> extends DisposableObserver<T> {
    private static final MyLogger LOGGER = MyLogger.getLogger(CommonObserver.class.getSimpleName());
    /**
     * Never null after construction, because a null tag is replaced by a Builder-made default, so
     * every callback can dereference it without a check.
     */
    protected ObserverTag mObserverTag;

    public ZCommonObserver() {
      this(null);
    }
    /**
     *
     * @param observerTag
     */
    public ZCommonObserver(ObserverTag observerTag) {
        if (observerTag == null) mObserverTag = new ObserverTag.Builder().builder();
        else mObserverTag = observerTag;
    }
    @Override
    protected void onStart() {
        super.onStart();
        BaseView mBaseView =  mObserverTag.getBaseViewWeakReference().get();
        // When network checking is on and no network is available, the request fails with code
        // "no_connection" and dispose() cancels the upstream subscription, so the loading
        // indicator is never shown in this case. The retry view appears only when a click listener
        // was supplied.
        if (mObserverTag.isCheckNetworkStatus() &&
                !NetworkUtil.isNetworkAvailable(CommonResource.getInstance().getAppContext())){
            if (mBaseView != null && mObserverTag.getOnClickListener() != null){
                mBaseView.showNetError(mObserverTag.getOnClickListener());
            }
            onFailed("no_connection","当前网络不可用，请检查后重试");
            dispose();
        }else if (mBaseView != null && mObserverTag.isShowLoading()){
            mBaseView.showProgress("正在加载");
        }
    }
    /**
     * Called when the request fails; shows the message as a toast by default.
     *
     * @param code Message Code, maybe not only HTTP response code ( {@link CommonHttpResult},
     *             can also be a custom err code).
     *
     * @param message Message
     */
    protected void onFailed(String code,String message) {
        BaseView mBaseView =  mObserverTag.getBaseViewWeakReference().get();
        if (mBaseView != null){
            mBaseView.showMsgToast(message);
        }
    }

    @Override
    public void onNext(T response) {
        if (response == null) {
            LOGGER.d( "response body null");
            onFailed(REQUEST_SERVER_RET_SYS_ERROR,REQUEST_SERVER_RET_SYS_ERROR_STRING);
        } else  if (response instanceof CommonHttpResult) {
            CommonHttpResult body = (CommonHttpResult) response;
            String resultCode = body.getCode();
            String resultMessage = body.getMessage();
            // Codes are compared as strings, so a result whose code is null falls into the error
            // branch. Code 5101001 first posts a session-expiry event and then still reports
            // failure.
            if(String.valueOf("5101001").equals(resultCode)){
                // 5101001:session expire
                sessionExpire();
                onFailed(resultCode, resultMessage);
            }else if (String.valueOf(REQUEST_SERVER_RET_SUCCESS).equals(resultCode)){
                // body.tag_code .eq. "1000000":response success .
                onSuccess(response, resultMessage);
            }else{
                // response error.
                if(String.valueOf(REQUEST_SERVER_RET_SYS_ERROR).equals(resultCode)){
                    resultMessage = REQUEST_SERVER_RET_SYS_ERROR_STRING; //5000001:Unknown error, please try again later!
                    resultMessage = ErrorMap.getInstance().getMessage(resultCode,resultMessage);
                }else{
                    resultMessage = body.getMessage();
                    resultMessage = ErrorMap.getInstance().getMessage(resultCode,resultMessage);
                }
                onFailed(resultCode, resultMessage);
            }
        } else {
            // A response that is not a CommonHttpResult carries no code, so any non-null one
            // counts as a success with an empty message.
            onSuccess(response, "");
        }
    }

    /**
     * Get the response content to the caller through the callback interface ( success ).
     *
     * @param response The Http response content.
     *
     * @param resultMessage The Http response content result  message.
     *
     */
    protected abstract void onSuccess(T response, String resultMessage);

    @Override
    public void onError(Throwable e) {
        BaseView mBaseView =  mObserverTag.getBaseViewWeakReference().get();
        // RxJava does not call onComplete after onError, so the loading indicator has to be hidden
        // here as well.
        if (mBaseView != null && mObserverTag.isShowLoading()){
            mBaseView.hideProgress();
        }
        // error callback internal processing ( exception ).
        if (e instanceof HttpException) {
            // The error body is parsed only so it can be logged. Every HttpException reaches
            // onFailed with code 5000001 and the network-error text, whatever the server sent.
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            String errorString = getErrorMessage(responseBody);
            LOGGER.e(errorString);
            onFailed(REQUEST_SERVER_RET_SYS_ERROR,HTTP_NET_ERROR_STRING);
        } else if (e instanceof SocketTimeoutException) {
            onFailed("timeout",HTTP_NET_ERROR_STRING);
        } else {
            onFailed(HTTP_NET_ERROR,HTTP_NET_ERROR_STRING);
        }
        if (e.getMessage() != null){
            LOGGER.e("onError" + e.getMessage());
        }
    }

    /**
     * Returns the "message" field of a JSON error body. Any failure, such as a body that is not
     * JSON or lacks "code" or "message", returns that exception's message instead, which may be
     * null.
     */
    private String getErrorMessage(ResponseBody responseBody) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseBody.string());
            LOGGER.e("error code: " + jsonObject.getString("code") + " error message: " + jsonObject.getString("message"));
            return jsonObject.getString("message");
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Override
    public void onComplete() {
        // The view is read before dispose() ends the subscription. Progress is hidden only when
        // loading display was requested, which matches the condition used in onStart.
        BaseView mBaseView =  mObserverTag.getBaseViewWeakReference().get();
        // callback the onComplete ,must destroy the observer.
        dispose();
        if (mBaseView != null && mObserverTag.isShowLoading()){
            mBaseView.hideProgress();
        }
    }

    /**
     * Because server says the session has expired.
     */
    private final void sessionExpire(){
        // Any exception while building or posting the event is logged and swallowed, so onNext
        // still goes on to call onFailed afterwards.
        try {
            String cookie = CommonResource.getInstance().getSessionId();
            Status status = new Status("5101001", cookie);
            SessionExpireEvent sessionExpireEvent = new SessionExpireEvent(cookie, status, null);
            EventBus.getDefault().post(sessionExpireEvent);
        } catch (Exception ne) {
            LOGGER.e(ne.getMessage());
        }
    }
}
