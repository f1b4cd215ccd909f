/*
 * Requests the live-room fresh list with the query map from getMapData, and lets doRequest parse
 * the response into FreshListBean for the given callback.
 */
package com.netease.mint.platform.mvp;

import com.netease.mint.platform.mvp.freshman.FreshListBean;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;

public class LiveRoomRequestUtils extends BaseRequestService {


    public static void getLiveRoomFreshList(IJsonObjectParse<FreshListBean> parse) {
        doRequest(getAPIService(LiveRoomApiService.class).getLiveroomFreshList(getMapData()),
                parse, FreshListBean.class);
    }
}
