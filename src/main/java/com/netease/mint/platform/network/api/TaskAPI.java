/*
 * Declares one Retrofit GET endpoint that fetches task information for a room.
 */
package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * roomId goes out as a query parameter next to the shared parameter map.
 */
public interface TaskAPI {

    /**
     * 获取任务信息
     * @param roomId 房间号
     * @param paramsMap 公用参数
     */
    @GET("/api/task/getTaskInfo")
    Call<CommonBean> getTaskInfo(@Query("roomId") long roomId,
                                 @QueryMap Map<String,String> paramsMap);
}
