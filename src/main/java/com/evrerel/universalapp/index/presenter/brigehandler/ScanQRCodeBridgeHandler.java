/*
 * Answers the scanQRCode bridge call by starting the SDK's QR scan and replying with its result as
 * JSON. The SDK response is moved to the main thread through an RxJava Observable, read for status
 * and scanStr, and rebuilt by getResult.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.text.TextUtils;

import com.evrerel.universalapp.sdk.CmccPublicSdkUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "scanQRCode";
    @Override
    public void handler(String data, final CallBackFunction function) {
        // Without a callback the scan is not started at all.
        if (function == null) return;
        CmccPublicSdkUtil.getInstance().qrScan(new CmccPublicSdkUtil.CmccPublicSdkCallBack() {
            @Override
            public void responseCallBack(final String res) {
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // These defaults stand when the response is empty or not valid JSON, so
                        // the page then gets {"status":"-1"}.
                        String status = "-1";
                        String scanStr = "";
                        if (!TextUtils.isEmpty(res)) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                status = jsonObject.optString("status", "-1");
                                scanStr = jsonObject.optString("scanStr", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        function.onCallBack(getResult(status, scanStr));
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the main-thread hop are dropped, and the page then gets no
                    // answer.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
            }
        });
    }

    private String getResult(String status, String scanStr){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            // scanStr is left out when empty, so status "0" with text "abc" gives
            // {"status":"0","scanStr":"abc"}, but an empty scan gives only the status.
            if (!TextUtils.isEmpty(scanStr)){
                jsonObject.put("scanStr", scanStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
