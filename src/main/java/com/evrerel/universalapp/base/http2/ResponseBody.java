/*
 * Received response body, readable as a raw stream or as one string, with its type, cookie and
 * length.
 */
package com.evrerel.universalapp.base.http2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Body of a received response.
 */
public interface ResponseBody {

	String getContentType();

	String getCookie();

	long getContentLength();

	InputStream inputStream();

	String string() throws IOException;
}
