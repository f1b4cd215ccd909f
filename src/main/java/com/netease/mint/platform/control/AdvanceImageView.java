/*
 * An ImageView that adds only loadBitMap. Only the code constructor exists, so it cannot be
 * inflated from XML layouts.
 */
package com.netease.mint.platform.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 播放高级礼物帧动画的 ImageView，由 GiftAdvanceComponent 逐帧送入图片
 */
public class AdvanceImageView extends ImageView {

    public AdvanceImageView(Context context) {
        super(context);
    }

    public void loadBitMap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
