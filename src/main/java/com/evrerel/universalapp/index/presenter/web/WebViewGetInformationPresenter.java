package com.evrerel.universalapp.index.presenter.web;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Presenter that answers the "getInfomation" bridge calls of a web page with native data.
 */
public interface WebViewGetInformationPresenter {

    /**
     * Starts receiving the events the answers come with.
     */
    void attach();

    /**
     * Stops receiving events.
     */
    void detach();

    /**
     * Answers every pending callback with the failure result and forgets them.
     */
    void reset();

    void updateCurrentUrl(String url);

    /**
     * @param infoKey  JSON with the key of the wanted information
     * @param callBack receives the answer, or an empty string on failure
     */
    void getInformation(String infoKey, CallBackFunction callBack);
}
