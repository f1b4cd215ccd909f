package com.meicam.wangyi.edit.EditTimelineEditor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A mark over the edit screen's thumbnail strip showing where a caption or a sticker lies; the
 * selected one is drawn brighter.
 */
public class NvsTimelineTimeSpan extends View {
    private final long mInPoint;
    private final long mOutPoint;

    public NvsTimelineTimeSpan(Context context, long inPoint, long outPoint) {
        super(context);
        mInPoint = inPoint;
        mOutPoint = outPoint;
        setHasSelected(false);
    }

    public long getInPoint() {
        return mInPoint;
    }

    public long getOutPoint() {
        return mOutPoint;
    }

    public void setHasSelected(boolean selected) {
        setBackgroundColor(selected ? Color.parseColor("#ccff4d97") : Color.parseColor("#66ff4d97"));
    }
}
