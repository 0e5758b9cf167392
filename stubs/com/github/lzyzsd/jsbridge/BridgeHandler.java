/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central):
 * only the members this project calls.
 */
package com.github.lzyzsd.jsbridge;

/** A Java handler that a page's script calls by name through a {@link BridgeWebView}. */
public interface BridgeHandler {

    /** Handles the data the page sent; the answer goes back through {@code function}. */
    void handler(String data, CallBackFunction function);
}
