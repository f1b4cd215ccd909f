package com.meicam.wangyi.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The area over the video that takes the painting touches.
 */
public class TouchAreaLayout extends RelativeLayout {
    public TouchAreaLayout(Context context) {
        super(context);
    }

    public TouchAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
