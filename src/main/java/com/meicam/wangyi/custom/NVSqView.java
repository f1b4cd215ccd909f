package com.meicam.wangyi.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * The brush screen's thumbnail strip: NVBrushPaintScroll set up from the timeline length and the
 * fixed length of the painted window, reporting the window's start while scrolling and the end of
 * a scroll.
 */
public class NVSqView extends NVBrushPaintScroll {
    public interface HorizontalScrollListener {
        void horizontalScrollChanged(long inPoint, boolean isMove);

        void horizontalScrollStoped();
    }

    public NVSqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(long duration, long minDuration,
                         ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray) {
        resetSQView(0, duration, minDuration, infoDescArray);
    }

    public void setHorizontalScrollListener(final HorizontalScrollListener listener) {
        super.setHorizontalScrollListener(new NVBrushPaintScroll.HorizontalScrollListener() {
            @Override
            public void horizontalScrollChanged(long timeStamp, boolean isDragging) {
                listener.horizontalScrollChanged(timeStamp, isDragging);
            }

            @Override
            public void horizontalScrollStoped() {
                listener.horizontalScrollStoped();
            }

            @Override
            public void touchDown() {
            }
        });
    }
}
