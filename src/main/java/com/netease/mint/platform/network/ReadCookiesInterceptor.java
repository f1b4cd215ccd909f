/*
 * OkHttp interceptor that replays cookies stored under PREF_COOKIES in the configured shared
 * preferences. It adds one Cookie header per stored string to every outgoing request, then passes
 * the request down the chain.
 */
package com.netease.mint.platform.network;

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
        Set<String> preferences = MintNetSDK.getInstance().getSDKConfig().getSharedPreferenceUtils()
                .getStringSet("PREF_COOKIES", new HashSet<String>());
        // Only a HashSet is iterated; any other Set implementation leaves the request without
        // cookies.
        if (preferences instanceof HashSet)
        {
            HashSet<String> sLoginCookies = (HashSet<String>) preferences;
            for (String cookie : sLoginCookies)
            {
                builder.addHeader("Cookie", cookie);
                // Logs that a header was added, without the cookie's value.
                Logger.v("OkHttp", "Adding Header: Cookie");
            }
        }
        return chain.proceed(builder.build());
    }
}
