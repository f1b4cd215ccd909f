/*
 * Passes each request through unchanged. When the response carries Set-Cookie headers, they are
 * stored as a set under BaseConstant.PREF_COOKIES through the shared SharedPreferenceUtils
 * instance.
 */
package com.netease.mint.platform.network.sdk;

import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.tools.SharedPreferenceUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存响应中的 Set-Cookie，ReadCookiesInterceptor 在之后的请求中带上
 */
public class SaveCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        List<String> setCookies = originalResponse.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            HashSet<String> cookies = new HashSet<>(setCookies);
            // Each such response overwrites the stored set instead of merging with it; duplicate
            // header values collapse in the HashSet.
            SharedPreferenceUtils.getInstance().putStringSet(BaseConstant.PREF_COOKIES, cookies);
        }
        return originalResponse;
    }
}
