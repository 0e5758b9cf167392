/*
 * Event types posted on the EventBus for platform information. WebViewGetInformation carries the
 * response data as a String, with its Status and the request's BaseRequestTag.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.Result;
import com.evrerel.universalapp.base.http2extension.Status;

public interface PlatformInformationEventRepertory {

    class WebViewGetInformation extends Result<String>{

        public WebViewGetInformation(String data, Status status, BaseRequestTag tag) {
            super(data, status, tag);
        }
    }

}
