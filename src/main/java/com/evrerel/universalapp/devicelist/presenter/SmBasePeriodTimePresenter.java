/*
 * Keeps a window-period flag that subclasses set directly and clear later by posting a what-1
 * message to handler, whose handleMessage applies the boolean carried in msg.obj; isInWindowPeriod
 * exposes the current value.
 */
package com.evrerel.universalapp.devicelist.presenter;

import android.os.Handler;
import android.os.Message;

/**
 * 开关灯时间的间隔
 */
public abstract class SmBasePeriodTimePresenter {
    // 标记，防止开关的快速开关
    protected boolean mInWindowPeriod;
    /**
     * Delay in milliseconds, since subclasses pass it through getRecommendWindowPeriodTime to
     * sendMessageDelayed.
     */
    protected int recommendWindowPeriodTime=3000;
    private static final String TAG = "SmBasePollingPresenter";
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setInWindowPeriod((Boolean) msg.obj);
            }
            super.handleMessage(msg);
        }
    };


    public boolean isInWindowPeriod() {
        return mInWindowPeriod;
    }
    public void setInWindowPeriod(boolean inWindowPeriod) {
        mInWindowPeriod = inWindowPeriod;
    }
    /**
     * Drops any pending what-1 message first, so only the newest request takes effect: a reset
     * scheduled 3000 ms out by an earlier call is replaced by the one from this call.
     */
    public void setInWindowPeriodDelay(boolean inWindowPeriod, long delayTime) {
        if (handler != null) {
            handler.removeMessages(1);
            Message message = new Message();
            message.what = 1;
            message.obj = inWindowPeriod;
            handler.sendMessageDelayed(message, delayTime);
        }
    }

    public int getRecommendWindowPeriodTime() {
        return recommendWindowPeriodTime;
    }
}
