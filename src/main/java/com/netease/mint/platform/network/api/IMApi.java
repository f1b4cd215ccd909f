/*
 * Declares Retrofit endpoints for private chat messages, gifts sent in chat, thank-you message
 * lists and simple user lookups. Named arguments and the shared parameter map are all sent as
 * query parameters, and each result is parsed into CommonBean.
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
 * The path for getUserInfoById has no leading slash, so Retrofit resolves it against the base
 * URL's path. All the other paths here start at the host root.
 */
public interface IMApi {

    /**
     * 私信接口
     */
    @POST("/api/chat/singleChat")
    Call<CommonBean> sendPrivateChat(@Query("toUserId") String toUserId,
                                     @Query("message") String message,
                                     @Query("msgId") String msgId,
                                     @QueryMap Map<String, String> query);

    /**
     * 礼物消息接口
     */
    @POST("/api/gift/singleSendGift")
    Call<CommonBean> sendChatGiftMsg(@Query("toUserId") String toUserId,
                                     @Query("giftId") int giftId,
                                     @Query("num") int num,
                                     @Query("msgId") String msgId,
                                     @QueryMap Map<String, String> query);

    /**
     *  感谢消息
     */
    @GET("/api/message/thankMsgList")
    Call<CommonBean> getThankMsgList(@QueryMap Map<String,String> params);

    /**
     * 简单用户信息接口
     */
    @GET("api/user/simpleUserInfo")
    Call<CommonBean> getUserInfoById(@Query("targetUserId")String targetUserId,
                                     @QueryMap Map<String,String> params);

}
