package com.evrerel.universalapp.base.view.stickyrecycler;

import android.support.v7.widget.RecyclerView;

/**
 * An OrientationProvider is responsible for returning the orientation of the RecyclerView,
 * as well as whether or not it is reverse layout or not.
 */
public interface OrientationProvider {
   /**
    * Both take the RecyclerView so one provider can serve several lists.
    */
   public int getOrientation(RecyclerView recyclerView);
   public boolean isReverseLayout(RecyclerView recyclerView);
}
