package com.evrerel.universalapp.gateway.connection;

import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

public class PingConnection {
	private static final String HOST = "192.168.1.1";
	private static final int PORT = 17998;
	private GatewayPingCallback mCallBack;
	private MyLogger mMyLogger = MyLogger.getLogger(PingConnection.class
			.getSimpleName());
	private PingDetector pingDetector;

	public void setCallBack(GatewayPingCallback callBack) {
		this.mCallBack = callBack;
	}

	public void pingConnect() {
	}

	private class PingDetector extends Thread {

	}

	public void closeLastPing() {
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

	public String getHost() {
		return HOST;
	}

	public int getPort() {
		return PORT;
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
