/*
 * Read-only socket message for when the host leaves: the exit type and text, the stopped-stream
 * info, and recommended rooms to show next.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import java.util.List;

public class AnchorExitData extends BaseSocketData {

    private int exitType; // 退出类型，非0时提示msg
    private String msg;
    private AnchorStopPlayBean liveInfo;
    private List<HomeData> recommendList; // 推荐直播间列表

    public int getExitType() {
        return exitType;
    }

    public String getMsg() {
        return msg;
    }

    public AnchorStopPlayBean getLiveInfo() {
        return liveInfo;
    }

    public List<HomeData> getRecommendList() {
        return recommendList;
    }

    /**
     * Returns the same list as getRecommendList; both getters read one field.
     */
    public List<HomeData> getRecommendItems() {
        return recommendList;
    }
}
