/*
 * Room ranking response holding the anchor's score as a long and the list of Rank entries.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Rank;
import java.util.List;

public class LiveRoomRankInfo extends BaseBean {

    private long anchorScore;
    private List<Rank> rankList;

    public long getAnchorScore() {
        return anchorScore;
    }

    public List<Rank> getRankList() {
        return rankList;
    }
}
