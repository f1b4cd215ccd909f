package com.netease.mint.component.mvp.m;

/**
 * model 回调给 presenter
 *
 * @param <T> 响应
 */
public interface IModelCallback<T> {

    void onSuccess(T t);

    void onFail(Throwable throwable, String msg);

    /**
     * 请求成功但没有数据
     */
    void onNoResponseData();

    /**
     * 业务请求意外情况（code 不是成功）
     */
    void onAbnormal(int errorCode, String errorMsg);

    /**
     * 操作之前请求
     */
    void showLoading();

    /**
     * 操作之后请求，无论成功和失败
     */
    void dismissLoading();
}
