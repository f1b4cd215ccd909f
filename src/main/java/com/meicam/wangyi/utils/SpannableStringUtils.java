package com.meicam.wangyi.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Marks search words in a text.
 */
public class SpannableStringUtils {
    /** The text with every occurrence of the key (any case) in the given colour. */
    public static SpannableString matcherSearchK(int color, String text, String key) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text == null || key == null || key.isEmpty()) {
            return s;
        }
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKey = key.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerKey, start + key.length());
        }
        return s;
    }
}
