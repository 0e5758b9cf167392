package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2.HttpTask;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;

/**
 * Fetches one piece of platform information; the answer is posted as a
 * {@link PlatformInformationEventRepertory.WebViewGetInformation} event.
 */
public interface IPlatformInformationDataSource {

    HttpTask getInformation(BaseRequestTag baseRequestTag, String passId, String key);
}
