/*
 * Listens for connectivity broadcasts and reports the current network as a localized status
 * string. Each constructor registers the receiver on the given context right away, and
 * unregisterReceiver undoes that. On a connectivity change, onReceive checks mobile first, then
 * Wi-Fi, then falls back to no connection, and sends the resulting text to the handler. The first
 * broadcast received after registration is always ignored.
 */
package com.evrerel.universalapp.base.http2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.util.MessageUtil;
import com.evrerel.universalapp.util.MyLogger;

/**
 * network broad cast 
 * 
 *
 */
public class NetworkMonitor  extends BroadcastReceiver {

	private static final MyLogger LOGGER = MyLogger.getLogger(NetworkMonitor.class.getSimpleName());

	/**
	 * True only until the first broadcast arrives. That first intent is dropped whatever its
	 * action.
	 */
	private boolean mFirstInit = true;
	private Handler mHandler = null;
	private Context mContext = null;
	private String wifiStatus = "";


    /**
     * With a null handler, statuses are only logged. The single-context constructor leaves the
     * handler null in the same way.
     */
    public NetworkMonitor(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Wi-Fi actions are registered too, but onReceive acts only on CONNECTIVITY_ACTION. The
		// others are just logged.
		intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		mContext.registerReceiver(this, intentFilter);
    }

    /**
     * instance
     * @param context context
     * @param intentFilter intent filter
     * @param handler handler
     */
	public NetworkMonitor(Context context, IntentFilter intentFilter, Handler handler) {
		mContext = context;
		// Only CONNECTIVITY_ACTION intents in the given filter lead to a status message.
		mContext.registerReceiver(this, intentFilter);
		mHandler = handler;

	}

	/**
	 * constructor
	 * @param context context
     */
	public NetworkMonitor(Context context) {

		mContext = context;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		mContext.registerReceiver(this, intentFilter);

    }

	@Override
	public void onReceive(Context context, Intent intent) {
	    ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    LOGGER.i("====onReceive===="+intent.getAction());
	    // The first delivery after registration, such as the current-state broadcast the system
	    // can send on registering, is consumed here.
	    if (mFirstInit) {
	        mFirstInit = false;
	        return;
	    }
	    
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	    
	        // Mobile is tested first, so if both networks report connected, the status says
	        // mobile.
	        NetworkInfo mobNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo wifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	        String networkStatus = null;
	        // the network info is null on devices without that network type
	        if (mobNetInfo != null && mobNetInfo.isConnected()) {
	        	LOGGER.d("====网络变更为移动网络=====");
	        	networkStatus = mContext.getResources().getString(R.string.network_type_mobile);
			} else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
	        	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        	LOGGER.d("====网络变更为WIFI====="+wifiInfo.getSSID());
		       	// The network_type_wifi resource is used as a format string, with the SSID as its
		       	// argument.
		       	networkStatus = String.format(mContext.getResources().getString(R.string.network_type_wifi), wifiInfo.getSSID());
			} else {
	        	LOGGER.d("====没有连接网络=====");
                networkStatus = mContext.getResources().getString(R.string.no_network_connect);
			}
	        
			if(mHandler != null) {
				// The status text is sent under message code 6. Without a handler, nothing is
				// sent.
				MessageUtil.sendMessage(mHandler, 6,networkStatus);
			}
		}
	}

	/**
	 * unregister receiver
	 */
	public void unregisterReceiver() {

		if (mContext != null) {

			try {
				// Unregistering a receiver that is not registered, as on a second call, throws
				// IllegalArgumentException, which is caught and printed.
				mContext.unregisterReceiver(this);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
}
