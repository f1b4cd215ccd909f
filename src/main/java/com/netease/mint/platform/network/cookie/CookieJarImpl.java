/*
 * Adapts a CookieStore to OkHttp's CookieJar. Response cookies go to add, request cookies come
 * from get, and the store is also exposed for direct use.
 */
package com.netease.mint.platform.network.cookie;

import com.netease.mint.platform.network.cookie.store.CookieStore;
import com.netease.mint.platform.network.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 CookieJar，cookie 交给 CookieStore 保存
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {

    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // Rejecting null here means later saves and loads never meet a null store.
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
