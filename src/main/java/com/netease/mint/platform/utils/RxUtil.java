/*
 * Transformer that moves subscription to the io scheduler and delivery to the Android main thread.
 * It is applied with compose.
 */
package com.netease.mint.platform.utils;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换
 */
public class RxUtil {

    /**
     * 上游在 io 线程执行，结果回到主线程
     */
    public static <T> FlowableTransformer<T, T> fixScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Operators added after this transformer also run on the main thread because of
                // observeOn.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
