/*
 * Retrofit endpoints for the paged video list (cursor and size plus shared query options), the
 * banner list, and the exposure upload; every reply is read as a CommonBean.
 */
package com.netease.mint.mvp.shortvideo.network;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ShortVideoListForMintAPIService {

    @GET("/api/video/v2/list")
    Call<CommonBean> getShortVideoList(@QueryMap Map<String, String> options, @Query("cursor") String cursor, @Query("size") int size);

    @GET("/api/video/banner")
    Call<CommonBean> getBannerList(@QueryMap Map<String, String> options);

    /**
     * Sends the joined video ids as one form field, with the shared options as extra form fields.
     */
    @FormUrlEncoded
    @POST("/api/video/uploadExposure")
    Call<CommonBean> uploadExposure(@Field("videoIds") String videoIds, @FieldMap Map<String, String> options);
}
