/*
 * Sends one Request over HttpURLConnection and returns a Response, after first passing the request
 * through the interceptor list from HttpConfig. execute starts an InterceptorChain at index 0.
 * Each chain step hands the interceptor at its index a chain for the next index. Once the index
 * passes the end of the list, getResponse opens the connection, writes headers and body, then
 * reads status, headers and stream. The connection field is shared between connection() and
 * close(). close() disconnects only the most recently opened connection, and the response stream
 * comes from that same connection.
 */
package com.evrerel.universalapp.base.http2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * http引擎
 *
 */
public class HttpEngine{

	private HttpConfig mHttpConfig = null;
	/**
	 * Set by connection() each time the chain reaches the network, so if an interceptor calls
	 * process twice, only the second connection is kept here for close().
	 */
	private HttpURLConnection connection = null;
	private Request mRequest = null;
	private Response mResponse = null;
	private static boolean DEBUG = true;
	private static String TAG = HttpEngine.class.getSimpleName();
	/**
	 * content type
	 */
	private static final String CONTENT_TYPE = "Content-Type";
	/**
	 * content lenght
	 */
	private static final String CONTENT_LENGTH = "Content-Length";

	private static final String HTTPS = "https";

	/**
     * my log
     */
	private static MyLogger mLogger = MyLogger.getLogger(HttpEngine.class.getSimpleName());
	
	public HttpEngine(HttpConfig httpConfig,Request request) {

		this.mRequest = request;
		this.mHttpConfig = httpConfig;
	}

    /**
     * execute request
     * @return response
     * @throws IOException
     */
	public Response execute() throws IOException {

    	// Both the chain's own request and the one passed to process start as the engine's
    	// request. Interceptors may pass a different one further down.
    	return  new InterceptorChain(0,mRequest).process(mRequest);
	}

	/**
	 * close
     */
	public void close()
	{
		// Still null when no connection was ever opened, for example when an interceptor returned
		// a response without calling process, or the URL failed to parse.
		if(null != connection){

			connection.disconnect();
		}
	}

	/**
	 * interceptor
     */
	public class InterceptorChain implements Interceptor.Chain{

		private int mIndex = 0;
		private Request mRequest;

		/**
		 * constructor
		 * @param index index of chain
		 * @param request request
         */
		public InterceptorChain(int index, Request request) {
			this.mIndex = index;
			this.mRequest = request;
		}

		@Override
		public Request request() {
			return mRequest;
		}

		@Nullable
		@Override
		public Response process(Request request) throws IOException {

			// With two interceptors, chain 0 runs interceptor 0 with chain 1, chain 1 runs
			// interceptor 1 with chain 2, and chain 2 goes to the network. With an empty list,
			// chain 0 goes straight to getResponse.
			if(mIndex < mHttpConfig.interceptors().size())
			{
				// The next chain carries the request given here, so a request rewritten by an
				// interceptor reaches later interceptors and the network call.
				Interceptor.Chain chain =  new InterceptorChain(mIndex+1,request);
				Interceptor interceptor = mHttpConfig.interceptors().get(mIndex);
				// Whatever the interceptor returns is passed back up unchanged, so an interceptor
				// that never calls process ends the chain without any network call.
				Response response = interceptor.intercept(chain);
				return  response;

			}else {

				return getResponse(request);
			}
		}

	}

    /**
     * judge output or not
     * @param method request method
     * @return true out put
     */
	private boolean isNeedOutPut(String method)
	{
		// Exact, case-sensitive matches. A body attached to any other method is never written, and
		// "post" does not count as POST.
		return "POST".equals(method)|| "PUT".equals(method) || "DELETE".equals(method);
	}

