/*
 * OkHttp interceptor that reads the cookie strings stored under BaseConstant.PREF_COOKIES in
 * shared preferences and adds each one as its own Cookie header before passing the request on.
 */
package com.netease.mint.platform.network.sdk;

import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReadCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Set<String> preferences = SharedPreferenceUtils.getInstance().getStringSet(BaseConstant.PREF_COOKIES, new HashSet<>());

        // Only a HashSet result is used; a set of another type leaves the request without cookies.
        // Each stored string becomes a separate Cookie header line.
        if (preferences instanceof HashSet) {
            HashSet<String> cookies = (HashSet) preferences;

            for (String cookie : cookies) {
                builder.addHeader("Cookie", cookie);
                Logger.v("OkHttp", "Adding Header: Cookie");
            }
        }

        return chain.proceed(builder.build());
    }
}
