/*
 * Read-only snapshot of the host's quiz control step. Together, currentNo and questionCount let a
 * caller tell, for example, that question 3 of 12 is the one in play.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 主播端答题控制的当前步骤：eType 下一步操作（发题、公布答案、公布结果、算题中），
 * currentNo 当前题号，questionCount 总题数
 */
public class HQMintQuestionStatusBean extends BaseBean {

    private Type eType;
    private int currentNo;
    private int questionCount;

    public Type getEType() {
        return eType;
    }

    public int getCurrentNo() {
        return currentNo;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
