/*
 * Lets an object expose the CookieStore it holds, so callers can reach its cookies.
 */
package com.netease.mint.platform.network.cookie.store;

public interface HasCookieStore {
  CookieStore getCookieStore();       //获取Cookie存储
}
