/*
 * Declares Retrofit endpoints for anchor verification and real-name certification, each sent as a
 * POST that returns a Call<CommonBean>. Every argument, including the shared parameter map, is
 * added to the URL query string rather than a request body. Methods with the same name are
 * separate endpoints, not interchangeable versions.
 */
package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Overloads of postCertInit are told apart only by their arguments. The one taking certName and
 * certNo goes to /api/anchor/certInit, and the one taking only the map goes to
 * /api/anchor/v2/certInit.
 */
public interface AnchorAPI {

    /**
     * 主播认证
     *
     * @param queryMap 公共参数
     */
    @POST("/api/anchor/auth")
    Call<CommonBean> postAuth(@QueryMap Map<String, String> queryMap);

    /**
     * 主播认证
     *
     * @param queryMap 公共参数
     */
    @POST("/api/anchor/v3/auth")
    Call<CommonBean> postAuthV3(@QueryMap Map<String, String> queryMap);


    /**
     * 初始化实名认证
     *
     * @param certName 真实姓名
     * @param certNo   身份证号码
     */
    @POST("/api/anchor/certInit")
    Call<CommonBean> postCertInit(@Query("certName") String certName,
                                  @Query("certNo") String certNo,
                                  @QueryMap Map<String, String> queryMap
    );

    /**
     * 初始化实名认证
     *
     * @param queryMap 公共参数
     */
    @POST("/api/anchor/v2/certInit")
    Call<CommonBean> postCertInit(@QueryMap Map<String, String> queryMap);

    /**
     * 初始化实名认证
     *
     * @param certName 真实姓名
     * @param certNo   身份证号码
     */
    @POST("/api/anchor/v3/certInit")
    Call<CommonBean> postCertInitV3(@Query("certName") String certName,
                                    @Query("certNo") String certNo,
                                    @QueryMap Map<String, String> queryMap
    );

}
