/*
 * One answer option of a quiz question as received from the server: its id, text, correctness flag
 * and pick count. Only getters are exposed.
 */
package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;

/**
 * 大赢家题目的一个选项：选项id、文字、是否正确答案、选择人数
 */
public class AnswerBean implements Serializable {

    private int answerId;
    private String desc;
    //是否正确答案（题目消息中为false，答案消息中才会标出）
    private boolean ifRight;
    //选择该项的人数
    private int num;

    public int getAnswerId() {
        return answerId;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isIfRight() {
        return ifRight;
    }

    public int getNum() {
        return num;
    }
}
