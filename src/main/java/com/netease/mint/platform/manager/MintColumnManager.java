/*
 * Holds the column name as a static string with a built-in default. init replaces it with what
 * NewsProvider.getMintColumn passes back, which is that same literal, delivered synchronously.
 */
package com.netease.mint.platform.manager;

import com.netease.mint.tools.base.BaseCallBack;

public class MintColumnManager {
    private static String mint_column = "薄荷小视频";

    public static void init() {
        NewsProvider.getMintColumn(new BaseCallBack<String>() {
            @Override
            public void callBack(String value) {
                mint_column = value;
            }
        });
    }

    public static String getMintColumn() {
        return mint_column;
    }
}
