/*
 * Touch handling for TextViews with ClickableSpans. A DOWN over a link selects it and records the
 * time; an UP over a link clicks it only if the press was shorter than the long-press timeout.
 * Touches off links, and actions other than DOWN and UP, return false so the parent view keeps
 * them.
 */
package com.fenvato.common.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement for list rows: a link fires only on a short tap, so a long press on the text
 * stays a long press, and touches outside links are left to the row.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod instance;
    /**
     * One shared field for all widgets using the singleton, so it tracks a single press at a time.
     */
    private long downTime;

    public static LinkMovementClickMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // MOVE and CANCEL return here, so a cancelled press leaves the link selected until the
        // next touch.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Moves the touch into layout coordinates: x 50 with left padding 16 and scrollX 0 gives
        // 34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        } else {
            // With a 500 ms timeout, a 300 ms press clicks; a 700 ms press does not, but the UP is
            // still consumed.
            if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                links[0].onClick(widget);
            }
            Selection.removeSelection(buffer);
        }
        return true;
    }
}
