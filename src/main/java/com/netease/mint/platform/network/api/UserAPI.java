package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 用户信息相关的接口入口
 */
public interface UserAPI {

    /**
     * 查询其他用户信息
     *
     * @param targetUserId app userId
     */
    @GET("/api/user/userInfoCard")
    Call<CommonBean> getUserInfoCard(@Query("roomId") long roomId,
                                     @Query("targetUserId") String targetUserId,
                                     @QueryMap Map<String, String> mapQuery);

    /**
     * 详细信息
     */
    @GET("/api/user/v2/userInfoCard")
    Call<CommonBean> getUserInfoCard(@Query("targetUserId") String targetUserId,
                                     @QueryMap Map<String, String> mapQuery);

    /**
     * 查询用户主页信息
     */
    @GET("/api/user/{targetUserId}/userInfo")
    Call<CommonBean> getUserPageInfo(@Path("targetUserId") String targetUserId,
                                     @Query("userId") String userId);

    /**
     * bindPhone 绑定手机（旧接口）
     *
     * @param phone 手机号
     * @param code  短信验证码
     */
    @FormUrlEncoded
    @POST("/api/user/bindPhone")
    @Deprecated
    Call<CommonBean> bindPhone(@Query("phone") String phone,
                               @Query("code") String code,
                               @FieldMap Map<String, String> params);

    /**
     * bindPhone 绑定手机
     *
     * @param phone       手机号
     * @param code        短信验证码
     * @param countryCode 国家码
     */
    @FormUrlEncoded
    @POST("/api/user/v2/bindPhone")
    Call<CommonBean> bindPhone(@Query("phone") String phone,
                               @Query("code") String code,
                               @Query("countryCode") String countryCode,
                               @FieldMap Map<String, String> params);

    /**
     * sendAuthenticationCode 发送验证码（旧接口）
     *
     * @param phone  手机号
     * @param params 公共参数
     */
    @FormUrlEncoded
    @POST("/api/user/sendCode")
    @Deprecated
    Call<CommonBean> sendAuthenticationCode(@Query("phone") String phone,
                                            @FieldMap Map<String, String> params);

    /**
     * sendAuthenticationCode 发送验证码
     *
     * @param phone       手机号
     * @param countryCode 国家码
     * @param params      公共参数
     */
    @FormUrlEncoded
    @POST("/api/user/v2/sendCode")
    Call<CommonBean> sendAuthenticationCode(@Query("phone") String phone,
                                            @Query("countryCode") String countryCode,
                                            @FieldMap Map<String, String> params);

    /**
     * 手机号支持的国家码
     */
    @GET("/api/user/phone/countryCodes")
    Call<CommonBean> getCountryCodes(@QueryMap Map<String, String> paramsMap);

    //屏蔽用户
    @POST("/api/user/shield")
    Call<CommonBean> shield(@Query("shieldId") String shieldId,
                            @QueryMap Map<String, String> mapQuery);

    //取消屏蔽用户
    @POST("/api/user/unShield")
    Call<CommonBean> unShield(@Query("shieldId") String shieldId,
                              @QueryMap Map<String, String> mapQuery);

    //屏蔽用户列表
    @GET("/api/user/shieldList")
    Call<CommonBean> shieldList(@Query("pageNo") int pageNo,
                                @Query("pageSize") int pageSize,
                                @QueryMap Map<String, String> mapQuery);

}
