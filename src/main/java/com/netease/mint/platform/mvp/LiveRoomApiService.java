/*
 * Retrofit declarations for live-room endpoints; each method returns a Call whose body is parsed
 * into the generic CommonBean. Entries of a @QueryMap are appended as query parameters alongside
 * the explicit @Query values. For deleteAnchorRoom, the token, user id, timestamp and random
 * fields are all sent as query parameters of an HTTP DELETE.
 */
package com.netease.mint.platform.mvp;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LiveRoomApiService {




    @GET("/api/liveroom/freshList")
    Call<CommonBean> getLiveroomFreshList(@QueryMap Map<String, String> params);


    @GET("/api/liveroom/function/activityList")
    Call<CommonBean> getActivityList(@Query("roomId") long roomId, @QueryMap HashMap<String, String> params);

    @GET("/api/liveroom/function/noviceTaskInfo")
    Call<CommonBean> getNoviceTaskInfo(@Query("roomId") long roomId, @QueryMap HashMap<String, String> params);

    @DELETE("/api/liveroom/anchor/stop")
    Call<CommonBean> deleteAnchorRoom(@Query("encryptToken") String encryptToken,
                                      @Query("userId") String userId,
                                      @Query("timeStamp") String timeStamp,
                                      @Query("random") String random,
                                      @Query("yunxinToken") String yunxinToken);

    @GET("/api/liveroom/v2/functionList")
    Call<CommonBean> functionList(@Query("roomId") long roomId, @QueryMap HashMap<String, String> params);

    @GET("/api/liveroom/v2/user/recommendList")
    Call<CommonBean> getRecommendList(@Query("roomId") String roomId, @QueryMap HashMap<String, String> params);

}
