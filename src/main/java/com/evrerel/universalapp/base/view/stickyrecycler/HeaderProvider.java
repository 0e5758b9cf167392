package com.evrerel.universalapp.base.view.stickyrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An HeaderProvider is responsible for returning a View to be used as the header for the item at the specified position and when to invalidate the
 * headers.
 */
public interface HeaderProvider {

    /**
     * Returns a header View for the item at the specified position.
     *
     * @param recyclerView the RecyclerView the header belongs to
     * @param position     the item position
     * @return the header View or null.
     */
    View getHeader(RecyclerView recyclerView, int position);

    /**
     * Invalidate is called when calculations for creating the headers need to be recalculated,
     * such as when the adapter data set has changed.
     */
    void invalidate();
}
