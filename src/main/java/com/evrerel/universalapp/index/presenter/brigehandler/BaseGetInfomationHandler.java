package com.evrerel.universalapp.index.presenter.brigehandler;

import com.github.lzyzsd.jsbridge.BridgeHandler;

/**
 * Bridge handler that hands page information to H5 and needs to know the URL currently shown,
 * for example to check the host against a white list.
 */
public interface BaseGetInfomationHandler extends BridgeHandler {

    void updateCurrentUrl(String url);
}
