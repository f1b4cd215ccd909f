package com.netease.mint.net.entity;

/**
 * Success and having data are reported separately, so callers check both.
 */
public interface IResponse {
    /**
     * 判断请求是否有数据
     * @return true or false
     */
    boolean hasData();

    /**
     * 数据请求是否成功
     * @return true or false
     */
    boolean isSuccess();

    /**
     * 获取消息
     * @return String 状态提示
     */
    String getMsg();

    /**
     * 获取状态码
     * @return int 状态
     */
    int getCode();
}
