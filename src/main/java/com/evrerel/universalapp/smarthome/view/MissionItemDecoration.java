/*
 * Spaces the items of a RecyclerView list and draws a divider drawable into each gap. RecyclerView
 * asks getItemOffsets to reserve dividerSize px after each item, then calls onDraw to paint the
 * divider into that reserved strip for every attached child. Both methods skip the same items
 * through isLast, so space and drawing stay in step. The four final fields set in the constructor
 * are the only shared state.
 */
package com.evrerel.universalapp.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the items of a linear list. The divider is inset by the
 * given amount (px) from the start edge and is dividerSize px thick.
 */
public class MissionItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    private final int inset;
    private final int dividerSize;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param drawableId  the divider drawable
     * @param inset       space left free at the start edge, px
     * @param dividerSize thickness of the divider, px
     */
    public MissionItemDecoration(Context context, int orientation, int drawableId, int inset, int dividerSize) {
        this.orientation = orientation;
        // If this is null, onDraw draws nothing, but getItemOffsets still reserves the gaps.
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.inset = inset;
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No gap follows the last item, so the list ends flush with its last row or column.
        if (isLast(view, parent)) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = dividerSize;
        } else {
            outRect.right = dividerSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts right below the child's bottom margin, where the reserved gap
                // begins. For example, bottom 200, bottomMargin 8 and translationY 0 give top 208,
                // so the bounds run from 208 to 208 + dividerSize. Adding the translation makes
                // the divider move with items while they animate.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The inset shifts only the left edge, and the right edge stops at the parent's
                // padding.
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + dividerSize);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // In a horizontal list the inset moves the top edge down instead.
                divider.setBounds(left, parent.getPaddingTop() + inset,
                        left + dividerSize, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 is last. A child with no adapter position, or a list with no
        // adapter, counts as last too, so it gets neither a gap nor a divider.
        return adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1;
    }
}
