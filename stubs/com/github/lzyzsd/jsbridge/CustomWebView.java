/*
 * Stand-in for the project's modified copy of the JsBridge library (not on Maven Central):
 * the WebView its layouts hold.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

/** The bridge WebView used in layouts. */
public class CustomWebView extends BridgeWebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
