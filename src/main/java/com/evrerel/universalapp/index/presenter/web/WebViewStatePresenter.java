/*
 * Drives a WebView's progress bar and error view from page callbacks plus timers of its own. While
 * the first load is in progress (firstLoadState below 2), a handler adds fake progress every 500
 * ms and fires a 30 s timeout. Real progress from onPageProgressChange takes over whenever it
 * catches up. onPageStart and onPageFinish each drop repeat calls for the same URL, and
 * loadErrorState gathers errors until a finish or a new start shows or clears them. Lifecycle
 * hooks onPause and onResume stop and restart the timers.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.util.MyLogger;

import java.lang.ref.WeakReference;

public class WebViewStatePresenter {

    private IWebView iWebView;
    private MyHandler handler;
    private String lastUrl;
    private String lastFinishUrl;
    /**
     * 0 before any page start, 1 during the first load, 2 once a second start, a finish or an
     * error during the first load has happened; timers and fake progress run only below 2.
     */
    private int firstLoadState = 0;
    private int loadErrorState = 0;
    /**
     * High bit marks a real page error from onPageError; bit 0 marks a timeout. Any nonzero value
     * counts as an error.
     */
    private final static int ERROR_REAL_MASK = 0x80000000;
    /**
     * Shared by the fake stepping and real progress; real values below it are ignored, so the bar
     * never goes backwards.
     */
    private int lastStageProgress;
    private boolean isPageLoadFinish = false;
    private static MyLogger LOGGER = MyLogger.getLogger(WebViewStatePresenter.class.getSimpleName());

    public WebViewStatePresenter(IWebView iWebView) {
        this.iWebView = iWebView;
        this.handler = new MyHandler(this);
    }


    /**
     * Errors are cleared before the timers restart, so a stale error is not shown after resuming.
     */
    public void onResume() {
        clearLoadErrorState();
        restartTimer();

    }

    public void onPause() {
        clearTimer();
    }

    public void onPageStart(String url) {
        // A start for the URL already loading is ignored, so repeated start callbacks do not reset
        // the progress.
        if (!isPageLoadFinish && url.equals(lastUrl)) {
            return;
        }
        LOGGER.d("onPageStart --> url = " + url);
        if (firstLoadState == 0) {
            firstLoadState = 1;
        } else if (firstLoadState == 1) {
            firstLoadState = 2;
        }
        clearLoadErrorState();
        reset();
        isPageLoadFinish = false;
        lastFinishUrl = null;
        lastUrl = url;
        iWebView.showErrorView(false, false);
        restartTimer();

    }

    /**
     * Ends the current load: stepping stops, progress drops to 0 and pending timers are cancelled.
     * Setting isPageLoadFinish also makes onPageProgressChange ignore later values.
     */
    public void reset() {
        lastUrl = null;
        isPageLoadFinish = true;
        lastStageProgress = 0;
        clearTimer();
    }

    private void clearTimer() {
        handler.removeMessages(MyHandler.MSG_WHAT_CHECK_SUCC);
        handler.removeMessages(MyHandler.MSG_WHAT_STEP);
        handler.removeMessages(MyHandler.MSG_WHAT_TIMEOUT);
        handler.removeMessages(MyHandler.MSG_WHAT_MIN_PROGRESS_STOP);
    }

    private void restartTimer() {
        autoStep();//点击后主动加进度的消息,但进度途中会被网络的真正进度接管
        if (firstLoadState < 2) {
            handler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT_TIMEOUT, MyHandler.FIRST_LOAD_TIMEOUT);//主动30s超时的计时器,但这个计时器会被onPageFinish或超时处理处理.
        }
    }

    public void onPageFinish(String url, String loadOriginUrl) {
        // A repeat finish for the URL just finished is ignored; a new start clears lastFinishUrl
        // so the same URL can finish again.
        if (isPageLoadFinish && TextUtils.equals(url, lastFinishUrl)) {
            return;
        }
        LOGGER.d("onPageFinish --> url = " + url);
        lastUrl = null;
        lastFinishUrl = url;
        isPageLoadFinish = true;

        if (firstLoadState < 2) {
            // During the first load an error only clears the WebView and keeps the error bits,
            // leaving the timers running.
            if (isLoadError()) {
                iWebView.clearWebView();
                return;
            }
        }


        iWebView.updateProgress(100);
        reset();
        iWebView.showErrorView(isLoadError(), false);
        clearLoadErrorState();
        firstLoadState = 2;
    }

    /**
     * Schedules one fake-progress step 500 ms ahead, replacing any pending step, and only during
     * the first load.
     */
    private void autoStep() {
        handler.removeMessages(MyHandler.MSG_WHAT_STEP);
        if (firstLoadState < 2) {
            handler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT_STEP, MyHandler.UPDATE_PROGRESS_STEP);
        }
    }

    /**
     * A real error sets the high bit. A timeout keeps only that bit and sets bit 0, e.g. 0 becomes
     * 0x1 and 0x80000000 becomes 0x80000001.
     */
    private void updateLoadErrorState(boolean real) {
        if (real) {
            loadErrorState  = loadErrorState | ERROR_REAL_MASK;
        } else {
            loadErrorState = loadErrorState & ERROR_REAL_MASK;
            loadErrorState = loadErrorState | 0x01;
        }
    }

    private void clearLoadErrorState() {
        loadErrorState = 0;
    }

    private boolean isLoadError() {
        return loadErrorState != 0;
    }

    private boolean isRealLoadError() {
        return (loadErrorState & ERROR_REAL_MASK) != 0;
    }

    public void onReciveTitle(String title) {

    }

    /**
     * Ignored after the load finishes, when offline, or below the progress already shown.
     */
    public void onPageProgressChange(int i) {
        if (isPageLoadFinish) {
            return;
        }
        if (!iWebView.getNetWorkState()) {
            return;
        }
        if (i < lastStageProgress) {
            //若web传来的进度已经小于自己模拟了的进度,先不用处理
            return;
        }
        LOGGER.d("onPageProgressChange --> progress = " + i + " , lastProgress = " + lastStageProgress);
        // Real progress pauses the fake stepping. During the first load, stepping resumes after 3
        // s with no new value.
        handler.removeMessages(MyHandler.MSG_WHAT_STEP);
        handler.removeMessages(MyHandler.MSG_WHAT_MIN_PROGRESS_STOP);
        if(firstLoadState < 2) {
            handler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT_MIN_PROGRESS_STOP, MyHandler.MIN_PROGRESS_STOP);//进度停滞3秒后,本地继续慢加进度
        }
        lastStageProgress = i;
        iWebView.updateProgress(lastStageProgress);

    }

    /**
     * Holds the presenter weakly, so pending delayed messages do not keep it alive; a message
     * arriving after it is collected does nothing.
     */
    private static class MyHandler extends Handler {
        private final static int MSG_WHAT_STEP = 49;
        private final static int MSG_WHAT_TIMEOUT = 50;
        private final static int MSG_WHAT_MIN_PROGRESS_STOP = 51;
        private final static int MSG_WHAT_CHECK_SUCC = 52;
        private final static int UPDATE_PROGRESS_STEP = 500;
        private final static int FIRST_LOAD_TIMEOUT = 30000;
        private final static int MIN_PROGRESS_STOP = 3000;
        private final static int CHECK_SUCC_DALEY = 2000;
        private WeakReference<WebViewStatePresenter> reference;

        public MyHandler(WebViewStatePresenter presenter) {
            reference = new WeakReference<WebViewStatePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebViewStatePresenter presenter = reference.get();
            if (presenter == null) {
                return;
            }
            if (msg.what == MSG_WHAT_STEP) {
                // Steps shrink as progress grows: from 0, ten +4 steps reach 40, ten +3 reach 70,
                // five +2 reach 80 and ten +1 reach 90. That is 35 steps, about 17.5 s, after
                // which stepping stops.
                if (presenter.lastStageProgress < 40) {
                    presenter.lastStageProgress += 4;
                } else if (presenter.lastStageProgress < 70) {
                    presenter.lastStageProgress += 3;
                } else if (presenter.lastStageProgress < 80) {
                    presenter.lastStageProgress += 2;
                } else if (presenter.lastStageProgress < 90) {
                    presenter.lastStageProgress += 1;
                }
                LOGGER.d("updateProgress --> handler = " + presenter.lastStageProgress);
                presenter.iWebView.updateProgress(presenter.lastStageProgress);
                if (presenter.lastStageProgress < 90) {
                    presenter.autoStep();
                } else if (presenter.lastStageProgress == 100 && !presenter.isPageLoadFinish) {
                    removeMessages(MSG_WHAT_CHECK_SUCC);
                    sendEmptyMessageDelayed(MSG_WHAT_CHECK_SUCC, CHECK_SUCC_DALEY);
                }
            } else if (msg.what == MSG_WHAT_TIMEOUT) {
                // Timeout: marks a non-real error, fills the bar, stops the load and shows the
                // error view.
                presenter.updateLoadErrorState(false);
                presenter.iWebView.updateProgress(100);
                presenter.reset();
                presenter.loadError();
                LOGGER.d("TIMEOUT --> handler = " + presenter.lastStageProgress);
            } else if (msg.what == MSG_WHAT_MIN_PROGRESS_STOP) {
                if (presenter.lastStageProgress < 90) {
                    presenter.autoStep();
                }
            } else if (msg.what == MSG_WHAT_CHECK_SUCC) {
                presenter.loadError();
                presenter.reset();
            }
        }
    }

    /**
     * A null URL is ignored. Otherwise the error is marked real. During the first load the view is
     * hidden and stepping continues until the finish or timeout; later it ends the load and shows
     * the error at once.
     */
    public void onPageError(String url, int errorCode) {
        LOGGER.d("onPageError --> url = " + url);
        if (url == null) {
            return;
        }
        LOGGER.d("onPageError --> main page error -->  " + url);
        updateLoadErrorState(true);

        if (firstLoadState < 2) {
            iWebView.hidden();
            autoStep();
        } else {
            reset();
            loadError();
        }
    }

    public void onNetWorkChange(int currentState) {


    }

    private void loadError() {
        // An error ends the first-load phase, so no more timeouts or fake steps are scheduled
        // afterwards.
        if (firstLoadState == 1) {
            firstLoadState = 2;
        }
        iWebView.showErrorView(true, isRealLoadError());
    }
}
