/*
 * Sends the platform-information request. The tag is typed, a URL is built from that type and the
 * key, and a GET goes to the HttpController with a listener that posts the result to the EventBus.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.HttpController;
import com.evrerel.universalapp.base.http2.HttpTask;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.UrlBuilderFactory;

import org.greenrobot.eventbus.EventBus;

public class PlatformInformationDataSource implements IPlatformInformationDataSource{

    private HttpController controller;
    private EventBus bus;

    public PlatformInformationDataSource(HttpController _controller, EventBus _bus) {
        controller = _controller;
        bus = _bus;
    }

    @Override
    public HttpTask getInformation(BaseRequestTag baseRequestTag, String passId, String key) {
        HttpConstant.BUSINESSTYPE type = HttpConstant.BUSINESSTYPE.HTTP_REQ_TYPE_PLATFORM_INFORMATION;
        // The type goes onto the caller's tag before sending, so the tag the listener later reads
        // back from the request carries it.
        baseRequestTag.setType(type);
        URLBuilder urlBuilder = UrlBuilderFactory.getHttpUrlBuilder(type, key);
        Request.Builder builder = new Request.Builder()
                .methord("GET")
                .url(urlBuilder.build())
                .tag(baseRequestTag);
        // Callers receive the data as a WebViewGetInformation event posted by the listener.
        HttpTask task = controller.sendRequestSync(builder.build(), new PlatformInformationHttpListener(bus));
        return task;
    }




}
