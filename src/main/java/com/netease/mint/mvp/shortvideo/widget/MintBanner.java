/*
 * Shows a full-width, auto-rotating image banner in the short-video list and opens a slide's link
 * when it is tapped. bindViews sizes the inflated view from the screen width and finds the Banner,
 * which initData, initEvent, the auto-play controls and notifyDataChange all use, so it has to run
 * before them. notifyDataChange copies each item's image URL into mBannerUrls in list order, so a
 * clicked position maps back to the same index of mBannerList. The inner loader draws each slide
 * and requests images at the banner's own size.
 */
package com.netease.mint.mvp.shortvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.home.home.widget.MintNoPaddingBannerImageView;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.view.banner.Banner;
import com.netease.mint.platform.view.banner.listener.OnBannerListener;
import com.netease.mint.platform.view.banner.loader.ImageLoaderInterface;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.BannerItemBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.BannerListBean;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:薄荷控的短视频广告条
 */
public class MintBanner extends BaseView<BannerListBean> {

    //banner
    private List<BannerItemBean> mBannerList = new ArrayList<>();
    /**
     * Rebuilt on each data change from mBannerList, one URL per item in the same order; the list
     * object is cleared and reused, not replaced.
     */
    private List<String> mBannerUrls = new ArrayList<>();
    private Banner mBanner;
    /**
     * Pixel size of the banner, set in bindViews and read again by the image loader to request
     * images of matching size.
     */
    private int mBannerWidth;
    private int mBannerHeight;

    public MintBanner(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Each slide stays 8000 ms (8 seconds) before auto-play moves on.
        mBanner.setDelayTime(8000);
        mBanner.setImageLoader(new MintNoPaddingImageViewLoader());
    }

    @Override
    public void initEvent(final OnClickListener onClickListener) {
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                // Returns when the last data carried no list, or when the position lies past the
                // end of the current list.
                if (mBannerList == null || pos >= mBannerList.size()) {
                    return;
                }
                BannerItemBean item = mBannerList.get(pos);
                // The cast requires this view's context to be an Activity.
                IntentUtils.startUrlPage((Activity) getContext(), item.getLink());
            }
        });
    }

    /**
     * The null check lets callers start or stop auto-play before bindViews has found the Banner.
     */
    public void startAutoPlay() {
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    public void stopAutoPlay() {
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }

    @Override
    protected void bindViews(View view) {

        mBannerWidth = UIUtil.getScreenWidth(getContext());
        // Height is 38.6% of width; on a 1080 px wide screen that is (int) 416.88 = 416 px.
        mBannerHeight = (int) (mBannerWidth * 0.386);

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(mBannerWidth, mBannerHeight);
        view.setLayoutParams(layoutParams);

        mBanner = (Banner) view.findViewById(R.id.banner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_list_banner_item;
    }

    @Override
    public void notifyDataChange(BannerListBean data) {
        mBannerList = data.getBannerList();
        // A null list leaves the banner showing its previous images, and mBannerUrls keeps its old
        // contents.
        if (mBannerList != null) {
            mBannerUrls.clear();
            for (BannerItemBean item : mBannerList) {
                mBannerUrls.add(item.getImgUrl());
            }

            mBanner.setImages(mBannerUrls);


            mBanner.start();
        }
    }

    /**
     * 短视频列表 banner 图片加载器
     */
    class MintNoPaddingImageViewLoader implements ImageLoaderInterface<MintNoPaddingBannerImageView> {

        @Override
        public void displayImage(Context context, Object path, MintNoPaddingBannerImageView imageView) {
            if (path instanceof String) {
                // Gives an index from 0 to 12 inclusive, because Math.random() is below 1.0 and
                // the cast truncates.
                int index = (int) (13.0 * Math.random());
                // The banner's pixel size is converted to dp before being put into the image
                // request.
                String imgUrl = CustomDraweeView.parseImageUrl((String) path, UIUtil.px2dip(context, mBannerWidth), UIUtil.px2dip(
                        context, mBannerHeight));
                imageView.getCustomDraweeView().loadPicByUrlCenterCrop(imgUrl, BaseFragment.bgResourceID[index]);
            }
        }

        @Override
        public MintNoPaddingBannerImageView createImageView(Context context) {
            return new MintNoPaddingBannerImageView(context);
        }
    }
}
