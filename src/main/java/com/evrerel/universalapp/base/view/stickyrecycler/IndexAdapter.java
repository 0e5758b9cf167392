/*
 * Adapter contract that returns the Indexable item at a position.
 */
package com.evrerel.universalapp.base.view.stickyrecycler;

public interface IndexAdapter {

    public Indexable getItem(int position);
}
