/*
 * Response body backed by a header map and an input stream. The header getters return "" or 0 when
 * the map or the header is missing. string() reads the whole stream once and caches the text for
 * later calls.
 */
package com.evrerel.universalapp.base.http2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class RealResponseBody implements ResponseBody{

	private Map<String,String> mHeaders  = null;
	private InputStream mIs = null;
	/**
	 * Holds the text after the first string() call, because the stream cannot be read twice.
	 */
	private String mReturnString = null;

	public String getmDate() {
		// Lookups use exact-case keys as stored by HttpEngine, so a header sent as "date" is not
		// found and yields "".
		String date = mHeaders==null?"":(mHeaders.get("Date")==null?"":mHeaders.get("Date"));
		return date;
	}

	public RealResponseBody(Map<String, String> headers,InputStream is) {
		
		mHeaders = headers;
		mIs = is;
	}

	@Override
	public String getContentType() {

		if(mHeaders == null)
		{
			return "";
		}else {
			
			return mHeaders.get("Content-Type") == null?"":mHeaders.get("Content-Type");
		}
	}

	@Override
	public String getCookie() {

		if(mHeaders == null)
		{
			return "";
		}else {

			return mHeaders.get("Set-Cookie") == null?"":mHeaders.get("Set-Cookie");
		}
	}

	@Override
	public long getContentLength() {

		if(mHeaders == null || mHeaders.get("Content-Length")==null)
		{
			return 0;
			
		}else {
			
			try {
				
				// A non-numeric value, such as "abc", is logged and reported as 0.
				return Long.parseLong(mHeaders.get("Content-Length"));
				
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
			
		}
	}

	@Override
	public InputStream inputStream() {

		return mIs;
	}

	@Override
	public String string() throws IOException {

		if(mReturnString != null)
		{
			return mReturnString;
		}
		// Decoded with the platform default charset, whatever charset the Content-Type states.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream()));
		StringBuffer sb = new StringBuffer();
		int ch;
		while ((ch=bufferedReader.read()) != -1) {
			sb.append((char) ch);
		}
		// The stream is closed here, so inputStream() after string() returns a closed stream.
		bufferedReader.close();
		mReturnString = sb.toString();
		return mReturnString;

	}

}
