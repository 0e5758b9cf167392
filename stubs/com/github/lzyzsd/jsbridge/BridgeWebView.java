/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central):
 * only the members this project calls, on android.webkit.WebView.
 * The page's script is a host that can't be had here, so both directions of the bridge are
 * reachable from Java: {@link #dispatchFromPage} calls a handler as the page's script would,
 * and {@link #callHandler} delivers to the {@link PageHook} set with {@link #setPageHook}.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/** A WebView holding named Java handlers that the page can call, and able to call the page. */
public class BridgeWebView extends WebView {

    /** The page side of the bridge: receives the calls Java makes with {@link #callHandler}. */
    public interface PageHook {
        void onJavaCall(String handlerName, String data, CallBackFunction responseCallback);
    }

    /** A callback that keeps the last answer it got. */
    public static class RecordingCallBack implements CallBackFunction {
        private String data;
        private boolean called;

        @Override
        public void onCallBack(String data) {
            this.data = data;
            this.called = true;
        }

        public boolean isCalled() {
            return called;
        }

        public String getData() {
            return data;
        }
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private PageHook pageHook;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public BridgeHandler findHandler(String handlerName) {
        return handlers.get(handlerName);
    }

    /** Calls the page's handler {@code handlerName}; its answer comes back to {@code callBack}. */
    public void callHandler(final String handlerName, final String data, final CallBackFunction callBack) {
        final PageHook hook = pageHook;
        if (hook == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                hook.onJavaCall(handlerName, data, callBack);
            }
        });
    }

    /** Sets the page side that receives {@link #callHandler} calls (null: nobody listens). */
    public void setPageHook(PageHook hook) {
        this.pageHook = hook;
    }

    /**
     * Calls the handler registered under {@code handlerName} (or the default handler when there is
     * none, or when the name is null) with {@code data}, as the page's script does. Returns the
     * callback that records what the handler answers; it is not called if no handler fits.
     */
    public RecordingCallBack dispatchFromPage(String handlerName, String data) {
        RecordingCallBack callBack = new RecordingCallBack();
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, callBack);
        }
        return callBack;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
