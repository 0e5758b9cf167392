/*
 * Turns a platform-information HTTP response into a WebViewGetInformation event on the bus given
 * to the constructor.
 */
package com.evrerel.universalapp.webview;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.BusHttpListener;
import com.evrerel.universalapp.base.http2extension.Status;

import org.greenrobot.eventbus.EventBus;

public class PlatformInformationHttpListener extends BusHttpListener<String> {

    public PlatformInformationHttpListener(EventBus bus) {
        super(bus);
    }

    @Override
    public void onResult(String data, Status status, BaseRequestTag tag) {
        mBus.post(new PlatformInformationEventRepertory.WebViewGetInformation(data, status, tag));
    }

    /**
     * Builds Status from the inherited resultCode and resultMessage. Only when resultCode equals
     * "1000000" and a "data" object exists is that object serialized; for example, data {"a":1}
     * yields the text {"a":1}. Every other case posts an empty string, never null.
     */
    @Override
    public void processResponse(Response response) {
        BaseRequestTag tag = (BaseRequestTag) response.request().tag();
        Status status = new Status(resultCode, resultMessage);
        String resultData = null;
        if("1000000".equals(resultCode)){
            JSONObject objectData = resultObject.getJSONObject("data");
            if(objectData != null){
                resultData=objectData.toJSONString();
            }
        }
        if(resultData == null){
            resultData = "";
        }
        onResult(resultData, status, tag);
    }

}
