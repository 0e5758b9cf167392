/*
 * Handles login, logout and push binding against the user service. A successful login stores the
 * user, saves the token both in AppSp and in HeadInterceptor for later requests and sets the file
 * server base URL. It then starts the cloud login chain and push binding; the callback is called
 * without waiting for either. bindPushToService sends at most one binding request at a time and
 * returns early once AppDataManager.isBindPush is set.
 */
package com.fenvato.smarthome.manager;

import android.text.TextUtils;

import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.igexin.sdk.PushManager;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();

    /**
     * True while a push binding request is in flight; cleared on every exit path of
     * bindPushToService.
     */
    private boolean isBindNow;

    private UserManager() {
    }


    public static UserManager getInstance() {
        return UserManager.Inner.instance;
    }

    /**
     * 登录
     */
    public void login(String mobilePhone, String passWord,
                      HttpCallback<DataResult<LoginResultVo>> callback) {

        // The phone number is saved before the request, so it is kept even if login fails.
        AppSp.putString("phone", mobilePhone);

        SzsUserService.login(mobilePhone, passWord, new HttpCallback<DataResult<LoginResultVo>>() {
            @Override
            public void onResponse(DataResult<LoginResultVo> response) {

                if (response.isSuccess()) {
                    AppDataManager.setUser(response.data.user);
                    AppSp.putString("token", response.data.token);
                    // HeadInterceptor reads this static token, so requests sent after this point
                    // carry the new token.
                    HeadInterceptor.token = response.data.token;
                    HttpUtils.setFileApi(response.data.fileServerUrl);

                    loginInAndLink();
                    bindPushToService(null);
                    callback.onResponse(response);
                } else {
                    // A non-success answer goes through this wrapper's onError and reaches the
                    // caller as an AppException.
                    onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * When already bound or a binding is running, it returns without calling callback. An empty
     * push client id is reported as an error without any request. synchronized covers only the
     * check and flag set; the flag is cleared in the asynchronous callbacks.
     */
    public synchronized void bindPushToService(HttpCallback<DataResult<Void>> callback) {
        if (AppDataManager.isBindPush || isBindNow) {
            return;
        }
        String clientid = PushManager.getInstance().getClientid(UIUtils.getContext());
        isBindNow = true;
        if (TextUtils.isEmpty(clientid)) {
            isBindNow = false;
            if (callback != null) {
                callback.onError(new AppException("-400"));
            }
            return;
        }

        CommenService.bindPushToService(clientid, new HttpCallback<DataResult<Void>>() {

            @Override
            public void onResponse(DataResult<Void> response) {
                isBindNow = false;
                Logger.debug(TAG, "bindPushToService success");
                // Set only on success, so after a failed binding the next call tries again.
                AppDataManager.isBindPush = true;

                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(AppException exception) {
                isBindNow = false;
                Logger.error(TAG, "bindPushToService onError:" + exception.getMessage());

                if (callback != null) {
                    callback.onError(exception);
                }

            }

        });
    }

    /**
     * 登录云平台并绑定
     */
    public void loginInAndLink() {

        // Needs a logged-in user id. Logs in to the SDK with the user's phone, then fetches the
        // AndLink API key, keeps it in AppDataManager and AppSp under "andlink_key", and registers
        // it with the server. Each failure is only logged and ends the chain; nothing is reported
        // to a caller.
        if (TextUtils.isEmpty(AppDataManager.getUserId())) {
            return;
        }

        LoginManager.getInstance()
                .oldHewoXinlogin(AppDataManager.getUser().mobilePhone, new LoginCallback() {
                    @Override
                    public void onException(String code, String msg) {
                        Logger.error(TAG, "loginInAndLink onException code:" + code + ",msg:" + msg);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Logger.error(TAG, "loginInAndLink onFailed code:" + code + ",msg:" + msg);
                    }

                    @Override
                    public void onSuccess(String apiKey) {

                        // The apiKey from onSuccess is not used; the key kept below is the one
                        // returned by AndLinkDeviceManager.getApiKey, and an empty one ends the
                        // chain.
                        AndLinkDeviceManager.getApiKey(apiKey1 -> {
                            Logger.debug(TAG, "getRemoteApikey");
                            if (TextUtils.isEmpty(apiKey1)) {
                                return;
                            }
                            AppDataManager.AndLink_Api_Key = apiKey1;
                            AppSp.putString("andlink_key", apiKey1);
                            SzsUserService.bindAndlink(apiKey1, new HttpCallback<DataResult<Void>>() {
                                @Override
                                public void onResponse(DataResult<Void> response) {

                                    Logger.debug(TAG, "bindAndlink success");
                                }

                                @Override
                                public void onError(AppException exception) {
                                    Logger.error(TAG, "bindAndlink error " + exception.getMessage());
                                }
                            });
                        });
                    }
                });
    }

    /**
     * 注销接口
     */
    public void logout(HttpCallback<DataResult<Void>> callback) {
        // Only forwards the server's answer; no local user, token or family state is cleared here.
        SzsUserService.logout(new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * The instance is created once, when Inner is first loaded by getInstance.
     */
    private static class Inner {
        private static UserManager instance = new UserManager();
    }
}
