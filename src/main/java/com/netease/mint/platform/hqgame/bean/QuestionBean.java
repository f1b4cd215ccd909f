/*
 * A quiz question as received from the server, with its options in answerList. Everything is
 * read-only apart from toString, which is for logging.
 */
package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 大赢家题目：所属活动、题号、题型（1 福利题）、题目id、题干和选项
 */
public class QuestionBean implements Serializable {

    private String activityId;
    //第几题
    private int no;
    //题型 1：福利题
    private int type;
    /**
     * Numeric question id; it is the key type used in HQAnswerStatus's question-to-answer map.
     */
    private long qId;
    private String question;
    private List<AnswerBean> answerList;

    public String getActivityId() {
        return activityId;
    }

    public int getNo() {
        return no;
    }

    public int getType() {
        return type;
    }

    public long getqId() {
        return qId;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    @Override
    public String toString() {
        // answerList is printed through AnswerBean's toString. AnswerBean does not override it, so
        // each option prints as class name and hash.
        return "QuestionBean{" +
                "activityId='" + activityId + '\'' +
                ", no=" + no +
                ", type=" + type +
                ", qId=" + qId +
                ", question='" + question + '\'' +
                ", answerList=" + answerList +
                '}';
    }
}
