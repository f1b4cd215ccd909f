/*
 * Process-wide event bus built on one PublishProcessor. Subscribers get only the events posted
 * after they subscribe, filtered by class.
 */
package com.netease.mint.platform.utils;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 基于 RxJava 的事件总线：post 发送，toFlowable 按类型订阅
 */
public class RxBus {

    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        // toSerialized lets post be called from several threads without overlapping onNext calls.
        mBus = PublishProcessor.create().toSerialized();
    }

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getDefault() {
        return SingletonHolder.INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType also passes subclasses of eventType.
        return mBus.ofType(eventType);
    }
}
