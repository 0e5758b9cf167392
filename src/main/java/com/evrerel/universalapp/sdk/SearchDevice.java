/*
 * Searches for one device of a given type within a time limit, blocking the calling thread while a
 * pooled worker runs an IoT scan. The scan callback and the countdown loop share three volatile
 * flags. markFinished and markTimeOut settle, under one lock, whether a match or a timeout is
 * reported, so the listener gets either a one-element list or null. cancelSearch only sets a flag,
 * and the scan is stopped when the wait ends.
 */
package com.evrerel.universalapp.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchDevice {

    private static final MyLogger MY_LOGGER = MyLogger.getLogger(SearchDevice.class.getSimpleName());
    /**
     * These flags are shared between the caller thread and the scan callback, and each search
     * resets them at its start.
     */
    private volatile boolean mIsTimeOut;
    private volatile boolean mIsFinished;
    private volatile boolean mIsCancelled;
    private Context mContext;

    public SearchDevice(Context context) {
        this.mContext = context;
    }

    /**
     * 在特定时间内搜索特定类型的设备
     * 如果超时未找到设备，则返回null
     *
     * @param timeLimit    时限
     * @param deviceTypeId 设备类型id
     * @param listener
     */
    public void searchCertainDeviceTypeWithinTimeLimit(int timeLimit, final int deviceTypeId, @NonNull final ScanIotDevicesListener listener) {
        MY_LOGGER.d("开始搜索设备，设备类型：" + deviceTypeId + "，时限：" + timeLimit);
        mIsTimeOut = false;
        mIsFinished = false;
        mIsCancelled = false;

        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                SmartHomeModuleInterface.getInstance().scanIotDevices(mContext, false, new ScanIotDevicesListener() {
                    @Override
                    public void onResult(List<IotDevice> iotDeviceList) {
                        MY_LOGGER.d("完成一次搜索");

                        // Once any flag is set, or a round returns a null list, each later scan
                        // round stops the scan instead of delivering again.
                        if (mIsTimeOut || mIsCancelled || mIsFinished || iotDeviceList == null) {
                            SmartHomeModuleInterface.getInstance().stopScanIotDevices();
                            return;
                        }

                        for (IotDevice device : iotDeviceList) {
                            // Compares against the string form of the numeric type id, and only
                            // the first matching device of a round is reported.
                            if (device.getDeviceTypeId().equals(String.valueOf(deviceTypeId))) {
                                MY_LOGGER.d("搜索到匹配的设备类型");
                                if (!markFinished()) {
                                    return;
                                }
                                List<IotDevice> result = new ArrayList<>();
                                result.add(device);
                                listener.onResult(result);
                                return;
                            }
                        }
                    }
                });
            }
        });

        int timeLeft = timeLimit;
        // Because of short-circuit order, timeLeft is decremented only while the search is still
        // open. With timeLimit 3 and no match, the loop sleeps three seconds and leaves timeLeft
        // at -1. A match during the first sleep leaves it at 2, and timeLimit 0 gives -1 at once.
        while (!mIsCancelled && !mIsFinished && timeLeft-- > 0) {
            MY_LOGGER.d("剩余时间：" + timeLeft);
            SystemClock.sleep(1000);
        }

        // markTimeOut fails if a match was already marked, so no null follows a delivered result.
        if (timeLeft < 0 && markTimeOut()) {
            MY_LOGGER.d("搜索超时");
            listener.onResult(null);
        }

        SmartHomeModuleInterface.getInstance().stopScanIotDevices();
        MY_LOGGER.d("搜索结束");
    }

    /**
     * 取消搜索
     */
    public void cancelSearch() {
        MY_LOGGER.d("取消搜索");
        mIsCancelled = true;
    }

    private synchronized boolean markFinished() {
        if (mIsTimeOut || mIsCancelled || mIsFinished) {
            return false;
        }
        mIsFinished = true;
        return true;
    }

    private synchronized boolean markTimeOut() {
        if (mIsFinished) {
            return false;
        }
        mIsTimeOut = true;
        return true;
    }
}
