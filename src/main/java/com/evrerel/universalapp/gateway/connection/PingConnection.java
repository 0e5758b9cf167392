/*
 * Checks whether a TCP port on the gateway accepts connections and reports one of three results.
 * pingConnect cancels any earlier attempt, then starts a PingDetector thread that connects with a
 * timeout, closes its socket and hands the result to deliver. deliver posts a PingResultEvent on
 * the EventBus from that thread and then, if a callback is set, calls it on the main looper. The
 * address comes from a system property when it is set, otherwise from the fixed host and port, and
 * pingDetector tracks only the most recent detector.
 */
package com.evrerel.universalapp.gateway.connection;

import android.os.Handler;
import android.os.Looper;

import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PingConnection {
	private static final String HOST = "192.168.1.1";
	private static final int PORT = 17998;
	/** System property "host:port" that replaces the gateway's address (runs and tests point it here). */
	public static final String PROPERTY_GATEWAY_ADDRESS = "smarthome.gateway.address";
	private static final int TIMEOUT_MS = 3000;
	/**
	 * Result codes: -1 means the attempt threw something other than an IOException, 0 that nothing
	 * accepted the connection, 1 that it did; the same code is what PingResultEvent carries.
	 */
	private static final int STATUS_FAIL = -1;
	private static final int STATUS_CLOSED = 0;
	private static final int STATUS_OPEN = 1;
	private GatewayPingCallback mCallBack;
	private MyLogger mMyLogger = MyLogger.getLogger(PingConnection.class
			.getSimpleName());
	private PingDetector pingDetector;

	public void setCallBack(GatewayPingCallback callBack) {
		this.mCallBack = callBack;
	}

	/** Opens a TCP connection to the gateway's port on a thread; the callback gets the result on the main thread. */
	public void pingConnect() {
		// Cancelling first stops an older detector that is still running from reporting after the
		// new one starts.
		closeLastPing();
		pingDetector = new PingDetector();
		pingDetector.start();
	}

	private class PingDetector extends Thread {
		/**
		 * One socket per thread; cancel() may close it from another thread, which makes a blocked
		 * connect end with an IOException.
		 */
		private final Socket socket = new Socket();
		/**
		 * volatile so the worker thread sees a cancel made from the caller's thread.
		 */
		private volatile boolean cancelled;

		@Override
		public void run() {
			int status = STATUS_CLOSED;
			String error = null;
			String host = null;
			int port = -1;
			try {
				host = getHost();
				port = getPort();
				socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
				status = STATUS_OPEN;
			} catch (IOException e) {
				// refused, unreachable or timed out: nothing answers on the gateway's port
			} catch (Exception e) {
				// Any non-IO failure is reported with its message, e.g. a property "gw" with no
				// colon makes substring(0, -1) throw, and a non-numeric port makes parseInt throw.
				status = STATUS_FAIL;
				error = String.valueOf(e.getMessage());
			} finally {
				// The socket is closed whatever happened, so the check never leaves a connection
				// open.
				close();
			}
			// If reading the address threw, host and port still hold their start values null and
			// -1 here.
			printDebug("ping " + host + ":" + port + " -> " + status);
			if (!cancelled) {
				deliver(status, error);
			}
		}

		void cancel() {
			cancelled = true;
			close();
		}

		private void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void deliver(final int status, final String error) {
		postPingStatus(status);
		// Read once into a local so a later setCallBack cannot change which callback gets this
		// result, and the null check stays valid inside the posted Runnable.
		final GatewayPingCallback callBack = mCallBack;
		if (callBack == null) {
			return;
		}
		// The callback runs on the main thread, while the EventBus post above happens on the
		// detector's thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status == STATUS_FAIL) {
					callBack.onFail(error);
				} else {
					callBack.onSuccess(status == STATUS_OPEN);
				}
			}
		});
	}

	/** Stops a ping that is still running; its callback is then not called. */
	public void closeLastPing() {
		if (pingDetector != null) {
			pingDetector.cancel();
			pingDetector = null;
		}
	}

	public void postPingStatus(int status) {
		EventBus.getDefault().post(new PingResultEvent(status));
	}

	public static class PingResultEvent {
		private int status;

		public PingResultEvent(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	protected void printDebug(String msg) {
		mMyLogger.d(msg);
	}

	/**
	 * Keeps everything before the last colon of the property, e.g. "gw:8080" gives "gw".
	 */
	public String getHost() {
		String address = System.getProperty(PROPERTY_GATEWAY_ADDRESS);
		return address == null ? HOST : address.substring(0, address.lastIndexOf(':'));
	}

	/**
	 * Keeps everything after the last colon, so "gw:8080" gives 8080; a non-numeric part throws,
	 * which run() turns into a failure.
	 */
	public int getPort() {
		String address = System.getProperty(PROPERTY_GATEWAY_ADDRESS);
		return address == null ? PORT : Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
	}

	public interface GatewayPingCallback {

		/**
		 * Wifi连通检测结果
		 */
		public void onSuccess(boolean isPrepared);

		/**
		 * 失败
		 * 
		 * @param errorMsg
		 *            失败信息
		 */
		public void onFail(String errorMsg);
	}

}
