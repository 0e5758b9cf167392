/*
 * Base for HTTP actions that report each request's lifecycle to an Android Handler. Each
 * HttpListener callback posts a message whose what-code is one of the GENERAL_HTTP_* constants,
 * with the Request as payload. On completion it reads the body and parses it as JSON with
 * fastjson. It then stores the code, message and data in protected fields, which overriding code
 * can read after super.taskCompleted returns. A code of 5101001 also posts a SessionExpireEvent on
 * the default EventBus. Subclasses supply start() and build URLs through getHttpUrl or
 * getHttpUrlBuilder, where SERVERTYPE picks the host and port.
 */
package com.evrerel.universalapp.base.http2extension;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.HttpListener;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.util.MessageUtil;
import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * @cn 特殊处理HTTP请求类
 * @en Specific http request action class.
 */
public abstract  class BaseHttpAction implements HttpListener {

    public static final int CONTENT_NOT_NULL = 5111041;
    public static final int PARAMETER_CHECK_ERROR = 5100000;
    public static final int GENERAL_HTTP_STARTED = -16010701;

    /**
     * Used as Message what-values for mHandler. STARTED is the negation of SUCCESS and COMPLETED
     * is one below it, so all of them stay distinct.
     */
    public static final int GENERAL_HTTP_SUCCESS = 16010701;
    public static final int GENERAL_HTTP_COMPLETED = 16010700;
    public static final int GENERAL_HTTP_FAILED = 16010702;
    public static final int GENERAL_HTTP_TIMEOUT = 16010703;
    public static final int GENERAL_HTTP_ERROR =  16010704;
    /** The main handler from Parent */
    protected final Handler mHandler;
    /** My logger ,identified by class name. */
    protected final MyLogger mMyLogger;

    //接收到数据后解析的结果
    protected JSONObject resultObject = null;
    /**
     * Filled in by taskCompleted from the parsed JSON. They stay null until a response parses, and
     * each later completion on the same instance overwrites them.
     */
    protected String resultCode = null;
    protected String resultMessage = null;
    protected String resultData = null;

    /**
     * The handler receives every lifecycle message. The logger tag is the runtime subclass's
     * simple name, not BaseHttpAction.
     */
    public BaseHttpAction(Handler handler) {
        mHandler = handler;
        mMyLogger = MyLogger.getLogger(this.getClass().getSimpleName());
    }

    /**
     * 发起HTTP请求获取数据
     *
     */
    public abstract Object start();


    /**
     * 获取URL
     */
    protected String getHttpUrl(SERVERTYPE serverType, String value) {

        URLBuilder urlBuilder = new URLBuilder();
        // A null serverType throws NullPointerException from the switch. Only GATEWAY and PLATFORM
        // set a host, port and path.
        switch (serverType) {
            case GATEWAY:
                urlBuilder.host(HttpConstant.SERVER_GATEWAY).port(HttpConstant.PORT_GATEWAY).path(value);
                break;
            case PLATFORM:
                urlBuilder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(value);
                break;
            default:
                break;
        }
        return urlBuilder.build();
    }

    /**
     * 获取URLBuilder
     */
    protected URLBuilder getHttpUrlBuilder(SERVERTYPE serverType, String value) {

        // Makes the same host and port choice as getHttpUrl, but returns the unbuilt builder so
        // callers can add to it before calling build.
        URLBuilder urlBuilder = new URLBuilder();
        switch (serverType) {
            case GATEWAY:
                urlBuilder.host(HttpConstant.SERVER_GATEWAY).port(HttpConstant.PORT_GATEWAY).path(value);
                break;
            case PLATFORM:
                urlBuilder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(value);
                break;
            default:
                break;
        }
        return urlBuilder;
    }

    /** 发送HTTP请求错误 */
    protected void sendHttpResultError(Request request){
        // Sends GENERAL_HTTP_ERROR with the Request as payload. It is used for a missing body, an
        // empty body, or a body that fails JSON parsing.
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_ERROR, request);
    }

    @Override
    public void taskStart(Request request) {
        mMyLogger.d(" -> taskStarted.");
        MessageUtil.sendMessage(mHandler,GENERAL_HTTP_STARTED,request);
    }

    @Override
    public void taskCompleted(Response response) {
        mMyLogger.d(" -> taskCompleted.");

        // COMPLETED is sent before any checks, so the handler sees it even when an ERROR or FAILED
        // message follows.
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_COMPLETED, response.request());

        if(response.responseBody() == null){
            sendHttpResultError(response.request());
            return;
        }

        //读取数据
        String result;
        try {
            // A read failure is reported through taskFailed as GENERAL_HTTP_FAILED, not as a
            // result error.
            result = response.responseBody().string();
        } catch (Exception e) {
            e.printStackTrace();
            //e.g.SocketTimeoutException: Read timed out
            this.taskFailed(response.request());
            return;
        }

        if (TextUtils.isEmpty(result)) {
            mMyLogger.d("result is empty");
            sendHttpResultError(response.request());
            return;
        }
        mMyLogger.d("receive result string: "+ result);

        //解析为JSON
        try{
            resultObject = JSON.parseObject(result);
        }catch (Exception e){
            mMyLogger.d("parse result to JSON Object error.");
            e.printStackTrace();
            sendHttpResultError(response.request());
            return;
        }

        resultCode = resultObject.getString("code");

        // Session expiry does not stop processing. Execution still falls through to the message
        // and data extraction below.
        if(String.valueOf("5101001").equals(resultCode)){
            sessionExpire(response.request());
        }

        //code 5000001 表示服务器内部异常，使用固定的提示信息
        if(String.valueOf("5000001").equals(resultCode)){
            // For 5000001 the server's message field is ignored. A fixed fallback text is passed
            // to ErrorMap together with the code instead.
            resultData = resultObject.getString("data");
            resultMessage = "服务器开小差中，请稍后再试！";
            resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);

            mMyLogger.d("result code before hank revert: " + resultCode + ";\nresult message: " + resultMessage + ";\nresult data: " + resultData);
        }else{
            resultData = resultObject.getString("data");
            // Otherwise the server's own message is the fallback handed to ErrorMap with the code.
            resultMessage = resultObject.getString("message");
            resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);

            mMyLogger.d("result code normal: " + resultCode + ";\nresult message: " + resultMessage + ";\nresult data: " + resultData);
        }

    }

    public  final void sessionExpire(Request request){
        // The tag must be a BaseRequestTag or null, or a ClassCastException is thrown.
        // String.valueOf turns a missing Cookie header into the text "null".
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        String cookie = String.valueOf(request.headers().get("Cookie"));
        Status status = new Status("5101001", cookie);

        SessionExpireEvent sessionExpireEvent = new SessionExpireEvent(cookie, status, baseRequestTag);
        // Posted on EventBus.getDefault(), unlike BusHttpListener, which posts on the bus given to
        // its constructor.
        EventBus.getDefault().post(sessionExpireEvent);
    }

    @Override
    public void taskFailed(Request request) {
        mMyLogger.d(" -> taskFailed.");
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_FAILED, request);
    }

    @Override
    public void taskTimeOut(Request request) {
        mMyLogger.d(" -> taskTimeOut.");
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_TIMEOUT, request);
    }

    /**
     * A missing connection is reported with the same GENERAL_HTTP_FAILED message as a failed task.
     */
    @Override
    public void taskNoConnection(Request request) {
        //发送失败状态
        this.taskFailed(request);
    }

    /**
     * Selects which host and port pair getHttpUrl and getHttpUrlBuilder use.
     */
    public enum SERVERTYPE {
        GATEWAY, PLATFORM
    }
}
