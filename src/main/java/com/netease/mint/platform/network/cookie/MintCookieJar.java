/*
 * Adds nothing to CookieJarImpl; it only gives Mint requests a jar type of their own.
 */
package com.netease.mint.platform.network.cookie;

import com.netease.mint.platform.network.cookie.store.CookieStore;

/**
 * Mint 请求使用的 CookieJar
 */
public class MintCookieJar extends CookieJarImpl {

    public MintCookieJar(CookieStore cookieStore) {
        super(cookieStore);
    }
}
