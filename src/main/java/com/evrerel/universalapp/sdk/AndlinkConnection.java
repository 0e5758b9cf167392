package com.evrerel.universalapp.sdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.NetInfo;
import com.evrerel.universalapp.smarthome.andlink.model.APInfo;
import com.evrerel.universalapp.smarthome.andlink.model.CGW;
import com.evrerel.universalapp.smarthome.andlink.model.CoapServerService;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.model.ResultData;
import com.evrerel.universalapp.smarthome.andlink.model.SearchGWResponse;
import com.evrerel.universalapp.util.MyLogger;

import java.util.List;
import java.util.Map;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapHandler;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.server.resources.CoapExchange;

/**
 * Each instance keeps its own gateway URL prefix and service binding, so the same instance must be
 * used for setGatewayAddress and for the calls that depend on it, and for startService and its
 * matching stopService.
 */
public class AndlinkConnection {

    /**
     * A single logger shared by all instances; outputLog writes every step here whether or not a
     * listener is attached.
     */
    private static MyLogger MY_LOGGER = MyLogger.getLogger(AndlinkConnection.class.getSimpleName());

    /**
     * Intent for CoapServerService, created anew on each startService call.
     */
    private Intent mServiceIntent;
    /**
     * Binder of the bound CoapServerService. It is set in onServiceConnected and cleared in
     * onServiceDisconnected, and it is null before the first connection.
     */
    private CoapServerService.MyBinder mBinder = null;
    /**
     * Non-null from startService until stopService. stopService uses null to mean "not bound", so
     * a second stopService does nothing.
     */
    private CoapServiceConnection mCoapServiceConnection;

    private String mGatewayCoapUrlPrefix;

    /**
     * The "respCode" field is read in place of "result" when a reply lacks "result" (sendNetinfo,
     * sendSearchAck, isAckResultOk), and it is the status field of incoming qlink/regist requests.
     */
    private static final String KEY_RESPONSE_CODE = "respCode";
    private static final String KEY_RESPONSE_VERSION = "version";
    private static final String KEY_RESULT = "result";
    private static final String KEY_GATEWAY_ID = "gwId";
    private static final String KEY_RESPONSE_CONTENT = "respCont";

    /**
     * Keys shared by the sendAck body and the incoming qlink/regist and qlink/success requests.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_TYPE = "deviceType";
    private static final String KEY_DEVICE_MAC = "deviceMac";

    /**
     * Sent in the searchDevice broadcast body, and read back from incoming qlink/searchgw
     * requests.
     */
    private static final String KEY_SEARCH_KEY = "searchKey";
    private static final String KEY_ANDLINK_VERSION = "andlinkVersion";

    /**
     * A device reply to searchDevice is accepted only when this field equals "ANDLINK-DEVICE".
     */
    private static final String KEY_SEARCH_ACK = "searchAck";

    /**
     * The value under this key is replaced with "***" in logged copies of request bodies, but
     * never in the bodies that are actually sent.
     */
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ENCRYPT = "encrypt";
    private static final String KEY_CHANNEL = "channel";

    /**
     * Keys of the nested CGW object that sendNetinfo adds when isWithGateway is false.
     */
    private static final String KEY_CGW = "CGW";
    private static final String KEY_USER_KEY = "user_key";
    private static final String KEY_GW_ADDRESS = "gwAddress";
    private static final String KEY_GW_ADDRESS_2 = "gwAddress2";
    /**
     * Used both as a field name in the sendNetinfo body and as the field read from the getNetInfo
     * reply.
     */
    private static final String KEY_SSID = "SSID";

    /**
     * System property: a host that stands for the addresses the devices are reached at (the
     * default gateway, the LAN broadcast); runs and tests point it at this machine.
     */
    public static final String PROPERTY_ANDLINK_HOST = "smarthome.andlink.host";

    public AndlinkConnection() {
        setGatewayAddress(null);
    }

    /***
     * 搜索网关，直接返回默认网关地址
     */
    @SuppressWarnings("unused")
    public void searchGateway(IResultListener listener) {
        // No network traffic happens here. The property is read on every call, so a change after
        // construction is seen, and the address is reported under the key "gateway.address".
        String gatewayAddress = System.getProperty(PROPERTY_ANDLINK_HOST, "192.168.1.1");
        outputLog(listener, "[search gateway] get gateway address: " + gatewayAddress);
        onSuccess(listener, "qlink/searchgw", new ResultData("gateway.address", gatewayAddress).build());
    }

