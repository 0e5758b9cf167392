/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, JCenter only, not on Maven
 * Central): only the members this project calls, on the support library 28 SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

/** A layout that can be pulled to refresh. */
public interface RefreshLayout {

    /** Ends the running refresh. */
    RefreshLayout finishRefresh();
}
