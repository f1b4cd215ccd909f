package com.netease.mint.platform.hqgame.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HQGameService {

    /**
     * user login hq game
     *
     * @param zone
     * @param platform
     * @param accessToken
     * @param xuid
     * @param nickname
     * @param avatarUrl
     * @return
     */
    @GET("/api/hq/login/accessToken")
    Call<CommonBean> loadAccessToken(@Query("type") String zone,
                                     @Query("platform") int platform,
                                     @Query("token") String accessToken,
                                     @Query("id") String xuid,
                                     @Query("nick") String nickname,
                                     @Query("avatar") String avatarUrl);

    /**
     * check hq room is living
     *
     * @param liveId
     * @param params
     * @return
     */
    @GET("/api/hq/isLiving")
    Call<CommonBean> checkLiveStatus(@Query("roomId") int liveId, @QueryMap Map<String, String> params);

    /**
     * return live info
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/hq/enter")
    Call<CommonBean> enterQALiveRoom(@FieldMap Map<String, String> params);

    /**
     * check user account
     *
     * @return
     */
    @POST("/api/hq/withdraw/checkAccount")
    Call<CommonBean> checkAccount(@QueryMap Map<String, String> params);

    /**
     * get share info
     *
     * @param liveId
     * @return
     */
    @GET("/api/hq/share")
    Call<CommonBean> share(@Query("roomId") int liveId, @QueryMap Map<String, String> params);

    /**
     * check withdraw
     *
     * @return
     */
    @GET("/api/hq/withdrawCheck")
    Call<CommonBean> withDrawCheck(@QueryMap Map<String, String> params);

    /**
     * get answer info
     *
     * @param aci
     * @param qi
     * @return
     */
    @FormUrlEncoded
    @POST("/api/hq/answer/v3")
    Call<CommonBean> fetchAnswerResultV3(@Field("roomId") int roomId,
                                         @Field("qId") long qi,
                                         @Field("answerId") int aci,
                                         @FieldMap Map<String, String> params);

    /**
     * get answer v2 info
     *
     * @param aci
     * @param qi
     * @return
     */
    @FormUrlEncoded
    @POST("/api/hq/answer/v2")
    Call<CommonBean> fetchAnswerResultV2(@Field("roomId") int roomId,
                                         @Field("qId") long qi,
                                         @Field("answerId") int aci,
                                         @FieldMap Map<String, String> params);

    /**
     * bind revive card
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/hq/bindCard")
    Call<CommonBean> bindReviveCard(@Field("coupon") String coupon, @FieldMap Map<String, String> params);

    /**
     * hq withdraw
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/hq/withdraw")
    Call<CommonBean> withDraw(@Field("authCode") String authCode, @Field("aliAccount") String aliAccount, @Field("realName") String realName, @FieldMap Map<String, String> params);

    /**
     * 刷新推荐房间列表
     *
     * @param roomId
     * @param params
     * @return
     */
    @GET("/api/hq/recommend")
    Call<CommonBean> refreshRecommend(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 退出直播间
     *
     * @param params
     * @return
     */
    @DELETE("/api/hq/exit")
    Call<CommonBean> exitLiveRoom(@QueryMap Map<String, String> params
    );

    /**
     * 发送冲顶大会弹幕消息
     *
     * @param roomId
     * @param message
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/hq/chat")
    Call<CommonBean> sendHQChatMsg(@Field("roomId") String roomId,
                                   @Field("message") String message,
                                   @FieldMap Map<String, String> params);

    /**
     * Every form field of the heartbeat comes from the map. The server sends a heartbeatTime in
     * both HQLiveRoomInfoBean and HqLiveStatusBean, and it is stored as an int.
     */
    @FormUrlEncoded
    @POST("/api/hq/heartbeat")
    Call<CommonBean> hqBeatHeart(@FieldMap Map<String, String> params);
}