	private URLConnection connection(Request request) throws IOException {

		// A malformed URL throws MalformedURLException, an IOException, which propagates out of
		// execute.
		URL url = new URL(request.url());
		if(isHttps(request.url()))
		{
			SSLContext sslContext = null;

			// The same flag chooses both the SSLContext source here and the hostname verifier
			// below, so the two settings always change together.
			if(mHttpConfig.isVerifyServerCert())
			{
				sslContext = SSLProvider.getSSLContext(CommonResource.getInstance().getAppContext());
			}
			else
			{
				sslContext=SSLProvider.trustAllHosts();
			}

			HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

			if(mHttpConfig.isVerifyServerCert()) {

				conn.setHostnameVerifier(new StrictHostnameVerifier());
			}else {

				// 不验证服务器域名.
				conn.setHostnameVerifier(SSLProvider.DO_NOT_VERIFY);
			}


			// When the provider returns null, the connection keeps the platform's default socket
			// factory.
			if (sslContext != null) {

				sslContext.getSocketFactory();
				conn.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			// Stored in the shared field so close() can disconnect it later.
			connection = conn;

		}else {

			connection = (HttpURLConnection)url.openConnection();
		}

		// URLConnection takes both timeouts in milliseconds, and 0 means wait without limit.
		connection.setReadTimeout(mHttpConfig.readTimeOut());
		connection.setConnectTimeout(mHttpConfig.connectTimeOut());


		connection.setRequestProperty("Charset", mHttpConfig.getCharSet());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		// Same condition as in request() and setStreamingMode. All three must agree, or a body
		// would be written to a connection not opened for output.
		if(isNeedOutPut(request.method()) && request.requestBody() != null)
		{
			connection.setDoOutput(true);

		}else {

			connection.setDoOutput(false);

		}
		// The method must be set before connect(), which happens later in request().
		connection.setRequestMethod(request.method());
		return connection;
	}

	@SuppressLint("NewApi")
	private void request(URLConnection connection,Request request) throws IOException {

		//添加http 头
		Map<String, Object> headers = request.headers();
		// Each header value must be non-null, because toString() is called on it.
		if(headers != null && !headers.isEmpty())
		{
			Iterator<Map.Entry<String, Object>> iter = headers.entrySet().iterator();

			while (iter.hasNext())
			{
				Map.Entry<String, Object> entry = iter.next();
				connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
			}
		}

		// Streaming mode can only be set before connect(), so this call has to come first.
		setStreamingMode(connection,request);

		//设置http body.
		if(isNeedOutPut(request.method()) && request.requestBody() != null)
		{
			// Content type is set before connecting, because request properties cannot change once
			// connected.
			connection.setRequestProperty(CONTENT_TYPE, request.requestBody().getContentType());

			connection.connect();

			// Writing the body sends it. The response is only read afterwards, in response().
			OutputStream ops = connection.getOutputStream();
			request.requestBody().writeTo(ops);
			ops.flush();
			ops.close();
		}

		else {
			connection.connect();
		}

	}

	/**
	 * 是否是https
	 * @param urlStr srcurl path
     * @return true or false
     */
	private boolean isHttps(String urlStr) throws IOException {

		URL url = new URL(urlStr);
		// Only the "https" scheme takes the HttpsURLConnection path. Every other scheme is treated
		// as plain HTTP.
		return HTTPS.equals(url.getProtocol().toLowerCase());
	}

	@SuppressLint("NewApi")
	private void setStreamingMode(URLConnection connection,Request request) throws IOException {

		if(connection == null)
		{
			return;
		}

		if(!(connection instanceof HttpURLConnection))
		{
			return;
		}

		if(isNeedOutPut(request.method()) && request.requestBody() != null)
		{
			long contentlength = request.requestBody().getContentLength();

			// The long overload of setFixedLengthStreamingMode exists only from API 19. Older
			// devices use the int version, so the length must fit in an int.
			if(Build.VERSION.SDK_INT  >= 19)
			{
				// HttpsURLConnection extends HttpURLConnection, so both branches call the same
				// method, and the scheme test only picks the cast.
				if(isHttps(request.url()))
				{

					((HttpsURLConnection)connection).setFixedLengthStreamingMode(contentlength);

				}else {

					((HttpURLConnection)connection).setFixedLengthStreamingMode(contentlength);

				}
			}else {

				// Strictly less: a 3,000,000,000-byte body, or one of exactly 2,147,483,647 bytes,
				// throws on API 18 and below.
				if(contentlength < Integer.MAX_VALUE)
				{

					if(isHttps(request.url()))
					{
						((HttpsURLConnection)connection).setFixedLengthStreamingMode((int)contentlength);

					}else {

						((HttpURLConnection)connection).setFixedLengthStreamingMode((int)contentlength);

					}
				}else {

					throw new IllegalArgumentException("the request content larger than the system support.");
				}
			}

		}else if(request.requestBody() != null) {
			// a request without a body streams nothing: a GET in streaming mode can't be read on
			// connections that then ask for its output stream

			if(isHttps(request.url()))
			{
				((HttpsURLConnection)connection).setChunkedStreamingMode(0);

			}else {

				((HttpURLConnection)connection).setChunkedStreamingMode(0);
			}
		}

	}

	/**
	 * parser response
	 * @param connection http connection
	 * @param request request
     * @return response
     * @throws IOException
     */
	private Response response(URLConnection connection,Request request) throws IOException
	{

		Map<String,String> responseHeaders = new HashMap<String, String>();
		// When a header is repeated, only its last value is kept; two Set-Cookie lines leave only
		// the second. HttpURLConnection's status-line entry has a null key, and the HashMap
		// accepts it.
		Map<String, List<String>> headers = connection.getHeaderFields();
		if(null != headers)
		{
			Iterator<String> keys = headers.keySet().iterator();
			while (keys.hasNext())
			{


				String key =  keys.next();
				List<String> value = headers.get(key);
				if(null != value && value.size()>0)
				{
					responseHeaders.put(key,value.get(value.size()-1));
				}
			}
		}

		// Reading the response code also reads the response if that has not happened yet.
		int status = ((HttpURLConnection)connection).getResponseCode();
		if(status != HttpURLConnection.HTTP_OK)
		{
			Log.e(TAG,"response code = "+status);
		}

		// For status 400 and above, getInputStream would throw IOException, so the error stream is
		// used instead. A 404, for example, gives the body the error stream.
		RealResponseBody responseBody = new RealResponseBody(responseHeaders,
				status >= HttpURLConnection.HTTP_BAD_REQUEST ? ((HttpURLConnection)connection).getErrorStream() : connection.getInputStream());
		Response.Builder builder = new Response.Builder();
		// The Response carries the engine's original request, not the one passed here. Response
		// headers reach callers only through the body, so Response.headers() stays an empty map.
		builder.request(mRequest).responseBody(responseBody).status(((HttpURLConnection)connection).getResponseCode());

		return builder.build();
	}

	/**
	 * get response
	 * @param request request
     * @return response
     * @throws IOException
     */
	private Response getResponse(Request request) throws IOException {

		// Order matters: configure the connection, then send headers and body, then read the
		// reply.
		URLConnection connection = connection(request);
		request(connection,request);

		return response(connection,request);
	}

}
