package com.evrerel.universalapp.webview;

/**
 * Platform information service used by the web pages; must be started before use.
 */
public interface IPlatformInformationUseCase {

    void startUp();

    void shutDown();

    /**
     * @param uuid sequence id that the answer event carries back
     * @param key  key of the wanted information
     */
    void getInformation(String uuid, String key);

    void onEvent(PlatformInformationEventRepertory.WebViewGetInformation event);
}
