package com.netease.mint.net.entity;

/**
 * Implementations report which layout renders them; BaseData always reports 0.
 */
public interface IData {

    /**
     * 获取当前数据对应的布局类型
     * @return int 数值
     */
    int getViewType();
}
