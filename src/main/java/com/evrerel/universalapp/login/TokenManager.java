/*
 * Requests an access token for a client id and secret through the login API and reports the result
 * to the given callback. The request is subscribed on the IO scheduler, and the anonymous observer
 * sorts each outcome into exactly one callback. onNext handles HTTP and business results, onError
 * handles transport failures, and onComplete releases the subscription. onTokenGot fires only for
 * business code "1000000" with a non-empty token; every other path calls onTokenGetFailed.
 */
package com.evrerel.universalapp.login;

import android.text.TextUtils;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.login.model.SimCardInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class TokenManager extends ITokenManager {

    private static MyLogger sMyLogger = MyLogger.getLogger(TokenManager.class.getSimpleName());
    /**
     * Volatile so that a read on any thread sees the latest write to this field.
     */
    private volatile SimCardInfo simInfo;
    private static final String TAG = "sso TokenManager:  ";
    @Override
    public void getAccessToken(String clientid, String clientsecret, final OnTokenGotCallback callback) {
        // No observeOn is applied, so onNext and onError run on the emitting IO thread rather than
        // the main thread; callback implementations must switch threads themselves before touching
        // UI.
        LoginApiProvider.getLoginApi().getToken(clientid, clientsecret).subscribeOn(Schedulers.io()).subscribe(new DisposableObserver<Response<CommonHttpResult<String>>>() {

            @Override
            public void onNext(final Response<CommonHttpResult<String>> value) {

                // Set just before onTokenGot so that an exception thrown inside that callback is
                // not also reported as a failure by the catch block.
                boolean tokenDelivered = false;
                try {
                    // Failure covers a null response, a null body, or a non-2xx HTTP status; each
                    // case reports once and then returns.
                    if (value == null || value.body() == null || !value.isSuccessful()) {
                        String serverErrorMsg;
                        // With a body present, the HTTP status becomes the first argument and the
                        // reason phrase the second; for example, status 500 is reported as "500".
                        if (value != null && value.body() != null) {
                            serverErrorMsg=  String.valueOf(value.code());
                            if (null != callback) {
                                callback.onTokenGetFailed(serverErrorMsg, value.message());
                            }
                            sMyLogger.e("login_process  服务器异常 response isSuccessful:" + value.isSuccessful() + value.code());
                        } else {
                            serverErrorMsg = "服务器开小差中，请稍后再试！";
                            if (null != callback) {
                                callback.onTokenGetFailed(serverErrorMsg, "server error response null");
                            }
                            sMyLogger.e("login_process" + serverErrorMsg);
                        }
                        // Returning here also skips the "end login" debug log, which only the
                        // business-result path writes.
                        return;
                    }
                    final CommonHttpResult<String> response = value.body();
                    String code = response.getCode();
                    String message = response.getMessage();
                    String accessToken = response.getData();

                    // Both conditions must hold: a success code with an empty token still goes to
                    // the failure branch, carrying the server's code and message.
                    if (String.valueOf("1000000").equals(code) && !TextUtils.isEmpty(accessToken)) {
                        sMyLogger.e("login_process login successfully!");
                        tokenDelivered = true;
                        callback.onTokenGot(accessToken);
                    } else {
                        if (null != callback) {
                            callback.onTokenGetFailed(code, message);
                        }
                        sMyLogger.e("login failed  code: " + code + "   msg:" + message);
                    }

                    sMyLogger.d("login_process end login");
                }catch (Exception e){
                    sMyLogger.e(e.getMessage());
                    if(null != callback && !tokenDelivered){
                        callback.onTokenGetFailed("",e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                String errorMessage = e.getMessage();
                if (!NetworkUtil.isNetworkAvailable(CommonResource.getInstance().getAppContext())) {
                    errorMessage = CommonResource.getInstance().getAppContext().getString(R.string.login_error);
                }else if (null == errorMessage){
                    errorMessage = "network exception";
                }

                if (null != callback) {
                    callback.onTokenGetFailed(errorMessage, e.getMessage());
                }
                sMyLogger.e("login failed  code: " + errorMessage + "   msg:" + e.getMessage());
            }

            @Override
            public void onComplete() {
                dispose();
            }
        });
    }

    /**
     * Returns the volatile field as stored, without copying it.
     */
    public SimCardInfo getSimInfo() {
        return simInfo;
    }
}
