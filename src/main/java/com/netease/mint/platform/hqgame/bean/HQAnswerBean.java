/*
 * Carries one answer record as plain fields with getters and setters and no logic; it extends
 * BaseBean, and toString prints all seven fields, with no listed last even though it is declared
 * fourth.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HQAnswerBean extends BaseBean {

    /**
     * aci is a String, while qi is a long and ai an int; the setters store values as given,
     * without checks.
     */
    private String aci;//我的答案
    private long qi;
    private int ai;
    private int no;//第几道题
    /**
     * u follows the boolean accessor style, so its getter is isU rather than getU.
     */
    private boolean u;
    private int cn;//正确人数
    private int hs;

    public String getAci() {
        return aci;
    }

    public void setAci(String aci) {
        this.aci = aci;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public boolean isU() {
        return u;
    }

    public void setU(boolean u) {
        this.u = u;
    }

    public int getCn() {
        return cn;
    }

    public void setCn(int cn) {
        this.cn = cn;
    }

    public int getHs() {
        return hs;
    }

    public void setHs(int hs) {
        this.hs = hs;
    }

    public long getQi() {
        return qi;
    }

    public void setQi(long qi) {
        this.qi = qi;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    @Override
    public String toString() {
        return "HQAnswerBean{" +
                "aci='" + aci + '\'' +
                ", qi=" + qi +
                ", ai=" + ai +
                ", u=" + u +
                ", cn=" + cn +
                ", hs=" + hs +
                ", no=" + no +
                '}';
    }
}
