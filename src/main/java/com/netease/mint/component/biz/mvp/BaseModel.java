/*
 * Base model tying its callback type L to response type R, with an empty releaseResource for
 * subclasses that hold resources.
 */
package com.netease.mint.component.biz.mvp;

import com.netease.mint.component.mvp.m.BaseCoreModel;
import com.netease.mint.component.mvp.m.IModelCallback;
import com.netease.mint.net.entity.IResponse;

public abstract class BaseModel<L extends IModelCallback<R>, R extends IResponse> extends BaseCoreModel<L, R> {

    /**
     * 释放资源
     */
    @Override
    public void releaseResource() {
    }

}
