// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the result of an RTC call.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
