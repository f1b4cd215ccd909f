/*
 * Declares Retrofit endpoints for buying a guard in a room and paging through that room's guard
 * list. Each method sends its named arguments plus a map of shared parameters as query parameters.
 */
package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * pageNo, pageSize and num are passed to the server exactly as given, so any range checks must
 * happen on the caller's side.
 */
public interface GuardAPI {

    /**
     * 购买此房间的守护
     */
    @POST("/api/guard/buy")
    Call<CommonBean> postBuy(@Query("roomId") long roomId,
                             @Query("num") int num,
                             @QueryMap Map<String, String> mapQuery);

    /**
     * 守护列表
     */
    @GET("/api/guard/guardList")
    Call<CommonBean> getGuardList(@Query("roomId") long roomId,
                                  @Query("pageNo") int pageNo,
                                  @Query("pageSize") int pageSize,
                                  @QueryMap Map<String, String> mapQuery);

}
