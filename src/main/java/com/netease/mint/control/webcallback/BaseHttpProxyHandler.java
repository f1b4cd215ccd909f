/*
 * Shared base for bridge handlers that proxy HTTP calls from web pages. performRequestHttp runs a
 * Retrofit call asynchronously and turns whatever comes back into a WebHttpResponseBean.
 * sendProxyResponseData then serialises that bean into the JSON handed to the page's callback.
 * Network outcomes reach the page as status codes, not exceptions: real HTTP codes pass through,
 * and local failures get negative codes. Subclasses build the Call and then hand it to
 * performRequestHttp.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.platform.data.bean.bussiness.WebHttpResponseBean;
import com.netease.mint.view.WVJBWebViewClient;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseHttpProxyHandler extends MintWVJBHandler {
    /**
     * When the serialised bean is not valid JSON, this falls back to a bean with no body and
     * status -400, so the page still gets an answer; if that also fails to parse, the callback is
     * never invoked.
     */
    public void sendProxyResponseData(WVJBWebViewClient.WVJBResponseCallback callback, WebHttpResponseBean webHttpBean) {
        String ret = WebHttpResponseBean.buildHttpResponseString(webHttpBean);
        try {
            JSONObject jsonObject = new JSONObject(ret);
            callback.callback(jsonObject);
        } catch (JSONException e) {
            webHttpBean.setBody(null);
            webHttpBean.setStatusCode(-400);
            ret = WebHttpResponseBean.buildHttpResponseString(webHttpBean);
            try {
                callback.callback(new JSONObject(ret));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns at once, because enqueue runs the call asynchronously; every path through onResponse
     * and onFailure ends in one sendProxyResponseData call.
     */
    public void performRequestHttp(final WVJBWebViewClient.WVJBResponseCallback callback, Call<ResponseBody> responseBodyCall) {
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                WebHttpResponseBean webHttpBean = new WebHttpResponseBean();
                webHttpBean.setStatusCode(response.code());
                // Only a status of exactly 200 reads body(); any other code, including other 2xx
                // codes, reads errorBody() and keeps that code as the status.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // string() reads the whole stream; if reading fails, the status
                            // becomes -200 and the exception message replaces the body, and the
                            // finally block still sends the bean.
                            String _body = body.string();
                            webHttpBean.setBody(_body);
                        } catch (IOException e) {
                            e.printStackTrace();
                            webHttpBean.setStatusCode(-200);
                            webHttpBean.setBody(e.getMessage());
                        } finally {
                            sendProxyResponseData(callback, webHttpBean);
                        }
                    } else {
                        sendProxyResponseData(callback, webHttpBean);
                    }
                } else {
                    ResponseBody body = response.errorBody();
                    if (body != null) {
                        try {
                            String _body = body.string();
                            webHttpBean.setBody(_body);
                        } catch (IOException e) {
                            e.printStackTrace();
                            webHttpBean.setStatusCode(-200);
                            webHttpBean.setBody(e.getMessage());
                        } finally {
                            sendProxyResponseData(callback, webHttpBean);
                        }
                    } else {
                        sendProxyResponseData(callback, webHttpBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                WebHttpResponseBean webHttpBean = new WebHttpResponseBean();
                // Transport failures default to -400; an UnknownHostException becomes -450, and
                // the body stays null.
                int code = -400;
                String msg = t == null ? null : t.getMessage();
                if (t != null) {
                    // unresolvable host gets its own status code
                    if (t instanceof UnknownHostException) {
                        code = -450;
                    }
                    webHttpBean.setBody(null);
                } else {
                    webHttpBean.setBody(msg);
                }
                webHttpBean.setStatusCode(code);
                sendProxyResponseData(callback, webHttpBean);
            }
        });
    }
}
