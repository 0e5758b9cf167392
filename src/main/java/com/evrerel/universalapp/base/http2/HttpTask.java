/*
 * Runs one Request through an HttpEngine on whatever thread executes it, and reports progress to
 * an HttpListener: taskStart before sending, taskCompleted with the response, taskTimeOut on a
 * connect or socket timeout, and taskFailed for any other exception. The engine is closed in
 * finally once run ends.
 */
package com.evrerel.universalapp.base.http2;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * http task
 * 
 *
 */
public class HttpTask implements Runnable{

	private HttpConfig config = null;
	private Request request = null;
	private HttpListener listener = null;


	public HttpTask(HttpConfig config, Request request, HttpListener listener) {

		this.config = config;
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void run() {

		HttpEngine engine = null;
		try {

			// A null config or request throws here, before taskStart, so the listener gets only
			// taskFailed.
			if(config == null || request == null)
			{
				throw new IllegalArgumentException("http config and request mush be none null");
			}

			engine = new HttpEngine(config, request);
			// call back start 
			listener.taskStart(request);
			Response response = engine.execute();
			listener.taskCompleted(response);

		} catch (Exception e) {

			e.printStackTrace();
			// Exceptions thrown inside taskStart or taskCompleted land here too, and are reported
			// as taskFailed.
			if(e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException)
			{
				listener.taskTimeOut(request);
			}else {

				listener.taskFailed(request);
			}

		} finally{

			if(engine != null)
			{
				// Disconnects after taskCompleted has returned, so the response stream must be
				// read within that callback.
				engine.close();

			}
		}
	}

}
