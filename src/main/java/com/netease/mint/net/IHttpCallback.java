/*
 * Receives either the parsed response body, or a throwable with a numeric code and message.
 */
package com.netease.mint.net;

import com.netease.mint.net.entity.BaseResponse;

public interface IHttpCallback<R extends BaseResponse> {

    void onSuccess(R response);

    void onError(Throwable t, final int code, final String msg);
}
