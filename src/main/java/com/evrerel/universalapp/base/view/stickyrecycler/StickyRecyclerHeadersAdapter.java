package com.evrerel.universalapp.base.view.stickyrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Implemented by the list's adapter. Header views are created by onCreateHeaderViewHolder and
 * bound by item position. getItemCount has the same signature as the RecyclerView adapter's, so
 * one method satisfies both.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     *
     * @param parent the header's parent
     * @return a view holder for the created view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given position
     *
     * @param viewholder the header view holder
     * @param position   the header's item position
     */
    void onBindHeaderViewHolder(VH viewholder, int position);

    /**
     * Returns the number of items in the adapter.
     *
     * @return number of items
     */
    int getItemCount();
}
