/*
 * Builds styled text in segments. getBuilder starts the first segment, and the setters record
 * styles for the current one. append or create flushes the segment into one SpannableStringBuilder
 * through setSpan, then resets the styles. Setters therefore apply to the text given most
 * recently, so getBuilder("a").setForegroundColor(red).append("b").create() colors only "a".
 */
package com.netease.mint.tools;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * 富文本拼接：每段 append 的文字可分别设置颜色、图片、点击
 */
public class SpannableStringUtil {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Sentinel meaning "no color set"; a color passed with exactly this value is treated as
         * unset and gets no span.
         */
        private static final int DEFAULT_COLOR = 0x12000000;

        /**
         * Accumulates every flushed segment; create returns this same instance, so a second create
         * returns the same object with nothing added.
         */
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

        private CharSequence text;
        private int foregroundColor;
        private int backgroundColor;
        private Bitmap bitmap;
        private ClickableSpan clickSpan;

        private Builder(CharSequence text) {
            this.text = text;
            reset();
        }

        private void reset() {
            foregroundColor = DEFAULT_COLOR;
            backgroundColor = DEFAULT_COLOR;
            bitmap = null;
            clickSpan = null;
        }

        /**
         * 设置当前段文字颜色
         */
        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            return this;
        }

        /**
         * 设置当前段背景色
         */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * 用图片替换当前段文字
         */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * 当前段可点击，TextView 需设置 LinkMovementMethod
         */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * 结束当前段，开始新的一段
         */
        public Builder append(CharSequence text) {
            setSpan();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            setSpan();
            return mBuilder;
        }

        private void setSpan() {
            if (text == null) {
                text = "";
            }
            // Spans cover only this segment's range: after "ab", appending "cd" gives start 2 and
            // end 4.
            int start = mBuilder.length();
            mBuilder.append(text);
            int end = mBuilder.length();
            // EXCLUSIVE_EXCLUSIVE stops the span from growing over text later inserted at either
            // edge.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            // Empty or null segments get no spans.
            if (end > start) {
                if (foregroundColor != DEFAULT_COLOR) {
                    mBuilder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
                }
                if (backgroundColor != DEFAULT_COLOR) {
                    mBuilder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flag);
                }
                if (bitmap != null) {
                    // The image is drawn in place of the segment's characters, while the
                    // characters stay in the builder.
                    mBuilder.setSpan(new ImageSpan(bitmap), start, end, flag);
                }
                if (clickSpan != null) {
                    mBuilder.setSpan(clickSpan, start, end, flag);
                }
            }
            // Clearing the text and styles means a later create without append adds nothing, and
            // no style carries into the next segment.
            text = "";
            reset();
        }
    }
}
