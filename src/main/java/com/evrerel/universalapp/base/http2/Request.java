/*
 * Holds a URL, method, headers, body and tag, built through Builder. Builder defaults to GET with
 * an empty header map. The tag defaults to the Request itself. newBuilder copies a request's
 * fields into a fresh builder and sets a Cookie header carrying the current session ID.
 */
package com.evrerel.universalapp.base.http2;

import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * request entity
 * 
 *
 */
public class Request
{
	private String mURL;
    private Object tag;
    private Map<String,Object> mHeaders;
    private String mMethod ;
    private RequestBody mRequestBody = null;
    private static MyLogger mLogger = MyLogger.getLogger(Request.class.getSimpleName());

    // 从builder 创建实例对象
    private Request(Builder builder)
    {
        this.mURL = builder.mUrl;
        // Without an explicit tag, the request serves as its own tag.
        this.tag = builder.mtag==null?this:builder.mtag;
        // The builder's map is shared, not copied, so addHeader on the same builder after build
        // also changes this request.
        this.mHeaders = builder.mHeaders;
		this.mMethod = builder.mMethod;
        this.mRequestBody = builder.mRequestBody;
    }

	public String url() {
        return mURL;
    }

    public String method() {
        return mMethod;
    }

    public Object tag() {
        return tag;
    }

    public RequestBody requestBody(){

        return mRequestBody;
    }

    public Map<String,Object> headers(){

        return mHeaders;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     *  http request builder,
     *
     */
    public static class Builder {

		private String mUrl;
		private Object mtag;
		private String mMethod = "GET";
		private Map<String, Object> mHeaders = new HashMap<>();
		private RequestBody mRequestBody = null;

        public Builder() {
        }

        private Builder(Request request) {

            // The body object is shared between the old request and the new builder.
            requestBody(request.requestBody());
            this.tag(request.tag());
            this.url(request.url());
            // A copy, so headers added through the new builder leave the original request
            // unchanged.
            this.mHeaders = new HashMap<>(request.mHeaders);
            this.mMethod = request.method();
            // Replaces any existing Cookie header, such as "a=b", with only the session cookie,
            // using the session ID current when newBuilder is called.
            mHeaders.put("Cookie", "JSESSIONID="+ SessionProvider.getSessionID());
        }

        public Builder url(String url){
            this.mUrl = url;
            return this;
        }

        public Builder tag(Object tag)
        {
            this.mtag = tag;
            return this;
        }

        /**
         * The value reaches setRequestMethod as given. HttpEngine writes a body only for the exact
         * uppercase strings POST, PUT and DELETE.
         */
        public Builder methord(String methord)
        {
            this.mMethod = methord;
            return this;
        }

		public Builder addHeader(String name, Object value) {

			mHeaders.put(name, value);
			return this;
		}

		public Builder requestBody(RequestBody requestBody) {

			this.mRequestBody = requestBody;
			return this;
		}

		// build Request
		public Request build()
        {
            return new Request(this);
        }
		
		public void clear() {

			// Only the body reference is dropped; URL, method, headers and tag stay set.
			this.mRequestBody = null;
			System.gc();
		}
	}
}
