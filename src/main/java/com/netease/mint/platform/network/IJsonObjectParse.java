/*
 * Callback pair that receives either a parsed response object or an error tip with its code.
 */
package com.netease.mint.platform.network;

public interface IJsonObjectParse<T> {
    void parseObject(T t);

    void onError(String tip, int what);
}
