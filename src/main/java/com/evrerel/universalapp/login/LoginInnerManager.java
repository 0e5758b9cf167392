/*
 * Signs the user in against the backend and loads the result into the PersonalInfo singleton.
 * oldHewoXinlogin posts a phone number through createForMsisdn. sdkLogin and registerLogin call
 * Login, which obtains an encrypted uid from CmccPublicSdkUtil.checkUid and passes it to
 * yaXinLogin for the asiaAuth request. On result code "1000000" both paths run fillPersonalInfo,
 * set the login flag and call initBridgeManager, then intApiKey, whose API-key result reaches the
 * LoginCallback as success or failure. sdkLogout clears the session and the smart-home login.
 */
package com.evrerel.universalapp.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.config.AppConfigManager;
import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.HttpController;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.login.model.UserLevelInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.CmccPublicSdkUtil;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.GetApiKeyListener;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.js.AndlinkBridgeHandlerImpl;
import com.evrerel.universalapp.smarthome.js.handler.AndlinkBridgeHandlerUtil;
import com.evrerel.universalapp.util.CmccUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;
import com.evrerel.universalapp.webview.BridgeManager;
import com.evrerel.universalapp.webview.PlatformInformationDataSource;
import com.evrerel.universalapp.webview.PlatformInformationManager;
import com.evrerel.universalapp.zhangting.RetryWithDelay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LoginInnerManager {

    private final static MyLogger LOGGER = MyLogger.getLogger(LoginInnerManager.class.getSimpleName());
    private static LoginInnerManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LoginInnerManager getInstance() {
        if (null == instance) {
            instance = new LoginInnerManager();
        }
        return instance;
    }

    /**
     * 按手机号登录
     * @param hewoXinTocken 手机号
     * @param callback 回调
     */
    public void oldHewoXinlogin(final String hewoXinTocken, final LoginCallback callback) {
        // Prefix shared by this method's log lines so one login attempt can be followed in the
        // log.
        final String tag = "login_process";

        LOGGER.d(tag + " start sdk login");
        HashMap<String, Object> header = new HashMap<>();
        // Sent as HTTP headers through @HeaderMap.
        header.put("Content-Type", "application/json;charset=UTF-8");
        HashMap<String, Object> reqBody = new HashMap<>();
        // The parameter is sent as the msisdn field, together with the app channel id.
        reqBody.put("msisdn", hewoXinTocken);
        reqBody.put("channelId", AppConstant.CHANNEL_ID);
        // The request runs on the IO scheduler and every callback below is delivered on the
        // Android main thread, so LoginCallback is invoked there.
        LoginApiProvider.getLoginApi().createForMsisdn(header, reqBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<CommonHttpResult<Object>>>() {

                    @Override
                    public void onError(Throwable e) {
                        // With no network the code is the login_error string; otherwise it is the
                        // exception message, falling back to "network exception" when that message
                        // is null. The raw message, possibly null, goes as the second argument.
                        String msg = e.getMessage();
                        String code = "network exception";
                        if (!NetworkUtil.isNetworkAvailable(CommonResource.getInstance().getAppContext())) {
                            code = CommonResource.getInstance().getAppContext().getString(R.string.login_error);
                        } else {
                            if (null != msg) {
                                code = msg;
                            }
                        }
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                        LOGGER.e("login failed " + " code: " + code + "   msg:" + msg);
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the observer once the single response has been handled.
                        this.dispose();
                    }

                    @Override
                    public void onNext(Response<CommonHttpResult<Object>> response) {
                        try {

                            // Three shapes are rejected: a null response, a null body, or a
                            // non-2xx status. A body with a failing status reports the HTTP code
                            // and message; the other cases get a fixed user-facing text.
                            if (response == null || response.body() == null || !response.isSuccessful()) {
                                if (response != null && response.body() != null) {
                                    if (callback != null) {
                                        callback.onException(String.valueOf(response.code()), response.message());
                                    }
                                    LOGGER.e(tag + "  服务器异常 response isSuccessful:" + response.isSuccessful() + response.code());
                                } else {
                                    String msg = "服务器开小差中，请稍后再试！";
                                    if (callback != null) {
                                        callback.onException(msg, "server error response null");
                                    }
                                    LOGGER.d(tag + msg);
                                }
                                return;
                            }

                            CommonHttpResult<Object> httpResult = response.body();
                            String resultCode = httpResult.getCode();
                            String msg = httpResult.getMessage();
                            Object result = httpResult.getData();
                            // Only this result code counts as success; any other code goes to
                            // onFailed unchanged, together with the server message.
                            if ("1000000".equals(resultCode)) {
                                LOGGER.d(tag + " login successfully!");
                                // The data field is converted to a fastjson JSONObject. If it is
                                // null or not an object, the failure lands in the catch below and
                                // is reported through onException with an empty code.
                                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(result);
                                fillPersonalInfo(jsonObject);
                                // Set after fillPersonalInfo, so the flag is raised only once the
                                // fields are stored.
                                PersonalInfo.getInstance().setLogin(true);

                                // bridge manager
                                initBridgeManager();
                                // Success is not reported here; intApiKey calls onSuccess only
                                // after the API key arrives, and onFailed otherwise.
                                intApiKey(callback);

                            } else {
                                if (callback != null) {
                                    callback.onFailed(resultCode, msg);
                                }
                                LOGGER.e("login failed " + " code: " + resultCode + "   msg:" + msg);
                            }
                            LOGGER.d(tag + " end login");
                        } catch (Exception e) {
                            // Any exception raised while handling the response, including one
                            // thrown by the callback itself, is reported through onException with
                            // an empty code.
                            LOGGER.e(e.getMessage());
                            if (callback != null) {
                                callback.onException("", e.getMessage());
                            }

                        }
                    }
                });
    }

    /**
     * Final step of a successful login: asks SmartHomeDeviceManager for the token and the remote
     * API key, and turns its answer into the LoginCallback outcome.
     */
    private void intApiKey(final LoginCallback callback) {
        SmartHomeDeviceManager.getInstance().getTokenAndRemoteApiKey(new GetApiKeyListener() {
            @Override
            public void onSuccess(String apikey) {
                LOGGER.d("SDK init getApikey:" + apikey);
                if (callback != null) {
                    callback.onSuccess("login success");
                }
                //获取intelligence device配置信息
                SmartHomeDeviceTypeManager2.getInstance().getAllDataFromInternet(PersonalInfo.getInstance().getProvinceCode(), null);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    // The failure carries an empty code and only the listener's message.
                    callback.onFailed("", message);
                }
            }
        });
    }


    /**
     * Copies a login response into shared preferences and into PersonalInfo, then saves it through
     * saveAll.
     */
    private void fillPersonalInfo(JSONObject jsonObject) {
        // The whole JSON is stored encrypted under the PersonalInfo key with commit, which writes
        // synchronously; getPersonalInfoLocal reads this same entry back.
        CommonResource.getInstance().getSp().edit().putString(
                "PersonalInfo", CmccUtil.encrypt(jsonObject.toJSONString())).commit();
        // This line sits outside the try block, so a failure here propagates to the caller instead
        // of being logged.
        CommonResource.getInstance().setSessionId(jsonObject.getString(
                "sessionId"));
        PersonalInfo pi = PersonalInfo.getInstance();
        try {
            pi.setPassId(jsonObject.getString("passId"));
            pi.setNickname(jsonObject.getString("nickname"));
            // Several server keys differ from the setter names: mobileNumber, provCode, headImg,
            // sex, bob and fname.
            pi.setPhoneNo(jsonObject.getString("mobileNumber"));
            pi.setProvince(jsonObject.getString("province"));
            // The province code, city and city code are each written to both the regular setter
            // and the static setter.
            pi.setProvinceCode(jsonObject.getString("provCode"));
            pi.setProvinceCodeStatic(jsonObject.getString("provCode"));
            pi.setCity(jsonObject.getString("city"));
            pi.setCityStatic(jsonObject.getString("city"));
            pi.setCityCode(jsonObject.getString("cityCode"));
            pi.setCityCodeStatic(jsonObject.getString("cityCode"));
            pi.setHeadUrl(jsonObject.getString("headImg"));
            pi.setGender(jsonObject.getString("sex"));
            pi.setBirthday(jsonObject.getString("bob"));
            pi.setLocation(jsonObject.getString("location"));
            pi.setRegisterTime(jsonObject.getString("registerTime"));
            pi.setUpdateTime(jsonObject.getString("updateTime"));
            pi.setSyncTime(jsonObject.getString("syncTime"));
            pi.setFid(jsonObject.getString("fid"));
            pi.setFamilyName(jsonObject.getString("fname"));

            // Missing values fall back to defaults: firstloginflag becomes false, roleflag 0, and
            // both visibility values 1.
            pi.setFirstloginflag(jsonObject.getBoolean("firstloginflag") == null ?
                    false : jsonObject.getBoolean("firstloginflag"));
            pi.setRoleflag(jsonObject.getInteger("roleflag") != null ?
                    jsonObject.getInteger("roleflag") : 0);

            pi.setImFamilyId(jsonObject.getString("imFamilyId"));

            pi.setLocationIsVisible(jsonObject.getInteger("locationIsVisible") == null ?
                    1 : jsonObject.getInteger("locationIsVisible"));
            pi.setDeviceIsVisible(jsonObject.getInteger("deviceIsVisible") != null ?
                    jsonObject.getInteger("deviceIsVisible") : 1);
            if (jsonObject.getJSONObject("userLevelInfo") != null) {
                // The nested object is re-serialized and parsed into a UserLevelInfo; when it is
                // absent, the previous value stays in place.
                UserLevelInfo userLevelInfo = JSON.parseObject(jsonObject.getJSONObject("userLevelInfo").toJSONString(), UserLevelInfo.class);
                pi.setUserLevelInfo(userLevelInfo);
            }
            // Location fields are set only when their key exists, so earlier values survive a
            // response that omits them.
            if (jsonObject.containsKey("currentLatitude")) {
                pi.setCurrentLatitude(jsonObject.getDouble("currentLatitude"));
            }
            if (jsonObject.containsKey("currentLongitude")) {
                pi.setCurrentLongitude(jsonObject.getDouble("currentLongitude"));
            }
            if (jsonObject.containsKey("provinceCodeByLocation")) {
                pi.setProvinceCodeByLocation(jsonObject.getString("provinceCodeByLocation"));
            }
        } catch (Exception e) {
            // A failing getter or setter stops the remaining assignments, but saveAll below still
            // runs and stores whatever was already set.
            if (e.getMessage() != null) {
                LOGGER.e(e.getMessage());
            }
        }
        pi.saveAll();
    }

    /**
     * Restores PersonalInfo from the encrypted copy in shared preferences. Returns false when
     * decryption gives empty text or parsing gives null.
     */
    private boolean getPersonalInfoLocal() {
        String jsonString = CmccUtil.decrypt(CommonResource.getInstance().getSp()
                .getString("PersonalInfo", null));
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        if (jsonObject == null) {
            return false;
        }
        // Re-running fillPersonalInfo also re-encrypts and rewrites the stored entry; this method
        // does not set the login flag.
        fillPersonalInfo(jsonObject);
        //bridgeManager
        initBridgeManager();
        return true;
    }

    /**
     * Initializes the web bridge layer from the current PersonalInfo with the default EventBus.
     * PlatformInformationManager must be initialized first, because BridgeManager is given its
     * instance.
     */
    private void initBridgeManager() {
        PlatformInformationManager.init(PersonalInfo.getInstance(),
                new PlatformInformationDataSource(HttpController.getInstance(),
                        EventBus.getDefault()),
                EventBus.getDefault());
        BridgeManager.init(PlatformInformationManager.getInstance(),
                PersonalInfo.getInstance());
        // Registers the Andlink bridge handler, built with the application context.
        AndlinkBridgeHandlerUtil.init(new AndlinkBridgeHandlerImpl(
                CommonResource.getInstance().getAppContext()));
    }

    /**
     * 用UID登录,获取当前用户信息
     */
    private void yaXinLogin(String syntonyToken,final boolean isRegisterUser,final LoginCallback callback) {
        // For the automatic login, any previous session is cleared before the new uid is used.
        if(!isRegisterUser){
            sdkLogout();
        }
        // An empty uid ends the attempt with code -1 and sends no request.
        if (TextUtils.isEmpty(syntonyToken)) {
            if (null != callback) {
                callback.onException("-1", "UID获取失败");
            }
            return;
        } else {
            // The uid is stored in AppConstant.UID before the request is sent.
            AppConstant.UID = syntonyToken;
        }
        JSONObject dataJsonObject = new JSONObject();

        try {
            dataJsonObject.put("uid", syntonyToken);
            // isRegisterUser is sent only when false. The body is {"uid":...} after registration
            // and {"uid":..., "isRegisterUser":false} for the automatic login.
            if(!isRegisterUser){
                dataJsonObject.put("isRegisterUser",isRegisterUser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), dataJsonObject.toString());
        LoginApiProvider.getLoginApi().asiaAuth(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 600))
                .subscribe(new DisposableObserver<Response<CommonHttpResult<Object>>>() {


                    @Override
                    public void onNext(Response<CommonHttpResult<Object>> respone) {
                        try {
                            // Same three rejected shapes as the phone-number path, with the same
                            // codes and messages.
                            if (respone == null || respone.body() == null || !respone.isSuccessful()) {
                                if (respone != null && respone.body() != null) {
                                    if (callback != null) {
                                        callback.onException(String.valueOf(respone.code()), respone.message());
                                    }
                                    LOGGER.e("login_process" + "  服务器异常 response isSuccessful:" + respone.isSuccessful() + respone.code());
                                } else {
                                    String msg = "服务器开小差中，请稍后再试！";
                                    if (callback != null) {
                                        callback.onException(msg, "server error response null");
                                    }
                                    LOGGER.d("login_process" + msg);
                                }
                                return;
                            }
                            CommonHttpResult<Object> httpResult = respone.body();
                            String resultCode = httpResult.getCode();
                            String msg = httpResult.getMessage();
                            Object result = httpResult.getData();
                            // For the automatic login, result code 5201009 is reported as success
                            // without filling PersonalInfo, so the fields cleared by sdkLogout
                            // stay empty and the login flag stays false.
                            if (!isRegisterUser && "5201009".equals(resultCode)) {
                                if (null != callback) {
                                    callback.onSuccess("login success");
                                }
                                return;
                            }

                            if ("1000000".equals(resultCode)) {
                                LOGGER.d("login_process" + " login successfully!");
                                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(result);
                                fillPersonalInfo(jsonObject);
                                PersonalInfo.getInstance().setLogin(true);

                                // Unlike the phone-number path, a successful uid login also
                                // requests the app configuration from the server.
                                AppConfigManager.getInstance().getAppConfigFromServer();

                                // bridge manager
                                initBridgeManager();
                                intApiKey(callback);

                            } else {
                                if (null != callback) {
                                    callback.onFailed(resultCode, msg);
                                }
                                LOGGER.e("login failed  code: " + resultCode + "   msg:" + msg);
                            }
                            LOGGER.d("login_process" + " end login");
                        } catch (Exception e) {
                            LOGGER.e(e.getMessage());
                            if (callback != null) {
                                callback.onException("", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        // Same code choice as the phone-number path: login_error without a
                        // network, otherwise the exception message or "network exception".
                        String code = "network exception";
                        if (!NetworkUtil.isNetworkAvailable(CommonResource.getInstance().getAppContext())) {
                            code = CommonResource.getInstance().getAppContext().getString(R.string.login_error);
                        } else {
                            if (null != message) {
                                code = message;
                            }
                        }
                        if (null != callback) {
                            callback.onFailed(code, message);
                        }
                        LOGGER.e("login failed " + " code: " + code + "   msg:" + message);
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the observer after the response has been handled.
                        this.dispose();
                    }
                });
    }


    /**
     * Shared entry for sdkLogin and registerLogin. Builds the server base URL, asks the public SDK
     * to check it and return an encrypted uid, and forwards that uid to yaXinLogin.
     */
    private void Login(final boolean isRegisterUser, final LoginCallback callback) {
        LOGGER.d("asiaLogin start sdk login");
        try {
            String baseUrl = new URLBuilder().scheme(HttpConstant.HTTPSPROTOCOL)
                    .host(HttpConstant.SERVER)
                    .port(HttpConstant.PORT_DEFAULT)
                    .build();
            JSONObject dataJsonObject = new JSONObject();
            // The SDK payload holds the channel id under chanelId, the base URL as domain, and the
            // base URL plus "/" as url.
            dataJsonObject.put("chanelId", AppConstant.CHANNEL_ID);
            dataJsonObject.put("domain", baseUrl);
            dataJsonObject.put("url", baseUrl + "/");
            LOGGER.d(dataJsonObject.toJSONString());
            CmccPublicSdkUtil.getInstance().checkUid(dataJsonObject.toJSONString(),
                    new CmccPublicSdkUtil.CmccPublicSdkCallBack() {
                        @Override
                        public void responseCallBack(String response) {
                            String entryptUid = null;
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(response);
                                    // Only status 1 yields a uid, taken from the str field; a
                                    // parse error is printed and treated like a missing uid.
                                    if (null != json && json.getIntValue("status") == 1) {
                                        entryptUid = json.getString("str");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A missing uid gives onException with code -1, the same result as
                            // yaXinLogin's empty-uid check.
                            if (TextUtils.isEmpty(entryptUid)) {
                                if (null != callback) {
                                    callback.onException("-1", "UID获取失败");
                                }
                            } else {
                                yaXinLogin(entryptUid,isRegisterUser,callback);
                            }
                        }

                    });
        } catch (Exception e) {
            // Errors while building the payload or starting checkUid give code -2.
            e.printStackTrace();
            if (null != callback) {
                callback.onException("-2", "数据异常");
            }
        }

    }

    /**
     * 注册后自动登录登录
     *
     * @param callback
     */
    public void registerLogin(final LoginCallback callback) {
        // Login after registration: keeps the current session and leaves isRegisterUser out of the
        // request.
        LoginInnerManager.getInstance().Login(true,callback);
    }

    /**
     * sdk自动登录
     *
     * @param callback
     */
    public void sdkLogin(final LoginCallback callback) {
        // Automatic login: clears the current session first and also accepts result code 5201009
        // as success.
        LoginInnerManager.getInstance().Login(false,callback);
    }

    /**
     * 退出登录
     */
    public void sdkLogout(){
        // Resets only part of PersonalInfo in memory, and this method calls no saveAll. Province,
        // province code, family id, family name, gender and the static city values keep their
        // values.
        PersonalInfo.getInstance().setLogin(false);
        PersonalInfo.getInstance().setPassId(null);
        PersonalInfo.getInstance().setToken(null);
        PersonalInfo.getInstance().setPhoneNo(null);
        PersonalInfo.getInstance().setNickname(null);
        PersonalInfo.getInstance().setProvinceCodeStatic(null);
        PersonalInfo.getInstance().setCity(null);
        PersonalInfo.getInstance().setCityCode(null);
        PersonalInfo.getInstance().setHeadUrl(null);
        PersonalInfo.getInstance().setBirthday(null);
        PersonalInfo.getInstance().setLocation(null);
        PersonalInfo.getInstance().setScanBindVisible(false);
        PersonalInfo.getInstance().setGetScanBindVisibleSuccess(false);
        PersonalInfo.getInstance().setRegisterTime(null);
        PersonalInfo.getInstance().setUpdateTime(null);
        PersonalInfo.getInstance().setUserLevelInfo(null);
        // The session id becomes an empty string rather than null.
        CommonResource.getInstance().setSessionId("");
        //退出Andlink
        SmartHomeModuleInterface andlinkInstance = SmartHomeModuleInterface.getInstance();
        // The smart-home module may be absent; its logout runs only when getInstance returns an
        // instance.
        if (andlinkInstance != null) {
            andlinkInstance.logout();
        }
    }
}
