/*
 * Keeps cookies in memory per host and mirrors each host's set into a private preferences file, so
 * the constructor can rebuild them at start-up. add, remove and removeAll change the store, and
 * get also prunes expired entries. Each change to a host ends in saveHost, which rewrites that
 * host's whole entry, so memory and file stay in step.
 */
package com.netease.mint.platform.network.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按 host 把 cookie 存进 SharedPreferences，进程重启后仍可用。
 * 每个 host 存一组 Set-Cookie 格式的字符串。
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;
    /**
     * host -> (name@domain@path -> cookie)
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Only string-set entries hold cookie data; any other value in the file is skipped.
            if (!(entry.getValue() instanceof Set)) {
                continue;
            }
            String host = entry.getKey();
            // A plain http URL built from the stored host is enough for Cookie.parse, which uses a
            // URL to default and check the domain.
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            ConcurrentHashMap<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(value));
                // A string that no longer parses is dropped instead of failing the whole load.
                if (cookie != null) {
                    hostCookies.put(getCookieToken(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    private String getCookieToken(Cookie cookie) {
        // Keying on name, domain and path means a later cookie with the same three values replaces
        // the earlier one.
        return cookie.name() + "@" + cookie.domain() + "@" + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookieList) {
        if (cookieList == null) {
            return;
        }
        String host = uri.host();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        for (Cookie cookie : cookieList) {
            String token = getCookieToken(cookie);
            // 过期的 cookie 表示删除
            if (isExpired(cookie)) {
                hostCookies.remove(token);
            } else {
                hostCookies.put(token, cookie);
            }
        }
        saveHost(host);
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        List<Cookie> ret = new ArrayList<>();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(uri.host());
        if (hostCookies == null) {
            return ret;
        }
        boolean removed = false;
        // ConcurrentHashMap iterators tolerate removal during the loop, so expired entries are
        // pruned while matching ones are collected.
        for (Map.Entry<String, Cookie> entry : hostCookies.entrySet()) {
            Cookie cookie = entry.getValue();
            if (isExpired(cookie)) {
                hostCookies.remove(entry.getKey());
                removed = true;
            } else if (cookie.matches(uri)) {
                ret.add(cookie);
            }
        }
        // Writing only when something was pruned avoids rewriting preferences on every request.
        if (removed) {
            saveHost(uri.host());
        }
        return ret;
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns every stored cookie across all hosts, including expired ones, because no pruning
        // happens here.
        List<Cookie> ret = new ArrayList<>();
        for (ConcurrentHashMap<String, Cookie> hostCookies : cookies.values()) {
            ret.addAll(hostCookies.values());
        }
        return ret;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(uri.host());
        if (hostCookies == null || hostCookies.remove(getCookieToken(cookie)) == null) {
            return false;
        }
        saveHost(uri.host());
        return true;
    }

    @Override
    public boolean removeAll() {
        cookies.clear();
        // The whole file can be cleared because it holds nothing but cookie entries.
        cookiePrefs.edit().clear().apply();
        return true;
    }

    private void saveHost(String host) {
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // An emptied host is removed from the file, so a restart does not reload an empty set.
        if (hostCookies == null || hostCookies.isEmpty()) {
            editor.remove(host);
        } else {
            Set<String> values = new HashSet<>();
            for (Cookie cookie : hostCookies.values()) {
                // Cookie.toString gives Set-Cookie syntax, which is what the constructor parses
                // back.
                values.add(cookie.toString());
            }
            editor.putStringSet(host, values);
        }
        // apply writes asynchronously, so the file may briefly lag memory after this returns.
        editor.apply();
    }
}
