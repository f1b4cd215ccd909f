/*
 * Sends a Retrofit call asynchronously and turns each outcome into an IHttpCallback invocation
 * with a numeric code. An offline device, or a null or already-canceled call, is rejected before
 * enqueueing, and the caller gets null back. HTTP 200 bodies go to onSuccess, after any
 * unsuccessful one has passed through CommonBizErrorCodeHandler. Other HTTP statuses and transport
 * failures go to onError.
 */
package com.netease.mint.net;

import com.google.gson.JsonParseException;
import com.netease.mint.net.entity.BaseResponse;
import com.netease.mint.platform.network.MintNetSDK;
import com.netease.mint.platform.network.NetBridgeProcessor;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ToastUtil;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MintHttp {

    /**
     * Enqueues a Retrofit call and reports the result to the callback.
     *
     * @return the enqueued call, or null if it was not sent
     */
    public static <R extends BaseResponse> Call doRequest(final Call<R> call, final IHttpCallback<R> httpCallback) {
        // Offline: a toast plus onError with code 1000 and the network-unavailable string, and the
        // call is never enqueued.
        if (!NetUtils.isNetAvailable()) {
            String msg = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(com.netease.mint.network.R.string.mint_net_work_un_available_tips);
            ToastUtil.showToast(msg);
            if (httpCallback != null) {
                httpCallback.onError(null, 1000, msg);
            }
            return null;
        }
        // A null or already-canceled call gets onError with code -1 and the same fixed message
        // that onFailure uses for a canceled call.
        if (call != null && !call.isCanceled()) {
            call.enqueue(new Callback<R>() {
                @Override
                public void onResponse(Call<R> call, Response<R> response) {
                    // A null response invokes neither callback method.
                    if (response != null) {
                        // Only status 200 counts as success; for example, a 204 or 500 goes to
                        // onError with that status and the text NetBridgeProcessor maps it to.
                        if (response.code() == 200) {
                            if (httpCallback != null) {
                                // Business-level error codes are handled globally before delivery
                                if (response.body() != null && !response.body().isSuccess()) {
                                    // A new handler per response reacts to codes such as 401 or
                                    // 9004; onSuccess is still called afterwards with the same
                                    // body, which may be null.
                                    ICommonBizHandler commonBizHandler = new CommonBizErrorCodeHandler();
                                    commonBizHandler.handleBizErrorCode(response.body().getCode(), response.body().getMsg());
                                }

                                httpCallback.onSuccess(response.body());
                            }
                        } else {
                            String errorMsg = NetBridgeProcessor.getErrorMsg(response.code());
                            if (httpCallback != null) {
                                httpCallback.onError(null, response.code(), errorMsg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<R> call, Throwable t) {
                    String errorMsg = null;
                    // Defaults for a throwable that matches none of the checks below: code -404
                    // with the network-unavailable string.
                    int code = -404;

                    // Cancellation is tested first, so a canceled call reports -1 whatever the
                    // throwable is; after that, JSON errors give 1001 and the listed network
                    // exceptions give 1002, so a SocketTimeoutException yields 1002.
                    if (call.isCanceled()) {
                        code = -1;
                        errorMsg = "\u8bf7\u6c42\u88ab\u53d6\u6d88";
                    }else if (t instanceof JsonParseException) {
                        code = 1001;
                        errorMsg = "\u89e3\u6790\u9519\u8bef";
                    } else if (t instanceof java.net.ConnectException || t instanceof SocketTimeoutException || t instanceof EOFException || t instanceof NoRouteToHostException || t instanceof HttpException || t instanceof UnknownHostException) {
                        code = 1002;
                        errorMsg = "\u7f51\u7edc\u9519\u8bef";
                    } else {
                        errorMsg = MintNetSDK.getInstance().getSDKConfig().getAppContext().getResources().getString(com.netease.mint.network.R.string.mint_net_work_un_available_tips);

                    }
                    if (httpCallback != null) {
                        httpCallback.onError(t, code, errorMsg);
                    }
                }
            });
            // Returning the call lets the caller cancel it; a later cancel surfaces through
            // onFailure as code -1.
            return call;
        }else{
            if (httpCallback != null) {
                httpCallback.onError(null, -1, "\u8bf7\u6c42\u88ab\u53d6\u6d88");
            }
            return null;
        }
    }

}
