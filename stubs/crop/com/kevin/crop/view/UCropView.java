// Stand-in for the UCrop fork com.kevin.crop (outside code): container of the working crop
// replacement, holding the crop image view with the overlay drawn above it.
package com.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final GestureCropImageView mCropImageView;
    private final OverlayView mOverlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropImageView = new GestureCropImageView(context);
        mOverlayView = new OverlayView(context);
        addView(mCropImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCropImageView.setOverlayView(mOverlayView);
    }

    public GestureCropImageView getCropImageView() {
        return mCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }
}
