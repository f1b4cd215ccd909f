/*
 * Declares the Retrofit endpoints for short videos; every method returns a Call<CommonBean>, and
 * both request services build their calls from it via getAPIService. Each method also takes a map
 * of common parameters, merged in as query entries for most methods and as form fields for reward
 * and videoPlay.
 */
package com.netease.mint.shortvideo.player.network;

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

/**
 * 短视频page 网络请求service
 */

public interface ShortVideoAPIService {

    /**
     * A POST whose data, including the comment text, goes as URL query parameters rather than a
     * body; Retrofit URL-encodes each value.
     */
    @POST("/api/video/comment/add")
    Call<CommonBean> addComment(@Query("videoId") String videoId, @Query("content") String content, @Query("parentId") long parentId, @QueryMap Map<String,String> map);

    @POST("/api/video/comment/delete")
    Call<CommonBean> deleteComment(@Query("id") long commentId, @QueryMap Map<String,String> map);

    @POST("/api/video/delete")
    Call<CommonBean> deleteShortVideo(@Query("videoId") String videoId, @QueryMap Map<String,String> map);

    @POST("/api/video/comment/fun")
    Call<CommonBean> funComment(@Query("id") long id, @Query("cancel") boolean cancel, @QueryMap Map<String,String> map);

    @GET("/api/video/comment/list")
    Call<CommonBean> getCommentList(@Query("videoId") String videoId, @Query("cursor") String cursor, @QueryMap Map<String,String> map);

    @GET("/api/video/info")
    Call<CommonBean> getShortVideoInfo(@Query("videoId") String videoId, @QueryMap Map<String,String> map);

    /**
     * The map is declared first, so Retrofit appends its entries to the URL before topicId,
     * videoId and size.
     */
    @GET("/api/videoTopic/preVideoList")
    Call<CommonBean> getShortVideoListInTopic4FirstPage(@QueryMap Map<String, String> params, @Query("topicId") String topicId, @Query("videoId") String videoId, @Query("size") int size);

    @GET("/api/videoTopic/videoList")
    Call<CommonBean> getShortVideoListInTopic4NextPage(@QueryMap HashMap<String, String> map, @Query("topicId") String topicId, @Query("cursor") String cursor, @Query("size") int size, @Query("optType") int optType);

    @FormUrlEncoded
    @POST("/api/video/reward")
    Call<CommonBean> reward(@Field("videoId") String videoId, @FieldMap Map<String,String> map);


    /**
     * The boolean is sent in its string form, true or false; the parameter name isCencel has no
     * effect on the request.
     */
    @POST("/api/video/fun")
    Call<CommonBean> videoLike(@Query("videoId") String videoId, @Query("cancel") boolean isCencel, @QueryMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/api/video/play")
    Call<CommonBean> videoPlay(@Field("videoId") String videoId, @FieldMap Map<String,String> map);

    @GET("/api/video/share")
    Call<CommonBean> videoShare(@Query("videoId") String videoId, @QueryMap Map<String,String> map);

}