    /***
     * 检测网关的coap服务是否可达
     */
    public void ping(IResultListener listener) {
        String logKey = "[ping] ";
        // The path only shapes the URL; ping() sends a CoAP empty-message ping to the host of that
        // URL rather than a request to the resource.
        String url = mGatewayCoapUrlPrefix + "basic/regist";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        boolean result;
        try {
            client = new CoapClient(url);
            // The 3000 ms timeout applies only to this client. ping() returns true if the peer
            // answers the empty message within that time and false otherwise.
            result = client.setTimeout(3000L).ping();
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "ping exception");
            onFailed(listener, "ping", null);
            return;
        }
        outputLog(listener, logKey + "result: " + result);
        if (result) {
            onSuccess(listener, "ping", null);
        } else {
            onFailed(listener, "ping", null);
        }
    }

    /***
     * 向网关注册用户并校验网关密码。
     *
     * @param userId   绑定网关的用户id
     * @param password 需校验网关的网关密码
     * @param listener 回调函数
     */
    public void registGateway(String userId, String password, IResultListener listener) {
        String logKey = "[regist gateway] ";
        String url = mGatewayCoapUrlPrefix + "basic/regist";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        CoapResponse response;
        String responseText;
        JSONObject json;
        int result;
        // The request body is {"userId": userId, "password": password}; null arguments are put
        // into the object as they are.
        JSONObject postData = new JSONObject();
        postData.put("userId", userId);
        postData.put(KEY_PASSWORD, password);

        // The clone is a separate map, so masking the password in it leaves the body that is sent
        // unchanged.
        JSONObject logData = postData.clone();
        logData.put(KEY_PASSWORD, "***");
        outputLog(listener, logKey + "post data: " + logData.toJSONString());
        try {
            client = new CoapClient(url);
            // Blocking post that passes 50 as the content-format argument. No timeout is set on
            // this client, so its wait follows the client's default.
            response = client.post(postData.toJSONString(), 50);
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "response exception");
            onFailed(listener, "basic/regist", null);
            return;
        }

        // A null response means no reply arrived. It is reported as a failure, like a thrown
        // exception.
        if (response != null) {
            responseText = response.getResponseText();
            outputLog(listener, logKey + "get response text: " + responseText);

            try {
                json = JSONObject.parseObject(responseText);
                // Any parse or field error, including a reply with no "result", ends in the catch
                // below and is reported as a failure.
                result = json.getInteger(KEY_RESULT);
                String gwId = json.getString(KEY_GATEWAY_ID);

                // Both checks must hold, e.g. {"result":1,"gwId":"g1"} succeeds with
                // "gateway.id"="g1", while {"result":1} or {"result":0,"gwId":"g1"} fails.
                if (1 == result && !TextUtils.isEmpty(gwId)) {
                    //成功
                    onSuccess(listener, "basic/regist", new ResultData("gateway.id", gwId).build());
                } else {
                    MY_LOGGER.d("jdoe registGateway failed");
                    //失败
                    onFailed(listener, "basic/regist", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MY_LOGGER.d("jdoe registGateway failed Exception");
                onFailed(listener, "basic/regist", null);
                return;
            }
        } else {
            outputLog(listener, logKey + "response is null");
            MY_LOGGER.d("jdoe registGateway failed null");
            onFailed(listener, "basic/regist", null);
        }
    }

    /**
     * 发送wlantest
     *
     */
    @SuppressWarnings("unused")
    public void sendWlantest(IResultListener listener) {
        String url = mGatewayCoapUrlPrefix + "qlink/wlantest";
        outputLog(listener, "[send wlantest] url: " + url);
        CoapClient client;
        CoapResponse response;
        String responseText;
        JSONObject postData = new JSONObject();
        // A fixed body; none of its values come from the caller.
        postData.put("SSID", 4);
        postData.put("Enable", 1);
        postData.put("adEnable", 1);

        outputLog(listener, "[send wlantest] post data: " + postData.toJSONString());
        try {
            client = new CoapClient(url);
            response = client.post(postData.toJSONString(), 50);
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, "[send wlantest] response exception");
            onFailed(listener, "qlink/wlantest", null);
            return;
        }

        if (response != null) {
            responseText = response.getResponseText();
            outputLog(listener, "[send wlantest] get response text: " + responseText);
            // The reply is not parsed. Any non-empty text counts as success and empty text counts
            // as failure.
            if (TextUtils.isEmpty(responseText)) {
                onFailed(listener, "qlink/wlantest", null);
            } else {
                onSuccess(listener, "qlink/wlantest", null);
            }
        } else {
            outputLog(listener, "[send wlantest] response is null.");
            onFailed(listener, "qlink/wlantest", null);
        }
    }

    /**
     * 发送设备绑定或注册ok。
     *
     * @param deviceId   需要绑定或注册的设备id
     * @param deviceType 设备类型
     * @param listener   回调函数
     */

    public void sendAck(String deviceId, String deviceType, IResultListener listener) {
        String logKey = "[send ack] ";
        String url = mGatewayCoapUrlPrefix + "qlink/ack";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        CoapResponse response;
        JSONObject postData = new JSONObject();
        postData.put(KEY_DEVICE_ID, deviceId);
        postData.put(KEY_DEVICE_TYPE, deviceType);

        outputLog(listener, logKey + "post data: " + postData.toJSONString());

        try {
            client = new CoapClient(url);
            response = client.post(postData.toJSONString(), 50);
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "response exception");
            onFailed(listener, "qlink/ack", null);
            return;
        }

        if (response != null) {
            String responseText = response.getResponseText();
            outputLog(listener, logKey + "get response text: " + responseText);
            // isSuccess() requires a 2.xx response code. Because isAckResultOk accepts empty or
            // unparsable text, a 2.xx reply with no body also succeeds.
            if (response.isSuccess() && isAckResultOk(responseText)) {
                outputLog(listener, logKey + "ok");
                onSuccess(listener, "qlink/ack", null);
            } else {
                outputLog(listener, logKey + "failed");
                onFailed(listener, "qlink/ack", null);
            }
        } else {
            outputLog(listener, logKey + "response is null");
            onFailed(listener, "qlink/ack", null);
        }
    }

    /**
     * 获取网关andlink协议版本信息，版本不低于2.1时回调成功
     */
    public void getAndLinkInfo(IResultListener listener) {
        String logKey = "[andlink version] ";
        String url = mGatewayCoapUrlPrefix + "device/command/data?version";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        CoapResponse response;
        String responseText;
        JSONObject json;
        // This empty object is only logged, as "{}"; the request is a GET with "version" as its
        // query.
        JSONObject postData = new JSONObject();

        outputLog(listener, logKey + "post data: " + postData.toJSONString());

        try {
            client = new CoapClient(url);
            response = client.get();
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "response exception");
            onFailed(listener, "device/command/data?version", null);
            return;
        }

        if (response != null) {
            responseText = response.getResponseText();
            outputLog(listener, "jdoe " + logKey + "get response text: " + responseText);

            try {
                json = JSONObject.parseObject(responseText);
                String version = json.getString(KEY_RESPONSE_VERSION);
                if (!TextUtils.isEmpty(version)) {
                    String v = version;
                    // Only the first three characters are parsed, e.g. "2.1.3" becomes "2.1" and
                    // gives 2.1, which passes, and "10.2" becomes "10." and gives 10.0, which also
                    // passes.
                    if (version.length() > 3) v = version.substring(0, 3);
                    double d = 0;
                    try {
                        // Text that is not a number, such as "V3", leaves d at 0, so the version
                        // check below fails.
                        d = Double.parseDouble(v);
                    } catch (Exception e) {
                        // 无法解析的版本按0处理
                    }

                    // The comparison is inclusive of 2.1: "2.1" parses to exactly 2.1d, which is
                    // not less than 2.1d, so it succeeds, while "2.0" fails.
                    if (d < 2.1d) {
                        onFailed(listener, "device/command/data?version", null);
                    } else {
                        onSuccess(listener, "device/command/data?version", null);
                    }
                } else {
                    onFailed(listener, "device/command/data?version", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailed(listener, "device/command/data?version", null);
            }
        } else {
            outputLog(listener, logKey + "response is null");
            onFailed(listener, "device/command/data?version", null);
        }
    }

    /**
     * 获取网关可用的wifi list
     *
     * @param band     附加在请求地址后的查询参数
     * @param listener 回调函数
     */
    public void getAvailableApList(String band, IResultListener listener) {
        String logKey = "[get available ap list] ";
        // band is appended verbatim as the query, e.g. band "1" gives ".../qlink/wlantest?1", the
        // same URL getNetInfo uses.
        String url = mGatewayCoapUrlPrefix + "qlink/wlantest" + "?" + band;
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        CoapResponse response;
        String responseText;
        int result;
        JSONObject json;

        try {
            client = new CoapClient(url);
            response = client.get();
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "response exception");
            onFailed(listener, "qlink/wlantest", null);
            return;
        }

        if (response != null) {
            responseText = response.getResponseText();
            outputLog(listener, logKey + "get response text: " + responseText);

            try {
                json = JSONObject.parseObject(responseText);
                result = json.getInteger("Result");
                // This reply uses the capitalised field "Result", and 0 means success here, unlike
                // the calls that expect "result" equal to 1.
                if (0 == result) {
                    // The cast is unchecked. The value is only turned back into a JSON string
                    // under "available.ap.list", so its element type is never used.
                    List<APInfo> availableApList = (List<APInfo>) json.get("List");
                    outputLog(listener, logKey + "get available ap list success.");
                    onSuccess(listener, "qlink/wlantest", new ResultData("available.ap.list", JSON.toJSONString(availableApList)).build());
                } else {
                    outputLog(listener, logKey + "get available ap list failed.");
                    onFailed(listener, "qlink/wlantest", null);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputLog(listener, logKey + "exception occurred.");
                onFailed(listener, "qlink/wlantest", null);
            }
        } else {
            outputLog(listener, logKey + "response is null.");
            onFailed(listener, "qlink/wlantest", null);
        }
    }

    /**
     * 网关绑定或修改wifi,ch.
     *
     * @param isWithGateway      为true时不发送CGW信息
     * @param ssid               网关将要设置的wifi，为空时不发送wifi配置
     * @param password           配置wifi的密码
     * @param encrypt            网关将要设置的wifi加密方式
     * @param channel            网关将要设置的wifi信道
     * @param userKey            C3网关的userKey
     * @param gwAddress          C3的地址1
     * @param gwAddress2         C3的地址2
     * @param listener           回调函数
     */
    public void sendNetinfo(boolean isWithGateway, String ssid, String password, String encrypt, int channel, String userKey, String gwAddress, String gwAddress2, IResultListener listener) {
        String logKey = "[send netinfo] ";
        String url = mGatewayCoapUrlPrefix + "qlink/netinfo";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        CoapResponse response;
        String responseText;
        // Starts at 0 so that a reply with neither "result" nor "respCode" falls through to
        // failure.
        int result = 0;
        JSONObject json;
        JSONObject postData = new JSONObject();
        // Wi-Fi fields are sent only with a non-empty ssid, e.g. ssid "" and isWithGateway false
        // give a body holding only "CGW".
        if (!TextUtils.isEmpty(ssid)) {
            postData.put(KEY_SSID, ssid);
            postData.put(KEY_PASSWORD, password);
            postData.put(KEY_ENCRYPT, encrypt);
            postData.put(KEY_CHANNEL, channel);
        }
        // When isWithGateway is true, userKey, gwAddress and gwAddress2 are ignored.
        if (!isWithGateway) {
            JSONObject jsonCGW = new JSONObject();
            jsonCGW.put(KEY_USER_KEY, userKey);
            jsonCGW.put(KEY_GW_ADDRESS, gwAddress);
            jsonCGW.put(KEY_GW_ADDRESS_2, gwAddress2);
            postData.put(KEY_CGW, jsonCGW);
        }
        JSONObject logData = postData.clone();
        // Only bodies that carry Wi-Fi settings contain a password, so masking is applied only
        // when the key is present.
        if (logData.containsKey(KEY_PASSWORD)) {
            logData.put(KEY_PASSWORD, "***");
        }
        outputLog(listener, logKey + "post data: " + logData.toJSONString());

        try {
            client = new CoapClient(url);
            response = client.post(postData.toJSONString(), 50);
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "response exception");
            onFailed(listener, "qlink/netinfo", null);
            return;
        }

        if (response != null) {
            responseText = response.getResponseText();
            outputLog(listener, logKey + "get response text: " + responseText);

            try {
                json = JSONObject.parseObject(responseText);
                // "result" takes precedence over "respCode". For example,
                // {"result":0,"respCode":1} fails.
                if (json.containsKey(KEY_RESULT)) {
                    result = json.getInteger(KEY_RESULT);
                } else if (json.containsKey(KEY_RESPONSE_CODE)) {
                    result = json.getInteger(KEY_RESPONSE_CODE);
                }
                if (1 == result) {
                    //设置成功
                    onSuccess(listener, "qlink/netinfo", null);
                } else {
                    //不支持/失败
                    onFailed(listener, "qlink/netinfo", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputLog(listener, logKey + "response data error");
                onFailed(listener, "qlink/netinfo", null);
            }
        } else {
            outputLog(listener, logKey + "response is null");
            onFailed(listener, "qlink/netinfo", null);
        }
    }

    /**
     * 获取网关netInfo
     */
    public void getNetInfo(final IResultListener listener) {
        // Built before the ping and captured as final, so the inner listener fetches from the
        // prefix in effect when getNetInfo was called.
        final String url = mGatewayCoapUrlPrefix + "qlink/wlantest" + "?" + "1";
        outputLog(listener, "[get net info] url: " + url);
        // The fetch happens only after a successful ping. The inner listener's empty onProgress
        // means ping's own log lines reach the logger but not the caller.
        ping(new IResultListener() {
            @Override
            public void onSuccess(String funcName, Map<String, String> result) {
                CoapClient client;
                CoapResponse response;
                String responseText;
                JSONObject json;
                try {
                    client = new CoapClient(url);
                    response = client.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    outputLog(listener, "[get net info] response exception");
                    // The enclosing class is named explicitly, because inside this anonymous
                    // listener a bare onFailed would call the listener's own method.
                    AndlinkConnection.this.onFailed(listener, "qlink/wlantest?1", null);
                    return;
                }

                if (response != null) {
                    responseText = response.getResponseText();
                    outputLog(listener, "[get net info] get response text: " + responseText);

                    try {
                        json = JSONObject.parseObject(responseText);
                        // The password is read and passed on inside the NetInfo result, but it is
                        // masked in the log line below.
                        String ssid = json.getString(KEY_SSID);
                        String password = json.getString(KEY_PASSWORD);
                        String encrypt = json.getString(KEY_ENCRYPT);
                        NetInfo netInfo = new NetInfo(ssid, password, encrypt);
                        outputLog(listener, "[get net info] get netinfo: [SSID]" + ssid + " [password]" + "***" + " [encrypt]" + encrypt);
                        AndlinkConnection.this.onSuccess(listener, "qlink/wlantest?1", new ResultData("net.info", JSONObject.toJSONString(netInfo)).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        outputLog(listener, "[get net info] response data error");
                        AndlinkConnection.this.onFailed(listener, "qlink/wlantest?1", null);
                    }
                } else {
                    outputLog(listener, "[get net info] response is null");
                    AndlinkConnection.this.onFailed(listener, "qlink/wlantest?1", null);
                }
            }

            // A failed ping is reported with the same function name as a failed fetch, so the
            // caller cannot tell the two apart.
            @Override
            public void onFailed(String funcName, Map<String, String> result) {
                AndlinkConnection.this.onFailed(listener, "qlink/wlantest?1", null);
            }

            @Override
            public void onProgress(String funcName, Map<String, String> result) {

            }
        });

    }

    /**
     * 向设备发送searchack
     */
    @SuppressWarnings("unused")
    public void sendSearchAck(@NonNull String deviceIp, String userKey, String gwAddress, IResultListener listener) {
        String logKey = "[send searchAck] ";
        // Goes straight to the device on port 5683 rather than through mGatewayCoapUrlPrefix, so
        // setGatewayAddress does not affect this call.
        String url = "coap://" + deviceIp + ":5683" + "/" + "qlink/searchack";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        CoapResponse response;
        JSONObject json;

        SearchGWResponse gwResponse;
        // The body is the SearchGWResponse built from these values and serialized by fastjson.
        CGW cgw = new CGW(userKey, gwAddress);
        gwResponse = new SearchGWResponse("ANDLINK-GW", "V3", cgw);

        outputLog(listener, logKey + "post data: " + JSON.toJSONString(gwResponse));
        try {
            client = new CoapClient(url);
            response = client.post(JSON.toJSONString(gwResponse), 50);
        } catch (Exception e) {
            e.printStackTrace();
            outputLog(listener, logKey + "response exception");
            onFailed(listener, "qlink/searchack", null);
            return;
        }

        if (response != null) {
            String responseText = response.getResponseText();
            outputLog(listener, logKey + "get response text: " + responseText);
            try {
                json = JSONObject.parseObject(responseText);
                int result = 0;
                // Uses the same result resolution as sendNetinfo: "result", then "respCode",
                // otherwise 0, and only 1 succeeds.
                if (json.containsKey(KEY_RESULT)) {
                    result = json.getInteger(KEY_RESULT);
                } else if (json.containsKey(KEY_RESPONSE_CODE)) {
                    result = json.getInteger(KEY_RESPONSE_CODE);
                }

                if (1 == result) {
                    //设置成功
                    onSuccess(listener, "qlink/searchack", null);
                } else {
                    //不支持/失败
                    onFailed(listener, "qlink/searchack", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputLog(listener, logKey + "response data error");
                onFailed(listener, "qlink/searchack", null);
            }
        } else {
            outputLog(listener, logKey + "response is null");
            onFailed(listener, "qlink/searchack", null);
        }
    }

    /**
     * 搜索网关下的所有终端设备
     *
     * @param timeout  响应超时时间 (ms)
     * @param listener 回调函数
     */
    public void searchDevice(long timeout, final IResultListener listener) {
        final String logKey = "[search device] ";
        // The URL needs a broadcast address. An empty one fails at once, before any client is
        // created.
        String broadcastAddress = WifiUtil.getBroadcastAddress();
        if (TextUtils.isEmpty(broadcastAddress)) {
            outputLog(listener, logKey + "get broadcast address null.");
            onFailed(listener, "qlink/searchdevice", null);
            return;
        }
        // No port is given, so the CoAP default port applies.
        String url = "coap://" + broadcastAddress + "/" + "qlink/searchdevice";
        outputLog(listener, logKey + "url: " + url);
        CoapClient client;
        JSONObject postData = new JSONObject();

        postData.put(KEY_SEARCH_KEY, "ANDLINK-APP");
        postData.put(KEY_ANDLINK_VERSION, "V3");
        outputLog(listener, logKey + "post data: " + postData.toJSONString());

        // Non-confirmable messages mean no acknowledgement is expected, which fits a broadcast
        // that several devices may answer. The timeout is the caller's value in milliseconds.
        client = new CoapClient(url).useNONs().setTimeout(timeout);

        // Asynchronous post: this method returns at once and the results arrive later through the
        // handler.
        client.post(new CoapHandler() {
                        @Override
                        public void onLoad(CoapResponse coapResponse) {
                            // The sender's address comes from the response source rather than the
                            // body, so callers can reach the device directly, e.g. with
                            // sendSearchAck.
                            String sourceAddress = coapResponse.advanced().getSource().getHostAddress();
                            String responseText = coapResponse.getResponseText();

                            outputLog(listener, logKey + "get response text from " + sourceAddress + ": " + responseText);

                            // Replies that fail a check are dropped silently, with no failure
                            // callback, so other replies can still be accepted.
                            if (TextUtils.isEmpty(responseText)) {
                                return;
                            }

                            try {
                                JSONObject json = JSONObject.parseObject(responseText);
                                String searchAck = json.getString(KEY_SEARCH_ACK);
                                // The comparison is written this way so that a missing searchAck
                                // (null) simply fails it.
                                if (!"ANDLINK-DEVICE".equals(searchAck)) {

                                    return;
                                }

                                String deviceTypeId = json.getString(KEY_DEVICE_TYPE);
                                if (TextUtils.isEmpty(deviceTypeId) || TextUtils.isEmpty(sourceAddress)) {
                                    return;
                                }
                                outputLog(listener, logKey + "get device response: deviceTypeId[" + deviceTypeId + "] sourceAddress[" + sourceAddress + "]");
                                // Each accepted reply produces its own onSuccess call, carrying
                                // "device.type" and "source.address".
                                onSuccess(listener, "qlink/searchdevice",
                                        new ResultData("device.type", deviceTypeId)
                                        .add("source.address", sourceAddress).build());
                            } catch (Exception e) {
                                e.printStackTrace();
                                outputLog(listener, logKey + "convert response data to json object error.");
                            }
                        }

                        // An error is only logged. The listener gets no onFailed from this method
                        // once the request has been sent.
                        @Override
                        public void onError() {
                            outputLog(listener, "error");
                        }
                    }, postData.toJSONString(),
                50);
    }

    /**
     * 判断ssid是否是CMQLINK-xxx-xxxxxxxxxx
     *
     * @param ssid ssid名
     * @return 包含解析后设备类型和设备id的iotdevice。非qlink设备返回null
     */
    public static IotDevice checkSsidIfFromDevice(String ssid) {
        // Returns null for every input that does not have the device SSID form, so callers only
        // need a null check.
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }

        // Only the prefix is compared. For example, "CMQLINKX-1-abc" passes this check and the
        // split below.
        if (!ssid.startsWith("CMQLINK")) {
            return null;
        }

        // CMQLINK以-为间隔
        String[] ssidNameSplit = ssid.split("-");

        // CMQLINK以-为间隔恰好有3部分: CMQLINK-1-zdhfsfha
        if (ssidNameSplit.length != 3) {
            return null;
        }

        // With exactly three parts, the middle one is the type and the last is the identifier,
        // e.g. "CMQLINK-12-ab9" gives "12" and "ab9".
        String deviceTypeId = ssidNameSplit[1];
        String deviceIdentifier = ssidNameSplit[2];

        try {
            // The type must parse as a positive int, so "CMQLINK-0-ab" and "CMQLINK-x-ab" both
            // give null, the latter through the catch. A trailing dash, as in "CMQLINK-1-", leaves
            // only two parts and is rejected above.
            if (TextUtils.isEmpty(deviceTypeId) || Integer.parseInt(deviceTypeId) <= 0 || TextUtils.isEmpty(deviceIdentifier)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The whole SSID is kept as the first argument alongside the parsed type and identifier,
        // with an empty fourth value.
        return new IotDevice(ssid, deviceTypeId, deviceIdentifier, "");
    }

    /**
     * Returns false only for an explicit status other than 1, e.g. {"result":0} is false, while
     * {"respCode":1}, {} and unparsable text are all true.
     */
    private boolean isAckResultOk(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return true;
        }
        try {
            JSONObject json = JSONObject.parseObject(responseText);
            if (json == null) {
                return true;
            }
            // "result" is checked before "respCode". getIntValue gives 0 for a non-numeric value,
            // which counts as not ok.
            if (json.containsKey(KEY_RESULT)) {
                return 1 == json.getIntValue(KEY_RESULT);
            }
            if (json.containsKey(KEY_RESPONSE_CODE)) {
                return 1 == json.getIntValue(KEY_RESPONSE_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Every message goes to the logger. With a listener, it is also delivered as onProgress("log",
     * {"log": text}).
     */
    private void outputLog(IResultListener listener, String log) {
        MY_LOGGER.d(log);
        if (listener != null) {
            listener.onProgress("log", generateOutputLog(log));
        }
    }

    /**
     * The map has the single key "log".
     */
    private Map<String, String> generateOutputLog(String log) {
        return new ResultData("log", log).build();
    }

    /**
     * These three wrappers make every public method accept a null listener without extra checks.
     */
    private void onSuccess(IResultListener listener, String funcName, Map<String, String> result) {
        if (listener != null) {
            listener.onSuccess(funcName, result);
        }
    }

    private void onFailed(IResultListener listener, String funcName, Map<String, String> result) {
        if (listener != null) {
            listener.onFailed(funcName, result);
        }
    }

    private void onProgress(IResultListener listener, String funcName, Map<String, String> result) {
        if (listener != null) {
            listener.onProgress(funcName, result);
        }
    }

    /**
     * 重新设置网关地址头部
     *
     * @param address 网关地址，不带coap://前缀；为空时使用默认地址
     */
    public void setGatewayAddress(String address) {
        mGatewayCoapUrlPrefix = "coap://" +
                (TextUtils.isEmpty(address) ? System.getProperty(PROPERTY_ANDLINK_HOST, "192.168.1.1") : address) +
                "/";
    }


    /**
     * start services CoapServerService
     */
    public void startService(Context context, IResultListener listener) {
        // A new connection is created on each call, holding the listener that will receive
        // incoming requests.
        mServiceIntent = new Intent(context, CoapServerService.class);
        mCoapServiceConnection = new CoapServiceConnection(listener);
        // BIND_AUTO_CREATE creates the service if needed. Binding completes later, in
        // onServiceConnected.
        context.bindService(mServiceIntent, mCoapServiceConnection, Context.BIND_AUTO_CREATE);
        // This line is logged as soon as bindService returns, before the connection callback has
        // run.
        outputLog(listener, "[start service] service started at localhost:5683");
    }

    /**
     * Unbinds only the connection from the latest startService, then clears it so that a repeated
     * call does nothing.
     */
    public void stopService(Context context, IResultListener listener) {
        if (mCoapServiceConnection != null) {
            context.unbindService(mCoapServiceConnection);
            mCoapServiceConnection = null;
            outputLog(listener, "[stop service] service stopped.");
        }
    }

    /**
     * 服务绑定回调
     */
    private class CoapServiceConnection implements ServiceConnection {

        private static final String LOG_KEY = "[coap server] ";

        /**
         * The listener passed to startService. It receives results for requests sent to this app's
         * CoAP server, not for outgoing calls.
         */
        private IResultListener mListener;

        CoapServiceConnection(IResultListener listener) {
            mListener = listener;
        }

        /**
         * Bundle keys that carry one incoming request from dataChanged to handleMessage.
         */
        private static final String DATA_KEY_PATH = "path";
        private static final String DATA_KEY_DATA = "data";
        private static final String DATA_KEY_SOURCE_ADDRESS = "source";

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String path = msg.getData().getString(DATA_KEY_PATH);
                String data = msg.getData().getString(DATA_KEY_DATA);
                String source = msg.getData().getString(DATA_KEY_SOURCE_ADDRESS);

                JSONObject json;
                String deviceId, deviceType, deviceMac, respCont, searchKey, andlinkVersion;
                int respCode;

                outputLog(mListener, LOG_KEY + "receive data from " + source + "/" + path + " :\n" + data);

                // Dispatches on the URI path of the incoming request, e.g. "qlink/regist". Unknown
                // paths are only logged.
                switch (path) {
                    case "qlink/regist":
                        try {
                            json = JSONObject.parseObject(data);
                            // respCode 1 reports success. Any other value reports failure with the
                            // same fields, so the listener gets the device id in both cases.
                            respCode = json.getInteger(KEY_RESPONSE_CODE);

                            respCont = json.getString(KEY_RESPONSE_CONTENT);
                            deviceId = json.getString(KEY_DEVICE_ID);
                            deviceType = json.getString(KEY_DEVICE_TYPE);

                            ResultData resultData = new ResultData("resp.cont", respCont)
                                    .add("device.id", deviceId)
                                    .add("device.type", deviceType);

                            if (1 == respCode) {
                                //success
                                onSuccess(mListener, path, resultData.build());
                            } else {
                                //fail
                                onFailed(mListener, path, resultData.build());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailed(mListener, path, null);
                        }
                        break;
                    // A searchgw request is reported through onProgress, not onSuccess, with the
                    // requester's address under "source.address"; a bad body is only logged.
                    case "qlink/searchgw":
                        try {
                            json = JSONObject.parseObject(data);
                            searchKey = json.getString(KEY_SEARCH_KEY);
                            andlinkVersion = json.getString(KEY_ANDLINK_VERSION);
                            deviceType = json.getString(KEY_DEVICE_TYPE);

                            ResultData resultData = new ResultData("search.key", searchKey)
                                    .add("andlink.version", andlinkVersion)
                                    .add("device.type", deviceType)
                                    .add("source.address", source);
                            onProgress(mListener, path, resultData.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                            outputLog(mListener, LOG_KEY + "data error.");
                        }
                        break;
                    case "qlink/success":
                        try {
                            json = JSONObject.parseObject(data);
                            // deviceMac takes precedence and gives "is.old.device" "0". A body
                            // with only deviceId gives "1", and a body with neither reports
                            // failure.
                            if (json.containsKey(KEY_DEVICE_MAC)) {
                                deviceMac = json.getString(KEY_DEVICE_MAC);
                                String resultDeviceType = json.getString(KEY_DEVICE_TYPE);
                                ResultData resultData = new ResultData("device.mac", deviceMac)
                                        .add("device.type", resultDeviceType)
                                        .add("is.old.device", "0");
                                onSuccess(mListener, path, resultData.build());
                            } else if (json.containsKey(KEY_DEVICE_ID)) {
                                deviceId = json.getString(KEY_DEVICE_ID);
                                ResultData resultData = new ResultData("device.id", deviceId)
                                        .add("is.old.device", "1");
                                onSuccess(mListener, path, resultData.build());
                            } else {
                                onFailed(mListener, path, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailed(mListener, path, null);
                        }
                        break;
                    default:
                        outputLog(mListener, LOG_KEY + "no need to handle " + path + " message");
                        break;
                }
            }
        };

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the binder came from CoapServerService running in this process.
            mBinder = (CoapServerService.MyBinder) iBinder;
            mBinder.getService().setDataCallback(new CoapServerService.DataCallback() {

                @Override
                public void dataChanged(CoapExchange coapExchange) {
                    // The path, text and source host are copied into a Bundle so the Handler works
                    // only with strings, not with the CoapExchange itself.
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString(DATA_KEY_PATH, coapExchange.getRequestOptions().getUriPathString());
                    bundle.putString(DATA_KEY_DATA, coapExchange.getRequestText());
                    bundle.putString(DATA_KEY_SOURCE_ADDRESS, coapExchange.getSourceAddress().getHostAddress());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the binder is dropped here; the data callback set in onServiceConnected stays
            // registered on the service.
            mBinder = null;
        }
    }
}
