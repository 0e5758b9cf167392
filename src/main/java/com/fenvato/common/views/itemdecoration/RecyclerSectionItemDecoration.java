/*
 * getItemOffsets reserves a band of header height above each row that the callback marks as a
 * section start. onDrawOver paints the bands over the children into that space, using headerHeight
 * for both so that space and drawing match. In sticky mode the first visible child always gets a
 * band, titled by getSectionHeader for that child's own position even when it does not start a
 * section. That band is held at the top and slid up by the next section's band.
 */
package com.fenvato.common.views.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a header band with the section title above each row that starts a section. When sticky,
 * the header of the topmost visible row stays pinned at the top until the next one pushes it up.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    /** Header height in dp used when the given header offset is 0. */
    private static final int DEFAULT_HEADER_DP = 32;

    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    /**
     * @param headerOffset header height in pixels; 0 uses a 32dp band
     */
    public RecyclerSectionItemDecoration(int headerOffset, boolean sticky, SectionCallback sectionCallback) {
        this.headerOffset = headerOffset;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
        backgroundPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.DKGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            // The top offset pushes the row down to make room for its header.
            outRect.top = headerHeight(parent);
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Computed once per frame and shared by every band drawn in it.
        int height = headerHeight(parent);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views with no adapter position, such as ones being removed, get no header.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean section = sectionCallback.isSection(position);
            if (sticky && i == 0) {
                // A section-start row's band follows the row down the list; once it reaches the
                // top it stays at 0. With a height of 32, a row top of 50 gives 18, and a row top
                // of 10 gives 0.
                int top = section ? Math.max(0, child.getTop() - height) : 0;
                // The next section's header pushes the pinned one up.
                if (count > 1) {
                    View next = parent.getChildAt(1);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && sectionCallback.isSection(nextPosition)) {
                        // The next band starts at next.getTop() - height, so the pinned one must
                        // end there. With a height of 32, a next top of 80 keeps it at 0, while a
                        // next top of 50 gives -14, sliding it up 14 px.
                        top = Math.min(top, next.getTop() - 2 * height);
                    }
                }
                drawHeader(c, parent, top, height, sectionCallback.getSectionHeader(position));
            } else if (section) {
                // Outside the sticky slot, a band sits in the space the offset reserved just above
                // its row.
                drawHeader(c, parent, child.getTop() - height, height, sectionCallback.getSectionHeader(position));
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, int height, CharSequence title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height,
                backgroundPaint);
        // A null title leaves an empty colored band.
        if (title == null) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * parent.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centers the text vertically in the band, since ascent is negative; the text starts 16dp
        // in from the left padding.
        float baseline = top + (height - metrics.ascent - metrics.descent) / 2f;
        c.drawText(title, 0, title.length(), parent.getPaddingLeft() + 16 * density, baseline, textPaint);
    }

    private int headerHeight(RecyclerView parent) {
        if (headerOffset > 0) {
            return headerOffset;
        }
        // Any header offset of 0 or less gives 32dp, which is 96 px at a density of 3.
        return (int) (DEFAULT_HEADER_DP * parent.getResources().getDisplayMetrics().density + 0.5f);
    }
}
