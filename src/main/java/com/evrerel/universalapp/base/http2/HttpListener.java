package com.evrerel.universalapp.base.http2;

/**
 * Callback of one http task: told when it starts, completes, fails, times out or finds no network.
 */
public interface HttpListener {

	void taskStart(Request request);

	void taskCompleted(Response response);

	void taskFailed(Request request);

	void taskTimeOut(Request request);

	void taskNoConnection(Request request);
}
