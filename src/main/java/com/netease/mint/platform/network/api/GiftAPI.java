package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 礼物相关接口入口
 */
public interface GiftAPI {
    /**
     * 获取礼物包地址
     */
    @GET("/api/gift/getGiftPackageUrl")
    Call<CommonBean> getGiftPackageUrl(@QueryMap Map<String, String> queryMap);

    /**
     * 查询礼物计时
     */
    @POST("/api/gift/getGiftTiming")
    Call<CommonBean> postGiftTiming(@Query("giftId") long giftId, @QueryMap HashMap<String, String> paramsMap);


    /**
     * 获取礼物包配置
     */
    @GET("/api/gift/getGiftPackageConfig")
    Call<CommonBean> getGiftPackageConfig(@QueryMap Map<String,String> map);
}
