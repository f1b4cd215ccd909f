/*
 * Banner cell: a RelativeLayout that fills its parent and holds one CustomDraweeView, which also
 * fills it. The image view uses center crop, so the picture covers the whole cell and any overflow
 * is trimmed. Callers get the view through getCustomDraweeView to load pictures into it.
 */
package com.netease.mint.mvp.home.home.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mint.imageloader.Glide.CustomDraweeView;

public class MintBannerImageView  extends RelativeLayout {
    private CustomDraweeView mCustomDraweeView;

    public MintBannerImageView(Context context) {
        super(context);

        // init Container
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // init ImageView
        mCustomDraweeView = new CustomDraweeView(context);
        mCustomDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(mCustomDraweeView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CustomDraweeView getCustomDraweeView() {
        return mCustomDraweeView;
    }
}
