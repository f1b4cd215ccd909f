/*
 * Declares Retrofit GET calls for the offline list, the rn offline list and raw version-update
 * info.
 */
package com.netease.mint.network;

import com.netease.mint.data.common.VersionUpdateInfoOriginBean;
import com.netease.mint.data.offline.OfflineBean;
import com.netease.mint.data.offline.RNOfflineBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MintUpdateService {
    @GET("/api/offline/list")
    Call<OfflineBean> getOffline();

    @GET("/api/offline/rn")
    Call<RNOfflineBean> getRNOffline();

    /**
     * Shares its path with MintAPIService.getVersionUpdateInfo but parses into
     * VersionUpdateInfoOriginBean, with the map's entries sent as query parameters.
     */
    @GET("/api/download/update")
    Call<VersionUpdateInfoOriginBean> getVersionUpdateInfoOrigin(@QueryMap Map<String, String> params);
}
