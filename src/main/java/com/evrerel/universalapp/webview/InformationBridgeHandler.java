/*
 * Passes JS-bridge information requests and page URL updates on to a
 * WebViewGetInformationPresenter.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.index.presenter.brigehandler.BaseGetInfomationHandler;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class InformationBridgeHandler implements BaseGetInfomationHandler {

    public static final String BRIDGE_NAME = "getInfomation";

    private WebViewGetInformationPresenter presenter;

    public InformationBridgeHandler(WebViewGetInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        // With a null presenter the call is dropped and callBackFunction is never invoked, so the
        // page gets no reply.
        if (null != presenter) {
            presenter.getInformation(s, callBackFunction);
        }
    }

    @Override
    public void updateCurrentUrl(String url) {
        // Keeps the presenter's current page URL up to date; ignored when there is no presenter.
        if (null != presenter) {
            presenter.updateCurrentUrl(url);
        }
    }
}
