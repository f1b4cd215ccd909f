/*
 * Retrofit interface that declares three GET requests: a user search by keyword, a follow list and
 * a fans list. Each method returns a Call, which sends nothing until it is executed or enqueued.
 * The page number and page size go in as query parameters, and the map adds any others.
 */
package com.netease.mint.mvp.userpage;

import com.netease.mint.data.user.UserFansResponse;
import com.netease.mint.mvp.search.bean.SearchUserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApiService {

    /**
     * 根据关键字搜索用户
     * @param keyword  关键字
     * @param pageNo   页码
     * @param pageSize 页面数量
     * @param paramMap 附加查询参数
     * @return Call
     */
    @GET("/api/search/v3/user")
    Call<SearchUserResponse> searchUser(@Query("keyword") String keyword,
                                        @Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize,
                                        @QueryMap Map<String, String> paramMap);


    /**
     * Paged follow list; every entry in paramMap is added to the query alongside pageNo and
     * pageSize.
     */
    @GET("/api/user/follows")
    Call<UserFansResponse> getUserFocusList(@QueryMap Map<String, String> paramMap,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize);

    /**
     * Same shape as getUserFocusList, but sent to the fans endpoint.
     */
    @GET("/api/user/fans")
    Call<UserFansResponse> getUserFansList(@QueryMap Map<String, String> paramMap,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize);
}
