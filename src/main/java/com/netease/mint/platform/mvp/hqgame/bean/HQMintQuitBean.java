/*
 * Wraps a single integer delayTime with a getter and setter; it reads 0 if it was never set.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HQMintQuitBean extends BaseBean {

    private int delayTime;

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
