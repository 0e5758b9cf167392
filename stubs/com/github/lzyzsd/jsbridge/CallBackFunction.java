/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central):
 * only the members this project calls.
 */
package com.github.lzyzsd.jsbridge;

/** Receives the answer of the other side of the bridge. */
public interface CallBackFunction {

    void onCallBack(String data);
}
