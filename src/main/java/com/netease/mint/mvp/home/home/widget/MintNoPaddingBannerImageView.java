/*
 * Same full-size RelativeLayout with one full-size CustomDraweeView as the banner cell, but no
 * scale type is set, so the image view keeps its default scaling. Callers get it through
 * getCustomDraweeView.
 */
package com.netease.mint.mvp.home.home.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.netease.mint.imageloader.Glide.CustomDraweeView;

public class MintNoPaddingBannerImageView extends RelativeLayout {
    private CustomDraweeView mCustomDraweeView;

    public MintNoPaddingBannerImageView(Context context) {
        super(context);

        // init Container
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // init ImageView
        mCustomDraweeView = new CustomDraweeView(context);
        this.addView(mCustomDraweeView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CustomDraweeView getCustomDraweeView() {
        return mCustomDraweeView;
    }
}
