package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * Result of an enqueued Call.
 */
public interface ICallback<T> {

    void onSuccess(T result);

    void onFailure(Failure failure);
}
