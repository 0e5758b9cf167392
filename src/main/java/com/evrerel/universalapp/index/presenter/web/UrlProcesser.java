/*
 * Contract for a URL rewriter: test tells whether an implementation applies to a URL, and process
 * rewrites the URL either through a CallBack or as a returned string.
 */
package com.evrerel.universalapp.index.presenter.web;

/**
 * url 解析器基类
 */

public interface UrlProcesser {

    /**
     * 测试输入的url 是否匹配上
     */
    boolean test(String url);

    void process(String url, CallBack callBack);

    String process(String url);

    interface CallBack {
        void onSuccess(String url);

        void onFail(String msg);
    }

}
