/*
 * Groups a phase's details: a user, a list of integer times, a pull-sponsor description, an
 * integer reward and a question anchor status object. Every accessor passes values straight
 * through. getTime returns the stored list rather than a copy.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;

import java.util.List;

public class HQStatusInfo extends BaseBean {
    private SimpleUser user;


    /**
     * Same List<Integer> shape as preTimeList in HQPayCallBackData. It is null until setTime runs,
     * so an unset instance yields null rather than an empty list.
     */
    private List<Integer> time;
    private String pullSponsorDesc;
    private int reward;
    private HQMintQuestionStatusBean questionAnchorStatus;

    public List<Integer> getTime() {
        return time;
    }

    public void setTime(List<Integer> time) {
        this.time = time;
    }

    public String getPullSponsorDesc() {
        return pullSponsorDesc;
    }

    public void setPullSponsorDesc(String pullSponsorDesc) {
        this.pullSponsorDesc = pullSponsorDesc;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }


    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    public HQMintQuestionStatusBean getQuestionAnchorStatus() {
        return questionAnchorStatus;
    }

    public void setQuestionAnchorStatus(HQMintQuestionStatusBean questionAnchorStatus) {
        this.questionAnchorStatus = questionAnchorStatus;
    }
}
