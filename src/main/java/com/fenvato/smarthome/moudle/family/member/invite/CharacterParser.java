package com.fenvato.smarthome.moudle.family.member.invite;

import android.icu.text.Transliterator;
import android.os.Build;

import com.fenvato.common.utils.Logger;

/**
 * Spells Chinese characters in pinyin without tones (e.g. "张三" gives "zhang san") through the
 * platform ICU transliterator; other characters pass through. Before Android 10, or when the
 * transliterator is missing, the text comes back unchanged, so non-Latin names sort under "#".
 */
public class CharacterParser {
    private static final String TAG = CharacterParser.class.getSimpleName();

    private static final CharacterParser INSTANCE = new CharacterParser();

    private Transliterator transliterator;
    private boolean triedInit;

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 把汉字转成拼音
     */
    public synchronized String getSelling(String chs) {
        if (chs == null) {
            return null;
        }
        if (!triedInit) {
            triedInit = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                } catch (RuntimeException e) {
                    Logger.error(TAG, "no pinyin transliterator", e);
                }
            }
        }
        return transliterator == null ? chs : transliterator.transliterate(chs);
    }
}
