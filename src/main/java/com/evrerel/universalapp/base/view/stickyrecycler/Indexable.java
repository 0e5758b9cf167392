/*
 * Contract for items that supply their index string through getIndex.
 */
package com.evrerel.universalapp.base.view.stickyrecycler;

public interface Indexable {

    public abstract String getIndex();
}
