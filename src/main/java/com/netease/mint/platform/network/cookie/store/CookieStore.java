/*
 * Defines storage for OkHttp cookies that are kept per HttpUrl. It supports adding lists, reading
 * them by URL or all at once, and removing one cookie or all of them.
 */
package com.netease.mint.platform.network.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
  void add(HttpUrl uri, List<Cookie> cookie);

  List<Cookie> get(HttpUrl uri);

  List<Cookie> getCookies();

  boolean remove(HttpUrl uri, Cookie cookie);

  boolean removeAll();
}
