/*
 * Counts down from the given number of seconds on a background thread and reports each remaining
 * value to the listener's onCountdown on the UI thread. A start of 3 delivers 2, 1 and 0, one
 * second apart. An interrupt ends the count early.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import android.os.AsyncTask;

/**
 * 配置设备倒计时
 */
public class ConnectDeviceCountdown  extends AsyncTask<Integer ,Integer ,Void> {
    private IConnectDeviceManager.ResultListener mResultListener;

    public ConnectDeviceCountdown(IConnectDeviceManager.ResultListener listener) {
        this.mResultListener = listener;
    }

    @Override
    protected Void doInBackground(Integer... integers) {
        int sec = integers[0];
        while (sec > 0) {
            try {
                Thread.sleep(1000);
                publishProgress(--sec);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mResultListener.onCountdown(values[0]);
    }
}
