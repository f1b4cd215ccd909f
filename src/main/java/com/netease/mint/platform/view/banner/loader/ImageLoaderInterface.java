/*
 * Banner gets each page view from createImageView, then has displayImage load that page's item
 * into it.
 */
package com.netease.mint.platform.view.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每一页的 View 由调用方创建并加载图片。
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
