/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, JCenter only, not on Maven
 * Central): only the members this project calls, on the support library 28 SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

/** The footer shown while the layout is pulled up to load more. */
public interface RefreshFooter {
}
