/*
 * Result of opening a red packet: the packet itself, a grab message, and two rank lists, rankList
 * and badRankList, both of RedPacketRankBean.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.util.List;

public class RedPacketLuckBean extends BaseBean {

    private RedPacketBean packetInfo;
    private String grabInfo;
    private List<RedPacketRankBean> rankList;
    private List<RedPacketRankBean> badRankList;

    public RedPacketBean getPacketInfo() {
        return packetInfo;
    }

    public String getGrabInfo() {
        return grabInfo;
    }

    public List<RedPacketRankBean> getRankList() {
        return rankList;
    }

    public List<RedPacketRankBean> getBadRankList() {
        return badRankList;
    }
}
