/*
 * Answers H5 getInformation requests with native data. getInformation reads the key field of a
 * JSON argument and either answers at once for phone, area, device id and login type, answers
 * through a TokenProcesser for token, or forwards the key to the platform use case under a
 * sequence id whose callback waits in callBackMap until onEvent gets the matching EventBus event.
 * Phone, area, device id and token return data only when the host of the URL last passed to
 * updateCurrentUrl is in the bridge use case's token white list. attach must run for onEvent to
 * receive events, and reset answers every waiting platform callback with GET_INFORMATION_ERROR.
 */
package com.evrerel.universalapp.webview;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.evrerel.universalapp.login.model.LoginTypeHelper;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.CommonUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class description：Web View获取Native的信息的Presenter的实现类
 */

public class WebViewGetInformationPresenterImpl implements WebViewGetInformationPresenter {

    private static final String KEY_ACCOUNT = "account";  // 业务账号
    private static final String KEY_PHONE = "phoneNumber";  // 手机号
    private static final String KEY_REAR = "area";  // 归属地
    private static final String KEY_LOGIN_TYPE = "loginType"; // 登录类型

    private static final String KEY_GETEWAY_SN = "gatewaySN";  // 获取网关的gatewaySN码
    private static final String KEY_GETEWAY_MAC = "gatewayMAC";  // 获取网关的gatewayMAC码

    private static final String KEY_TOKEN = "token";  // 获取Token
    private static final String KEY_HEMU_DEVICE_ID = "deviceId"; // 获取荷姆的deviceId
    private static final String KEY = "key";

    /**
     * Sent to the page for every refused, unparsable or failed request in place of the data.
     */
    private static final String GET_INFORMATION_ERROR = "";  // 获取信息失败的返回结果

    private EventBus bus;
    private IPlatformInformationUseCase useCase;
    private Context context;
    private String currentUrl;
    private PersonalInfo personalInfo;
    private BridgeUseCase bridgeUseCase;
    /**
     * Callbacks of platform requests keyed by the sequence id sent with them; an entry leaves when
     * onEvent answers it or reset runs.
     */
    private Map<String, CallBackFunction> callBackMap = new HashMap<>();
    /**
     * Shared processer used when no token request is waiting; getToken makes extra ones on demand.
     */
    private TokenProcesser tokenProcesser;
    // Processers whose token request has not been answered yet.
    private List<TokenProcesser> pendingTokenProcessers = new ArrayList<>();

    public WebViewGetInformationPresenterImpl(Context context, IPlatformInformationUseCase useCase,
                                       BridgeUseCase bridgeUseCase, EventBus bus, PersonalInfo personalInfo) {
        this.useCase = useCase;
        this.context = context;
        this.bus = bus;
        this.bridgeUseCase = bridgeUseCase;
        this.personalInfo = personalInfo;
        // The session id and pass id are read once here, when the presenter is built.
        tokenProcesser = new TokenProcesser(context, CommonResource.getInstance().getSessionId(), personalInfo.getPassId());
    }

