/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, JCenter only, not on Maven
 * Central): only the members this project calls, on the support library 28 SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

/** The header shown while the layout is pulled down. */
public interface RefreshHeader {
}
