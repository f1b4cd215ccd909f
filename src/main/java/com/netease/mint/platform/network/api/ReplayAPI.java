package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 回放相关
 */
public interface ReplayAPI {

    /**
     * 回放列表 - 删除回放
     */
    @DELETE("/api/replay/delete")
    Call<CommonBean> delete(@Query("id") long id,
                           @QueryMap Map<String, String> queryMap);

}
