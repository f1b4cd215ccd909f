package com.netease.loginapi.expose;

/**
 * Result of a URS request, delivered on the main thread.
 */
public interface URSAPICallback {

    void onSuccess(URSAPI ursapi, Object data, Object tag);

    void onError(URSAPI ursapi, int errorType, int code, Object errorDescription, Object tag);
}
