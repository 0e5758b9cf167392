/*
 * Holds the result of one HTTP call: the request that produced it, the status code, a header map
 * and the response body. All of them are set through Builder. HttpEngine fills in the request, the
 * body and the status, and leaves the header map empty.
 */
package com.evrerel.universalapp.base.http2;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回数据简单封装
 * 
 *
 */
public class Response {

	private Request mRequest = null;
	private Map<String, String>mHeaders = null;

	private ResponseBody mResponseBody = null;
	private int mStatus;

	private Response(Builder builder)
	{

		mRequest = builder.mRequest;
		mStatus = builder.mStatus;
		// The builder's map is shared, so addHeader on the same builder after build changes this
		// response's headers.
		mHeaders =  builder.mHeader;
		mResponseBody =  builder.mBody;
	}

	public Request request()
	{
		return mRequest;
	}

	public int status()
	{
		return mStatus;
	}

	public Map<String, String> headers()
	{
		return mHeaders;
	}

	public ResponseBody responseBody()
	{
		return mResponseBody;
	}

	/**
	 * 构造器
	 * 
	 *
	 */
	public static class Builder
	{
		private Request mRequest;
		/**
		 * Starts empty, so headers() is never null for a built response.
		 */
		private Map<String, String> mHeader = new HashMap<>();
		private ResponseBody mBody = null;
		/**
		 * Stays 0 if status is never called.
		 */
		private int mStatus;

		public Builder request(Request request)
		{
			mRequest = request;
			return this;
		}

		public Builder status(int status)
		{
			this.mStatus = status;
			return this;
		}

		public Builder responseBody(ResponseBody responseBody)
		{
			this.mBody = responseBody;
			return this;
		}

		public Builder addHeader(String key,String value)
		{
			mHeader.put(key, value);
			return this;
		}

		public Response build()
		{
			return new Response(this);
		}
	}
}
