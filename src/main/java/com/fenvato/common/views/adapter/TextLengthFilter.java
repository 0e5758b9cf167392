package com.fenvato.common.views.adapter;

import android.text.InputFilter;
import android.text.Spanned;

import com.fenvato.common.utils.UIUtils;

/**
 * Limits a field to a number of bytes, counting an ASCII character as one and any other
 * character as two. Input beyond the limit is cut off and the tip string (if not 0) is shown.
 */
public class TextLengthFilter implements InputFilter {

    private final int maxLength;
    private final int tipsResId;

    public TextLengthFilter(int maxLength, int tipsResId) {
        this.maxLength = maxLength;
        this.tipsResId = tipsResId;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length of what stays of the old text around the replaced range.
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int room = maxLength - kept;
        int accepted = start;
        while (accepted < end && room - weight(source.charAt(accepted)) >= 0) {
            room -= weight(source.charAt(accepted));
            accepted++;
        }
        if (accepted == end) {
            return null;
        }
        if (tipsResId != 0) {
            UIUtils.showToast(tipsResId);
        }
        return source.subSequence(start, accepted);
    }

    private static int length(CharSequence text, int from, int to) {
        int length = 0;
        for (int i = from; i < to; i++) {
            length += weight(text.charAt(i));
        }
        return length;
    }

    private static int weight(char c) {
        return c < 0x80 ? 1 : 2;
    }
}
