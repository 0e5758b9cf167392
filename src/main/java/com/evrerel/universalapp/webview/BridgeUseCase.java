package com.evrerel.universalapp.webview;

import android.content.Context;

import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.util.Set;

/**
 * Supplies the common JsBridge parts that every SDK web page registers.
 */
public interface BridgeUseCase {

    WebViewGetInformationPresenter getNewWebViewGetInformationPresenterInstance(Context context);

    BridgeHandler getNewInformationBridgeHandlerInstance(WebViewGetInformationPresenter presenter);

    UrlProcesser getTokenProcesser(Context context, String sessionId, String passId);

    /**
     * Hosts that may read the token and other private user data.
     */
    Set<String> getTokenWhiteList();
}
