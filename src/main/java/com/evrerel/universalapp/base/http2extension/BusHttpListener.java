/*
 * Base for HTTP listeners that report failures through onResult with null data and a Status, and
 * pass successfully parsed responses to the subclass's processResponse. taskCompleted reads the
 * body, parses it as JSON, and fills the protected result fields before processResponse runs, so
 * the subclass can use them there. The lifecycle callbacks are final, leaving subclasses to
 * implement only processResponse and onResult. A code of 5101001 additionally posts a
 * SessionExpireEvent on the EventBus given to the constructor.
 */
package com.evrerel.universalapp.base.http2extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http2.HttpListener;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * @cn 特殊处理基类，用于接收HttpResponse之后的结果等
 */
public abstract class BusHttpListener<T> implements HttpListener {

    /** The EventBus from Parent */
    protected final EventBus mBus;
    /** My logger ,identified by class name. */
    protected final MyLogger mMyLogger;

    //接收到数据后解析的结果
    protected JSONObject resultObject = null;
    /**
     * Starts as "failed", so a Status built by taskNoConnection or taskFailed before any response
     * is parsed still has a non-null code. After a completion it holds the server's last code.
     */
    protected String resultCode = "failed";
    protected String resultMessage = null;
    protected String resultData = null;

    public BusHttpListener(EventBus bus) {
        mBus = bus;
        mMyLogger = MyLogger.getLogger(this.getClass().getSimpleName());
    }

    /** 发送HTTP请求错误 */
    protected void sendHttpResultError(Request request){
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        // Result errors carry the fixed code "error" and message "taskError", not the server's
        // values.
        Status status = new Status("error", "taskError");
        onResult(null,status,baseRequestTag);
    }

    @Override
    public final void taskStart(Request request) {
        // Only logs; no start notice reaches onResult.
        mMyLogger.d(" -> taskStarted.");
    }

    @Override
    public final void taskCompleted(Response response) {
        mMyLogger.d(" -> taskCompleted.");

        if(response.responseBody() == null){
            sendHttpResultError(response.request());
            return;
        }

        //读取数据
        String result;
        try {
            // A read failure goes to taskFailed. Its Status uses whatever resultCode and
            // resultMessage hold at that moment, which is "failed" and null on a fresh instance.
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

        //拿到结果，message 经 ErrorMap 映射
        resultCode = resultObject.getString("code");
        resultMessage = resultObject.getString("message");
        resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);
        resultData = resultObject.getString("data");
        mMyLogger.d("result code: " + resultCode + ";\nresult message: " + resultMessage + ";\nresult data: " + resultData);

        // Session expiry is posted before processResponse and does not stop it, so the subclass
        // still receives this response.
        if(String.valueOf("5101001").equals(resultCode)){
            sessionExpire(response.request());
        }

        // Reached only when the body was non-empty and parsed as JSON.
        processResponse(response);
    }

    private void sendGatewayDisconnectedStatusEvent(Request request) {
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        Status status = new Status("5201006", "");
    }

    public  final void sessionExpire(Request request){
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        String cookie = String.valueOf(request.headers().get("Cookie"));
        Status status = new Status("5101001", cookie);

        SessionExpireEvent sessionExpireEvent = new SessionExpireEvent(cookie, status, baseRequestTag);
        mBus.post(sessionExpireEvent);
    }
    /**
     * 处理http回应结果
     */
    public abstract void processResponse(Response response);

    @Override
    public final void taskNoConnection(Request request) {
        mMyLogger.d(" -> taskNoConnection.");
        //发送失败状态
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        // The code is the current resultCode, which is "failed" unless an earlier completion on
        // this instance changed it.
        Status status = new Status(resultCode, "no_network_connection");
        onResult(null,status,baseRequestTag);
    }

    @Override
    public final void taskFailed(Request request) {
        mMyLogger.d(" -> taskFailed.");
        //发送失败状态
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        // Reuses the last parsed code and mapped message, so a failure after a successful
        // completion reports that earlier response's values.
        Status status = new Status(resultCode, resultMessage);
        onResult(null,status,baseRequestTag);

    }

    @Override
    public final void taskTimeOut(Request request) {
        mMyLogger.d(" -> taskTimeOut.");
        //发送失败状态
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        // Uses the fixed code "timeout" and a fixed Chinese message meaning "request timed out".
        Status status = new Status("timeout", "请求超时");
        onResult(null,status,baseRequestTag);
    }

    /**
     * Every failure path in this class calls this with null data. T is the subclass's result type.
     */
    public abstract void onResult(T data,Status status,BaseRequestTag tag) ;
}
