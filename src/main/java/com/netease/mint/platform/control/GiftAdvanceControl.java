/*
 * Holds the shared queue of downloaded gifts waiting to play, plus a loading flag.
 */
package com.netease.mint.platform.control;

import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Desc:高级礼物
 */

public class GiftAdvanceControl {
    /**
     * A LinkedBlockingDeque lets callers on different threads add and poll at the same time.
     */
    Queue<AdvanceGiftBean> advanceGiftBeanList = new LinkedBlockingDeque<>();
    private boolean loading;

    public Queue<AdvanceGiftBean> getAdvanceGiftBeanList() {
        return advanceGiftBeanList;
    }

    public void setAdvanceGiftBeanList(Queue<AdvanceGiftBean> advanceGiftBeanList) {
        this.advanceGiftBeanList = advanceGiftBeanList;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
