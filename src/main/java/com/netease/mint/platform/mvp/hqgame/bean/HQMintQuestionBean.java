/*
 * Read-only data for one quiz question: its id, its position in the round, the question text and
 * the option list, plus an answer explanation. Only getters exist, so the fields are filled
 * outside these methods.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.util.List;

/**
 * 直播间答题的一道题：题目id、第几题、题干、选项，答案消息中带答案解释
 */
public class HQMintQuestionBean extends BaseBean {

    private long qId;
    private int currentNo;
    private String question;
    private String answerDesc;
    private List<HQMintAnswerBean> answerList;

    public long getqId() {
        return qId;
    }

    public int getCurrentNo() {
        return currentNo;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswerDesc() {
        return answerDesc;
    }

    public List<HQMintAnswerBean> getAnswerList() {
        return answerList;
    }
}
