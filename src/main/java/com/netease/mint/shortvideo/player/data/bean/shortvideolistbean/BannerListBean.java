/*
 * Wraps the banner list with only a getter; the list is null if nothing populated it.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.util.List;

/**
 * 短视频首页的横幅列表。
 */
public class BannerListBean extends BaseBean {

    private List<BannerItemBean> bannerList;

    public List<BannerItemBean> getBannerList() {
        return bannerList;
    }
}
