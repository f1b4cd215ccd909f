package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登录token的相关接口方法
 */
public interface LoginAPI {
    /**
     * 获取accessToken
     *
     * @param type  登录类型
     * @param token 登录token
     */
    @GET("/api/login/accessToken")
    Call<CommonBean> loadAccessToken(@Query("type") String type,
                                     @Query("platform") int platform,
                                     @Query("token") String token,
                                     @Query("id") String id,
                                     @Query("nick") String nick,
                                     @Query("avatar") String avatar);

    /**
     * 刷新accessToken
     */
    @POST("/api/login/refreshToken")
    Call<CommonBean> postRefreshToken(@Query("userId") String userId,
                                      @Query("token") String token);

    /**
     * 刷新云信token
     *
     * @param params 表单参数
     */
    @FormUrlEncoded
    @POST("/api/login/refreshYxToken")
    Call<CommonBean> refreshYxToken(@FieldMap Map<String, String> params);
}
