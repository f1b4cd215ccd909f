package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 房间管理
 */
public interface RoomManagerAPI {

    /**
     * 设置禁言
     */
    @POST("/api/roomManager/shutup")
    Call<CommonBean> postShutUp(@Query("roomId") long roomId,
                                @Query("targetUserId") String targetUserId,
                                @QueryMap Map<String, String> queryMap);

    /**
     * 取消人员禁言
     */
    @DELETE("/api/roomManager/shutup")
    Call<CommonBean> deleteShutUp(@Query("roomId") long roomId,
                                  @Query("targetUserId") String targetUserId,
                                  @QueryMap Map<String, String> queryMap);

    /**
     * 设置管理员
     */
    @POST("/api/roomManager/approve")
    Call<CommonBean> postApprove(@Query("targetUserId") String targetUserId,
                                 @QueryMap Map<String, String> queryMap);

    /**
     * 取消管理员
     */
    @DELETE("/api/roomManager/approve")
    Call<CommonBean> deleteApprove(@Query("targetUserId") String targetUserId,
                                   @QueryMap Map<String, String> queryMap);
}
