/*
 * Lets callers send GET, POST, PUT or DELETE requests to any URL they pass in. Each result is a
 * raw ResponseBody rather than a parsed CommonBean, and there is also a multipart upload to a
 * fixed path. The four string constants name the methods, and RequestMethod restricts String
 * values to them.
 */
package com.netease.mint.platform.network.api;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WebAPI {

    /**
     * These lowercase method names are the only values that the RequestMethod annotation accepts.
     */
    String GET = "get";
    String POST = "post";
    String PUT = "put";
    String DELETE = "delete";

    /**
     * With SOURCE retention the annotation is dropped at compile time, so only lint enforces the
     * allowed values and nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({GET, POST, PUT, DELETE})
    @interface RequestMethod {

    }

    /**
     * 代理web的post请求
     *
     * @param sUrl     请求地址
     * @param mapQuery 请求参数
     */
    @POST
    Call<ResponseBody> proxyPostRequest(@Url String sUrl,
                                        @QueryMap Map<String, String> mapQuery);


    /**
     * Works like the POST proxy, but the map becomes query parameters on a GET request.
     */
    @GET
    Call<ResponseBody> proxyGetRequest(@Url String sUrl,
                                       @QueryMap Map<String, String> mapQuery);


    /**
     * The PUT proxy sends its parameters in the query string and carries no body.
     */
    @PUT
    Call<ResponseBody> proxyPutRequest(@Url String sUrl,
                                       @QueryMap Map<String, String> mapQuery);
    /**
     * The DELETE proxy also sends its map as query parameters on the given URL.
     */
    @DELETE
    Call<ResponseBody> proxyDeleteRequest(@Url String sUrl,
                                          @QueryMap Map<String, String> mapQuery);


    /**
     * 上传文件
     *
     * @param files file
     */
    @Multipart
    @POST("/api/common/upload")
    Call<ResponseBody> upLoadFile(@Query("type") String type,
                                  @Part MultipartBody.Part files);

}
