/*
 * Limits text input to a weighted length: each character counts 1, plus 1 more when
 * CommonUtil.isContainChinese accepts it, against mMax (16 by default). The framework calls filter
 * on every edit. It works out the room left once the replaced span of dest is removed, then
 * rejects the edit, accepts it whole, or returns a shortened prefix of the inserted text.
 */
package com.evrerel.universalapp.index.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

public class ChineseSizeInputFilter implements InputFilter {

    private static final MyLogger LOGGER = MyLogger.getLogger(ChineseSizeInputFilter.class.getSimpleName());
    private int mMax = 16;

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    /**
     * Counts the characters that CommonUtil.isContainChinese accepts, testing them one at a time;
     * returns 0 for null or empty text.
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

    /**
     * Weighted size: "ab中" gives 3 + 1 = 4.
     */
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
        // Room left once dest[dstart, dend) is removed; for example, mMax 16 with 14 plain
        // characters and nothing replaced gives 2.
        int keep = mMax - (caculateSize(dest.toString()) - caculateSize(dest.subSequence(dstart, dend).toString()));
        // 超过最大值，不再填入
        if (keep <= 0) {
            return "";
        }
        // 填入超一部分
        else if (keep >= caculateSize(source.toString())) {
            return null; // keep original
        } else {
            // Example: keep 2 and source "中文字" from 0. count starts at 2, the first character
            // drops it to 1, the loop stops at i 0, and "中" (size 2) is returned.
            int keepCut = start + keep;
            int count = keepCut;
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
                // Stepping back keeps a surrogate pair together; if that leaves no inserted text,
                // the edit is dropped.
                count--;
                if (count == start) {
                    return "";
                }
            }
            return source.subSequence(start, count);
        }
    }

}
