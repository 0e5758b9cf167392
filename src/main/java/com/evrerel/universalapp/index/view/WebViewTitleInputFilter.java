/*
 * Applies the same weighted-length limit as the Chinese size filter, for a title. Characters
 * accepted by CommonUtil.isContainChinese count double against mMax (16 by default). When an edit
 * does not fit, the cut is marked with "...". A fully blocked non-empty insertion becomes "..."
 * unless dest already ends with it, and a partly fitting one becomes its fitted prefix plus "...".
 */
package com.evrerel.universalapp.index.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

public class WebViewTitleInputFilter implements InputFilter {

    private static final MyLogger LOGGER = MyLogger.getLogger(WebViewTitleInputFilter.class.getSimpleName());
    private static final String END = "...";
    private int mMax = 16;

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    /**
     * Counts the characters that CommonUtil.isContainChinese accepts, tested singly; returns 0 for
     * null or empty text.
     */
    private int isContainChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int count = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (CommonUtil.isContainChinese(str.substring(i, i + 1))) {
                count++;
            }
        }
        return count;
    }

    private int caculateSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return str.length() + isContainChinese(str);
    }

    /**
     * 允许输入内容最大值
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replaced span is removed; for example, 16 minus 14 plain characters
        // gives 2.
        int keep = mMax - (caculateSize(dest.toString()) - caculateSize(dest.subSequence(dstart, dend).toString()));
        // 超过最大值，不再填入
        if (keep <= 0) {
            // A non-empty insertion with no room left shows "..." once; nothing is inserted if
            // dest already ends with it or if the edit inserts nothing (start equals end).
            if (start < end && !dest.toString().endsWith(END)) {
                return END;
            } else {
                return "";
            }
        }
        // 填入超一部分
        else if (keep >= caculateSize(source.toString())) {
            return null; // keep original
        } else {
            int keepCut = start + keep;
            int count = keepCut;
            // Each accepted character lowers the end index by one, since it takes two units; the
            // loop stops once the end no longer exceeds the characters scanned.
            for (int i = 0, len = source.length(); i < len; i++) {
                if (CommonUtil.isContainChinese(source.subSequence(i, i + 1).toString())) {
                    count--;
                }
                if (count <= i + 1) {
                    break;
                }
            }
            // nothing fits
            if (count <= 0) {
                return "";
            }
            // can not cut char
            if (Character.isHighSurrogate(source.charAt(count - 1))) {
                count--;
                if (count == start) {
                    return "";
                }
            }
            // The cut text is followed by "..."; for example, keep 2 and source "中文字" gives
            // "中...".
            CharSequence res = source.subSequence(start, count) + END;
            return res;
        }
    }

}
