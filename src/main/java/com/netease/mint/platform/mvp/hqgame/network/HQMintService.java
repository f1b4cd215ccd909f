/*
 * Declares the Retrofit endpoints for the HQ game, each returning a Call whose body is
 * deserialized as CommonBean, while callers pass a specific bean class alongside it. Parameters
 * travel in one of two places: @Query and @QueryMap put them in the URL, while @Field and
 * @FieldMap put them in a form-encoded body, which Retrofit allows only on methods marked
 * @FormUrlEncoded. Paths start with a slash, so Retrofit resolves them against the host of the
 * base URL and drops any path the base URL has.
 */
package com.netease.mint.platform.mvp.hqgame.network;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HQMintService {

    /**
     * A POST with no form annotation: the base map goes into the URL query string and the request
     * carries no form body.
     */
    @POST("/api/hqmint/startHqMint")
    Call<CommonBean> startHqMint(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/hqmint/pullSponsor")
    Call<CommonBean> pullSponsor(@FieldMap Map<String, String> map);

    /**
     * 取消赞助主持人
     */
    @POST("/api/hqmint/cancelSponsor")
    Call<CommonBean> cancelSponsor(@QueryMap Map<String, String> map);

    /**
     * 用户查看赞助信息
     */
    @FormUrlEncoded
    @POST("/api/hqmint/userSponsorInfo")
    Call<CommonBean> userSponsorInfo(@FieldMap Map<String, String> map);

    /**
     * syncTime is added as its own query parameter; if the map also held a syncTime key, both
     * would appear in the URL.
     */
    @POST("/api/hqmint/sendQuestion")
    Call<CommonBean> sendQuestion(@Query("syncTime") long syncTime, @QueryMap Map<String, String> map);

    /**
     * 上报用户答题记录
     */
    @POST("/api/hqmint/sendAnswer")
    Call<CommonBean> sendAnswer(@Query("syncTime") long syncTime, @QueryMap Map<String, String> map);

    /**
     * 上报用户活动结果
     */
    @POST("/api/hqmint/sendActivityResult")
    Call<CommonBean> sendActivityResult(@Query("syncTime") long syncTime, @QueryMap Map<String, String> map);

    /**
     * 获取活动和题目状态
     */
    @GET("/api/hqmint/getActivityQuestionStatus")
    Call<CommonBean> getActivityQuestionStatus(@QueryMap Map<String, String> map);

    /**
     * 发布活动
     */
    @FormUrlEncoded
    @POST("/api/hqmint/publishActivity")
    Call<CommonBean> publishActivity(@FieldMap HashMap<String, String> map);

    /**
     * 结束活动并发布结果
     */
    @POST("/api/hqmint/endAndPublishResult")
    Call<CommonBean> endAndPublishResult(@Query("syncTime") long syncTime, @QueryMap HashMap<String, String> map);

    /**
     * 结束活动
     */
    @POST("/api/hqmint/endActivity")
    Call<CommonBean> endActivity(@QueryMap HashMap<String, String> map);


    /**
     * 个人赞助
     */
    @FormUrlEncoded
    @POST("/api/hqmint/personPay")
    Call<CommonBean> personPay(@Field("allCurrency") int allCurrency, @QueryMap HashMap<String, String> map);

    /**
     * 主播支付回调
     */
    @GET("/api/hqmint/anchorPayCallBack")
    Call<CommonBean> anchorPayCallBack(@Query("payNo") String payNo, @QueryMap HashMap<String, String> map);


    /**
     * 用户赞助
     */
    @FormUrlEncoded
    @POST("/api/hqmint/userSponsor")
    Call<CommonBean> userSponsor(@Field("roomId") long roomId, @QueryMap HashMap<String, String> map);

    /**
     * 用户赞助回调
     */
    @GET("/api/hqmint/sponserPayCallBack")
    Call<CommonBean> sponserPayCallBack(@Query("payNo") String payNo, @QueryMap HashMap<String, String> map);

    /**
     * 取消支付
     */
    @FormUrlEncoded
    @POST("/api/hqmint/cancelPay")
    Call<CommonBean> cancelPay(@Field("activityId") long activityId, @Field("payNo") String payNo, @QueryMap HashMap<String, String> map);

    /**
     * 答题
     */
    @FormUrlEncoded
    @POST("/api/hqmint/answer")
    Call<CommonBean> answer(@Field("roomId") int roomId, @Field("aqId") long aqId, @Field("answerId") int answerId, @QueryMap HashMap<String, String> map);


    /**
     * 分享
     */
    @GET("/api/share/mintHq")
    Call<CommonBean> shareMintHq(@Query("roomId") long roomId, @Query("hqActivityId") long hqActivityId, @QueryMap HashMap<String, String> map);


    /**
     * 余额
     */
    @GET("/api/hqmint/userAccount/info")
    Call<CommonBean> getUserAccount(@Query("roomId") long roomId, @QueryMap HashMap<String, String> map);

    /**
     * 测试
     */
    @GET("/api/hqmint/activityEnd")
    Call<CommonBean> testEndActivity(@QueryMap HashMap<String, String> map);


}
