/*
 * Reserves space above the first item of each header group and draws the header views over the
 * list, pinning the current group's header at the top. getItemOffsets leaves a gap as tall as the
 * header above each item that starts a group, and onDrawOver draws headers into those gaps. Header
 * views come from the adapter once per header id, are measured and laid out by hand, and sit in a
 * shared cache that both passes read. invalidateHeaders must be called after the data changes, or
 * old bindings and heights stay in use.
 */
package com.evrerel.universalapp.base.view.stickyrecycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a header above each group of items with the same header id of a vertical list, and keeps
 * the current group's header pinned to the top while the group scrolls. A negative header id
 * means no header.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    // Supplies the header id of each position and creates and binds the header view holders.
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final HeaderProvider mHeaderProvider = new HeaderProvider() {

        // One view per header id: all positions with the same id share the view that was bound for
        // whichever of them was asked for first.
        private final LongSparseArray<View> mHeaders = new LongSparseArray<>();

        @Override
        public View getHeader(RecyclerView parent, int position) {
            long headerId = mAdapter.getHeaderId(position);
            View header = mHeaders.get(headerId);
            // Creating and binding happen only on a cache miss, so a header's content changes only
            // after invalidate.
            if (header == null) {
                RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
                mAdapter.onBindHeaderViewHolder(holder, position);
                header = holder.itemView;
                // Defaults to full width and wrapped height so that the getChildMeasureSpec calls
                // below have sizes to read.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // while the list is measured its own width is not set yet, but its layout manager's is
                int parentWidth = parent.getLayoutManager() != null
                        ? parent.getLayoutManager().getWidth() : parent.getWidth();
                // The width excludes the list's horizontal padding: for a 1080 wide list with 24
                // padding on each side the header is measured at exactly 1032; Math.max stops a
                // negative width when the padding is wider than the list.
                int width = parentWidth - parent.getPaddingLeft() - parent.getPaddingRight();
                int widthSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                        0, header.getLayoutParams().width);
                // An UNSPECIFIED parent lets WRAP_CONTENT take the header's own height, while a
                // fixed height in the params becomes an EXACTLY spec of that height.
                int heightSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        0, header.getLayoutParams().height);
                header.measure(widthSpec, heightSpec);
                // The header is never attached to the list, so it is laid out here; otherwise
                // getHeight would stay 0 and no space would be reserved. It is laid out at the
                // origin, and onDrawOver places it by translating the canvas.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                mHeaders.put(headerId, header);
            }
            return header;
        }

        @Override
        public void invalidate() {
            // The next getHeader call for each id rebinds and remeasures it.
            mHeaders.clear();
        }
    };

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Drops the cached header views, e.g. after the adapter's data changed.
     */
    public void invalidateHeaders() {
        // This only clears the cache: offsets and headers change the next time the list lays
        // itself out and draws.
        mHeaderProvider.invalidate();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position, such as one being removed, gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // The item moves down by the header's height, and onDrawOver draws the header in that
            // gap.
            outRect.set(0, mHeaderProvider.getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Items whose header id is negative get neither an inline header nor a pinned one.
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            // The child at index 0 always draws its group's header as the pinned one; other
            // children draw a header only when they start a group.
            boolean pinned = i == 0;
            if (!pinned && !startsGroup(position)) {
                continue;
            }
            View header = mHeaderProvider.getHeader(parent, position);
            // The header ends where its item begins: a child top of 300 and a header height of 80
            // put the header at 220.
            int top = child.getTop() - header.getHeight();
            if (pinned) {
                // A header that would start above the list's top padding is held at the padding
                // instead: a child top of 10 and a height of 80 give -70, which is raised to a
                // padding of 0.
                top = Math.max(top, parent.getPaddingTop());
                // the next group's header pushes the pinned one up
                View next = nextGroupStart(parent, i, mAdapter.getHeaderId(position));
                if (next != null) {
                    int nextTop = next.getTop() - mHeaderProvider.getHeader(parent,
                            parent.getChildAdapterPosition(next)).getHeight();
                    // For example, if the next group's item top is 150 and its header is 80 tall,
                    // nextTop is 70, and a pinned header 80 tall moves to min(0, -10) = -10, so
                    // its bottom meets the next header's top.
                    top = Math.min(top, nextTop - header.getHeight());
                }
            }
            // Save and restore keep each header's translation from moving the headers drawn after
            // it.
            int save = canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    // A position starts a group when its id is not negative and differs from the previous
    // position's id: for ids 5, 5, 7, positions 0 and 2 start groups.
    private boolean startsGroup(int position) {
        long headerId = mAdapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        return position == 0 || mAdapter.getHeaderId(position - 1) != headerId;
    }

    // Returns the first later child that starts a group with a different id, or null when no such
    // child is on screen.
    private View nextGroupStart(RecyclerView parent, int from, long headerId) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && mAdapter.getHeaderId(position) != headerId
                    && startsGroup(position)) {
                return child;
            }
        }
        return null;
    }
}
