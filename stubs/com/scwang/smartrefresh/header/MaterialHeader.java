/*
 * Stand-in for SmartRefreshHeader 1.1.x (com.scwang.smartrefresh.header, JCenter only, not on
 * Maven Central): only the members this project calls.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The Material-style header. The stand-in SmartRefreshLayout draws the Material spinner of its
 * SwipeRefreshLayout base, so this header is only the handle passed to the listeners.
 */
public class MaterialHeader extends View implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
    }
}
