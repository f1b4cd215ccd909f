/*
 * Turns an HTML string into styled text whose anchor links can be clicked and are drawn in color
 * without an underline. getClickableHtml parses the markup, collects the link spans in the chosen
 * range and takes one color from the first anchor's inline style through getATagColor. It then
 * calls setLinkClickable for each link to lay a NoLineClickSpan over the same text, and that span
 * passes the href to the listener on click.
 */
package com.netease.mint.shortvideo.player.fragment;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public class ATagUtils {

    /**
     * 改变超链接的颜色
     *
     * @param clickableHtmlBuilder SpannableStringBuilder
     * @param urlSpan              URLSpan
     */
    private static void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                         final URLSpan urlSpan, final OnClickTopicListener onClickTopicListener,@ColorInt final int color) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The anonymous span keeps the original URLSpan so that it can read the href when it is
        // clicked.
        NoLineClickSpan clickableSpan = new NoLineClickSpan() {
            @Override
            public void onClick(View view) {
                // Do something with url. Here is default
                String url = urlSpan.getURL();
                // With a null listener, a click only prints the URL.
                if (onClickTopicListener != null) {
                    onClickTopicListener.onClick(url);
                }
                System.out.println(url);
            }
        };
        clickableSpan.setColor(color);
        // Added over the same start..end range as the URLSpan, which is left in place. Exclusive
        // bounds keep text inserted at either edge out of the span.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @param html        要解析成可点击超链接的文本
     * @param topicLength 话题的长度
     * @return CharSequence
     */
    public static CharSequence getClickableHtml(String html, int topicLength, OnClickTopicListener onClickTopicListener) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        int length = spannedHtml.length();
        // -1 means the whole text. Otherwise only links overlapping the first topicLength
        // characters are taken: for example, 5 on a 20-character text picks only the links that
        // touch characters 0–4.
        if (topicLength != -1) {
            length = topicLength;
        }
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, length,
                URLSpan.class);
        String aTagColor = getATagColor(html);
        int color;
        // getATagColor returns null when no color is found, so parseColor also fails on null. The
        // catch covers that case and unparsable text, falling back to a fixed color.
        try {
            color=Color.parseColor(aTagColor);//得到颜色值
        } catch (Exception e) {
            e.printStackTrace();
            color=Color.parseColor("#51DBF2");
        }
        // Every collected link gets the same color, the one read from the first anchor.
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span, onClickTopicListener,color);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Reads the value after the first "color:" that follows "<a" and "style=", ending at the first
     * quote or '>'. Example: <a href="x" style="color:#ff0000">t</a> gives "#ff0000". Any text
     * before that end, such as ";font-size:…", stays in the result, and parseColor then fails over
     * to the default color.
     */
    private static String getATagColor(String html){
        String color=null;
        boolean isParseEnable=false;
        // "<a" and "href" are matched case-insensitively, while "style" and "color" must be
        // lowercase. If any is absent, the method returns null.
        if(html.toLowerCase().contains("<a")&&html.toLowerCase().contains("href")
                && html.contains("style") && html.contains("color")){
            isParseEnable=true;
        }
        if(isParseEnable){
            int colorStart = 0;
            colorStart = html.indexOf("<a");
            colorStart=html.indexOf("style=",colorStart);
            colorStart=html.indexOf("color:",colorStart);

            int colorEnd = html.indexOf(">",colorStart);
            int quoteIndex=html.indexOf('\'',colorStart);
            if(quoteIndex>=0&&quoteIndex<colorEnd)
                colorEnd=quoteIndex;
            quoteIndex=html.indexOf('\"',colorStart);
            if(quoteIndex>=0&&quoteIndex<colorEnd)
                colorEnd=quoteIndex;
            // Guards against "color:" not being found (-1) and against an empty or negative range.
            if(colorStart>=0&&colorEnd>colorStart){
                color=html.substring((colorStart+"color:".length()), colorEnd);
            }
        }
        return color;
    }

    public static class NoLineClickSpan extends ClickableSpan {

        private int color;

        @Override
        public void updateDrawState(TextPaint ds) {
            // 0 is taken as unset and replaced by the paint's link color. A parsed fully
            // transparent color (0) is also replaced, and the chosen color is then kept for later
            // draws.
            if(color == 0){
                color= ds.linkColor;
            }//颜色可自行定义
            ds.setColor(color);//设置字体颜色
            // Hides the underline that ClickableSpan normally shows.
            ds.setUnderlineText(false);//去掉下划线
        }

        @Override
        public void onClick(View widget) {

        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public interface OnClickTopicListener {
        void onClick(String url);
    }
}
