/*
 * Starts BizPlayer's TCP layer with this activity as its callback target, sets the logged-in
 * user's mobile number as the uid, and probes the LAN every five seconds on a background thread.
 * The loop ends when onDestroy runs or when OnBizNetLanDetect reports a device id above zero,
 * since both set the shared volatile flag. The other callbacks only log and return a value.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.os.Bundle;
import android.util.Log;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.manager.AppDataManager;
import com.elnefen.player.BizPlayer;

public class TestActivity extends BaseActivity {
    private Thread DetechThread;
    /**
     * Written outside the probe thread and read by it, so volatile is what lets the loop see the
     * change.
     */
    private volatile boolean isDeteched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);
        BizPlayer.BizNetAppTcpInit(Constant.LOG_PATH, this);
        BizPlayer.BizNetAppTcpSetUid(AppDataManager.getUser().mobilePhone);
        DetechThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // keep probing the LAN until a device is found or the activity is destroyed
                while (!isDeteched) {
                    try {
                        int detect = BizPlayer.BizNetLanDetect();
                        Log.e("nail", "detect =" + detect);
                        // The flag is checked only between sleeps, so one more probe can run after
                        // it is set; an interrupt just cuts the sleep short and the loop goes on.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        DetechThread.start();
        // This probe runs on the UI thread, on top of the first one the background thread makes.
        BizPlayer.BizNetLanDetect();

    }

    @Override
    protected void onDestroy() {
        isDeteched = true;
        super.onDestroy();
    }

    public int OnBizNetLanDetect(int count, int index, String ipv4, int port, String pwd, final long did) {
        Log.i(TAG, "OnBizNetLanDetect:" + did);
        // Zero or a negative id leaves the loop running.
        if (did > 0) {
            isDeteched = true;
        }
        return count;
    }

    public int OnBizNetAppNotify(String uuid, int status, final byte[] data) {
        // new String(data) decodes with the platform default charset.
        Log.i(TAG, "OnBizNetAppNotify:" + new String(data));
        return status;
    }

    /**
     * Tcp连接状态
     */
    public int OnBizNetAppConnectEvent(long did, int vod, final int status) {
        Log.i(TAG, "OnBizNetAppConnectEvent:" + status);
        return status;
    }

    /**
     * 收到透传数据回调
     */
    public int OnBizNetAppRecvData(long did, final byte[] data) {
        Log.i(TAG, "OnBizNetAppRecvData:" + new String(data));
        return 0;
    }

}
