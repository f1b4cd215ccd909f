/*
 * A single-method callback, so callers may pass a lambda.
 */
package com.netease.mint.platform.nim.core;

/**
 * 一次操作的结果：是否成功，以及结果（或失败说明）
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
