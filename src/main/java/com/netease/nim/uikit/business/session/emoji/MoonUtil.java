/*
 * Puts text into views. Only TextView targets are changed and anything else is ignored.
 * identifyFaceExpression shows null as an empty string, and replaceEmoticons leaves the editable
 * as it is.
 */
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/**
 * 表情文本：把文本中的表情编码换成表情图片。本应用不带表情图片集，编码按原文显示。
 */
public class MoonUtil {

    /**
     * 把文本（含表情）显示到 TextView 上
     *
     * @param align 表情图片的对齐方式（ImageSpan.ALIGN_*）
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        // Text is set as given, so emoticon codes appear literally.
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value == null ? "" : value);
        }
    }

    public static void viewSetText(View textView, SpannableString text) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    /**
     * 输入框里新输入的 [start, start + count) 段落中的表情编码换成图片（没有表情图片集，保持原文）
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
