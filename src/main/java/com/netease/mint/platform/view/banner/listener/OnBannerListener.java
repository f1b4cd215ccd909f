package com.netease.mint.platform.view.banner.listener;

/**
 * 点击轮播图的回调，position 是图片在 setImages 列表里的位置。
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
