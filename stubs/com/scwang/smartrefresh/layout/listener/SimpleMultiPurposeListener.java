/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, JCenter only, not on Maven
 * Central): only the members this project calls, on the support library 28 SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Listener of refresh, load-more and header movement; override the events you need. */
public class SimpleMultiPurposeListener {

    /** The user pulled far enough and released: a refresh starts. */
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    /** The user asked for more items. */
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * The header moved. {@code offset} is how far (px) the header is pulled out, {@code percent}
     * is offset / headerHeight.
     */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                               int headerHeight, int maxDragHeight) {
    }
}
