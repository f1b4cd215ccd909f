/*
 * Generic callback interface that delivers one value of type T.
 */
package com.netease.mint.tools.base;

public interface BaseCallBack<T>   {
    public void callBack(T data);
}
