/*
 * Bridge handler that lets a page make HTTP requests through the app. It parses a
 * WebHttpRequestBean, resolves its url against the service host from BaseRequestService, and
 * decides whether the request needs the login token. It then builds a Call with NetRequestUtil,
 * which BaseHttpProxyHandler.performRequestHttp runs. Bad input and call-building errors reply
 * with status -400 instead of throwing.
 */
package com.netease.mint.control.webcallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.mint.platform.data.bean.bussiness.WebHttpRequestBean;
import com.netease.mint.platform.data.bean.bussiness.WebHttpResponseBean;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.UriUtils;
import com.netease.mint.view.WVJBWebViewClient;
import com.orhanobut.logger.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HttpProxyJSHandler extends BaseHttpProxyHandler {

    @Override
    public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback callback) {
        // Null data gets no reply at all.
        if(data != null) {
            Logger.d("request() called with: data = [" + data + "], callback = [" + callback + "]");
            Gson gson = new Gson();
            WebHttpResponseBean webHttpBean = new WebHttpResponseBean();
            WebHttpRequestBean webHttpDataBean = null;
            try {
                webHttpDataBean = gson.fromJson(data.toString(), WebHttpRequestBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                webHttpBean.setStatusCode(-400);
                sendProxyResponseData(callback, webHttpBean);
                return;
            }
            String url = webHttpDataBean.getUrl();
            // A request without a url is rejected with -400 before any host handling.
            if (url == null) {
                webHttpBean.setStatusCode(-400);
                sendProxyResponseData(callback, webHttpBean);
                return;
            }
            String mintHost = BaseRequestService.getHost();
            String urlHost = UriUtils.getHost(url);
            String mintBaseHost = UriUtils.getHost(mintHost);
            boolean needLoginToken = false;
            String httpScheme = UriUtils.getScheme(url);
            // relative urls and absolute urls on the service's own host carry the request params
            if (httpScheme == null) {
                url = mintHost + url;
                String joinedHost = UriUtils.getHost(url);
                if (joinedHost != null && mintBaseHost != null && joinedHost.equals(mintBaseHost)) {
                    needLoginToken = true;
                }
            } else {
                // Absolute http or https urls need the token only when their host equals the
                // service host exactly; other schemes never get it.
                if ((httpScheme.equals("http") || httpScheme.equals("https"))) {
                    if (urlHost != null && mintBaseHost != null && urlHost.equals(mintBaseHost)) {
                        needLoginToken = true;
                    }
                }
            }
            Call<ResponseBody> call = null;
            try {
                call = NetRequestUtil.proxyWebRequest(webHttpDataBean.getMethod(), url, webHttpDataBean.getData(), needLoginToken);
            } catch (Exception e) {
                e.printStackTrace();
                webHttpBean.setStatusCode(-400);
                sendProxyResponseData(callback, webHttpBean);
                return;
            }
            performRequestHttp(callback, call);
        }
    }
}
