/*
 * Wraps a serialized publish processor as a channel: post pushes any object to current
 * subscribers, toFlowable filters the stream to one class, and destroy completes the stream and
 * unregisters it from ProcessorManager when mType was set.
 */
package com.netease.mint.platform.control.processor;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 列表页与播放页之间传递短视频数据的通道
 */
public class Processor {

    /**
     * Serialized so post may be called from several threads; a publish processor gives a
     * subscriber only items posted after it subscribes.
     */
    private final FlowableProcessor<Object> mProcessor = PublishProcessor.create().toSerialized();
    ProcessorType mType;

    public Processor() {
    }

    public void post(Object data) {
        mProcessor.onNext(data);
    }

    public <T> Flowable<T> toFlowable(Class<T> dataType) {
        // ofType drops posted objects that are not instances of dataType, so one channel can carry
        // several kinds of data.
        return mProcessor.ofType(dataType);
    }

    /**
     * 结束通道，并从 ProcessorManager 中移除
     */
    public void destroy() {
        // After onComplete, later post calls are ignored, so callers need a fresh Processor from
        // ProcessorManager.
        mProcessor.onComplete();
        if (mType != null) {
            ProcessorManager.getInstance().removeProcessor(mType, this);
        }
    }
}