    @Override
    public void attach() {
        // EventBus throws on a second register of the same subscriber, so the check lets attach
        // run more than once.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void detach() {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Override
    public void reset() {
        // 清理缓存的回调
        for (CallBackFunction function : callBackMap.values()) {
            // Every waiting callback is answered before the map is cleared, so an event arriving
            // later finds no callback and is ignored.
            function.onCallBack(GET_INFORMATION_ERROR);
        }
        callBackMap.clear();
    }

    @Override
    public void updateCurrentUrl(String url) {
        currentUrl = url;
    }

    @Override
    public void getInformation(String infoKey, CallBackFunction callBack) {
        if (callBack == null) {
            return;
        }

        String key;
        try {
            // The argument is JSON whose key field names the data, for example
            // {"key":"phoneNumber"}; a parse error answers GET_INFORMATION_ERROR.
            JSONObject obj = JSON.parseObject(infoKey);
            key = obj.getString(KEY);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        if (key == null) {
            callBack.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        if (KEY_TOKEN.equals(key)) {
            getToken(callBack);
        } else if (KEY_GETEWAY_MAC.equals(key) || KEY_GETEWAY_SN.equals(key)) {
            // 不处理
        } else if (KEY_PHONE.equals(key)) {
            // 获取手机号
            if (!isCurrentHostInWhiteList()) {
                callBack.onCallBack(GET_INFORMATION_ERROR);
                return;
            }
            callBack.onCallBack(personalInfo.getPhoneNo());
        } else if (KEY_REAR.equals(key)) {
            // 获取归属地
            if (!isCurrentHostInWhiteList()) {
                callBack.onCallBack(GET_INFORMATION_ERROR);
                return;
            }
            JSONObject object = new JSONObject();
            object.put("provinceCode", personalInfo.getProvinceCode());
            object.put("province", personalInfo.getProvince());
            object.put("cityCode", personalInfo.getCityCode());
            object.put("city", personalInfo.getCity());
            callBack.onCallBack(object.toJSONString());
        } else if (KEY_ACCOUNT.equals(key)) {
            // 不处理
        } else if (KEY_HEMU_DEVICE_ID.equals(key)) {
            // 获取设备唯一Id
            if (!isCurrentHostInWhiteList()) {
                callBack.onCallBack(GET_INFORMATION_ERROR);
                return;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            // A null device id is sent to the page as an empty string.
            callBack.onCallBack(deviceId == null ? "" : deviceId);
        } else if (KEY_LOGIN_TYPE.equals(key)) {
            // 登录类型
            LoginTypeHelper.LoginType loginType = LoginTypeHelper.getLoginType();
            // The numeric value of the login type is sent as a string, or an empty string when no
            // type is known.
            callBack.onCallBack(loginType == null ? "" : String.valueOf(loginType.value()));
        } else {
            // 通过平台接口获取其他信息，结果由onEvent回调
            String seqId = CommonUtil.generateSeqId();
            // For key x under sequence id S, the callback is stored under S, and only an event
            // whose tag carries S answers it.
            callBackMap.put(seqId, callBack);
            useCase.getInformation(seqId, key);
        }
    }

    /**
     * Only the host part of currentUrl is checked, by exact membership in the list; an empty URL,
     * a URL without a host or a parse exception gives false.
     */
    private boolean isCurrentHostInWhiteList() {
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(currentUrl);
            String host = uri.getHost();
            return !TextUtils.isEmpty(host) && bridgeUseCase.getTokenWhiteList().contains(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getToken(final CallBackFunction callBackFunction) {

        if (TextUtils.isEmpty(currentUrl)) {
            // With no current URL nothing can pass the host check, so the request is refused at
            // once.
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        boolean isValidate = isCurrentHostInWhiteList();

        if (isValidate) {
            // A processer answers only its latest request, so a call made while another one waits
            // takes a processer of its own, kept until it answers.
            final TokenProcesser processer = pendingTokenProcessers.isEmpty() ? tokenProcesser
                    : new TokenProcesser(context, CommonResource.getInstance().getSessionId(), personalInfo.getPassId());
            pendingTokenProcessers.add(processer);
            // The bare placeholder is processed, so substituting the token yields just the token
            // string, which goes back to the page.
            processer.process("${token}",
                    new UrlProcesser.CallBack() {
                @Override
                public void onSuccess(String result) {
                    // A processer leaves the list only on success or failure; one that never
                    // answers, as after a time-out or a failure dropped for a finishing Activity,
                    // stays and makes later calls create new processers.
                    pendingTokenProcessers.remove(processer);
                    callBackFunction.onCallBack(result);
                }

                @Override
                public void onFail(String failStr) {
                    pendingTokenProcessers.remove(processer);
                    callBackFunction.onCallBack(GET_INFORMATION_ERROR);
                }
            });

        } else {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
        }
    }


    /**
     * Runs on the main thread, the thread where getInformation adds callbacks and reset clears
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlatformInformationEventRepertory.WebViewGetInformation event) {
        BaseRequestTag tag = event.getTag();
        if (tag == null) {
            return;
        }

        String uuid = tag.getSeqId();
        // Removing the entry answers each sequence id at most once; events with unknown ids, such
        // as ones arriving after reset, are ignored.
        CallBackFunction callback = callBackMap.remove(uuid);
        if (callback == null) {
            return;
        }

        // The event data is passed on only when the status code equals the string 1000000; any
        // other code answers GET_INFORMATION_ERROR.
        if ("1000000".equals(event.getStatus().code())) {
            callback.onCallBack(event.getData());
        } else {
            callback.onCallBack(GET_INFORMATION_ERROR);
        }
    }
}
