/*
 * Holds one answer option as plain fields: an integer id, a description text, a correctness flag
 * and a count. Every accessor reads or writes its field with no checks.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HQMintAnswerBean extends BaseBean {
    private int answerId;
    private String desc;
    /**
     * isIfRight returns false until setIfRight(true) is called, because a primitive boolean
     * defaults to false.
     */
    private boolean ifRight;
    private int num;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isIfRight() {
        return ifRight;
    }

    public void setIfRight(boolean ifRight) {
        this.ifRight = ifRight;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
