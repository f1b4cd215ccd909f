package com.netease.mint.platform.adapter.comom;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * adapter 具体实现的基类和接口
 */
public interface IAdapter<T> {

    /**
     * @param itemType item 的类型，用于 createItem 的对象判断
     * @return item
     */

    @Keep
    @NonNull
    AdapterItem createItem(Object itemType);

    /**
     * 处理数据。
     * 并且，现在 rcv 适配器可能还处于 UI 线程中
     *
     * @param data 原始数据
     */
    @Keep
    @NonNull
    Object getConvertedData(T data, Object dataType);

    //-- 通用 adapter 相关操作
    Object getItemType(T data);

    /**
     * Callers pass an empty list instead of null.
     */
    void setData(@NonNull List<T> dataList);

    List<T> getData();

    void notifyDataSetChanged();

    int getCurrentPosition();
}
