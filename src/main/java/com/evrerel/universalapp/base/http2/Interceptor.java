package com.evrerel.universalapp.base.http2;

import java.io.IOException;

/**
 * Step of the {@link HttpEngine} chain: looks at or rewrites a request, passes it on with
 * {@link Chain#process(Request)} and returns the response.
 */
public interface Interceptor {

	Response intercept(Chain chain) throws IOException;

	/**
	 * The rest of the chain, as seen by one interceptor.
	 */
	interface Chain {

		Request request();

		Response process(Request request) throws IOException;
	}
}
