/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, JCenter only, not on Maven
 * Central): only the members this project calls, on the support library 28 SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Pull-to-refresh layout around one content view, built on SwipeRefreshLayout: pulling down past
 * the trigger distance starts a refresh ({@link SimpleMultiPurposeListener#onRefresh}) until
 * {@link #finishRefresh()}. The header is reported at its trigger offset while refreshing and back
 * at 0 when the refresh ends. SwipeRefreshLayout neither over-scrolls nor moves its content, and
 * its Material spinner is the header that shows.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private static final int HEADER_HEIGHT_DP = 100;

    private final int headerHeight;
    private RefreshHeader refreshHeader;
    private SimpleMultiPurposeListener listener;
    private float headerTriggerRate = 1f;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setDistanceToTriggerSync(headerHeight);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchRefresh();
            }
        });
    }

    private int triggerOffset() {
        return (int) (headerHeight * headerTriggerRate);
    }

    private void dispatchRefresh() {
        if (listener != null) {
            int offset = triggerOffset();
            listener.onHeaderMoving(refreshHeader, false, offset / (float) headerHeight, offset,
                    headerHeight, headerHeight * 2);
            listener.onRefresh(this);
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        this.refreshHeader = header;
        return this;
    }

    /** This stand-in has no pull-up gesture, so the load-more footer never shows. */
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    /** The pull distance that starts a refresh, as a share of the header height. */
    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        this.headerTriggerRate = rate;
        setDistanceToTriggerSync(triggerOffset());
        return this;
    }

    /** This stand-in has no pull-up gesture, so load-more is off whatever is set. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /** SwipeRefreshLayout never moves its content, so the content stays put either way. */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        return this;
    }

    /** SwipeRefreshLayout never over-scrolls, so there is nothing to switch. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** SwipeRefreshLayout never over-scrolls, so there is nothing to switch. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        boolean wasRefreshing = isRefreshing();
        setRefreshing(false);
        if (wasRefreshing && listener != null) {
            listener.onHeaderMoving(refreshHeader, false, 0f, 0, headerHeight, headerHeight * 2);
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled the header down and let go. */
    public boolean autoRefresh() {
        if (isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        dispatchRefresh();
        return true;
    }
}
