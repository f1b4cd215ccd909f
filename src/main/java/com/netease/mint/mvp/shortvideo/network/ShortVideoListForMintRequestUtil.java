/*
 * Static helpers that build each call from the API interface with getMapData() as the shared
 * parameters. They then pass the call to doRequest with the bean class that the reply is parsed
 * into for the callback. No state is kept between calls.
 */
package com.netease.mint.mvp.shortvideo.network;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.BannerListBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoListBean;

import retrofit2.Call;

public class ShortVideoListForMintRequestUtil extends BaseRequestService {

    /**
     * cursor and size go straight into the query for the paged list.
     */
    public static void getShortVideoList(String cursor, int size, IJsonObjectParse<ShortVideoListBean> callback) {
        Call<CommonBean> call = getAPIService(ShortVideoListForMintAPIService.class).getShortVideoList(getMapData(), cursor, size);
        doRequest(call, callback, ShortVideoListBean.class);
    }

    public static void getShortVideoBannerList(IJsonObjectParse<BannerListBean> callback) {
        Call<CommonBean> call = getAPIService(ShortVideoListForMintAPIService.class).getBannerList(getMapData());
        doRequest(call, callback, BannerListBean.class);
    }

    /**
     * exposureIds is one comma-separated string, such as the one getExposeString builds.
     */
    public static void uploadExposure(String exposureIds, IJsonObjectParse<CommonBean> callback) {
        Call<CommonBean> call = getAPIService(ShortVideoListForMintAPIService.class).uploadExposure(exposureIds, getMapData());
        doRequest(call, callback, CommonBean.class);
    }
}
