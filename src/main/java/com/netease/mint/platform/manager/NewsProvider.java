/*
 * Fetches values from the host app for the library and hands each one to a callback. The typeface
 * and night-theme queries route a nenews URI through NTRouterManager and parse the returned JSON
 * with Gson into small holder classes. The column query answers at once with a fixed string. For
 * the routed queries, the callback runs only when the router returns a non-null data set.
 */
package com.netease.mint.platform.manager;

import com.google.gson.Gson;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.route.NTRouterManager;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.base.BaseCallBack;

/**
 * <p>
 * 这个类主要是用来从新闻那边拿增量数据的，最好不要在这里有太多逻辑
 * 只是负责去新闻那边拿数据, 然后拿到数据之后从callBack吐出来
 * 至于callBack里面有什么，应该由调用者决定
 * <p>
 */

public class NewsProvider {

    /**
     * 获取字体
     *
     * @param callBack
     */
    public static void getNewsTypeface(final BaseCallBack<String> callBack) {
        NTRouterManager.route(PlatformConfig.getAppContext(), "nenews://news.netease/typeface", new INTCallback() {
            @Override
            public void result(String s, NTDataSet ntDataSet) {
                Gson gson = new Gson();
                if (ntDataSet != null) {
                    // Gson fills fields by name, so the JSON must carry a normalFontPath key; if
                    // the key is missing, the path stays null.
                    FontData fontData = gson.fromJson(ntDataSet.getJsonResult(), FontData.class);

                    callBack.callBack(fontData.getNormalFontPath());
                }
            }
        });
    }

    /**
     * 获取mint在新闻上的column
     *
     * @param callBack
     */
    public static void getMintColumn(final BaseCallBack<String> callBack) {
        // Calls back synchronously on the caller's thread.
        callBack.callBack("薄荷小视频");
    }

    /**
     * 获取当前是否是夜间模式
     *
     * @param callBack
     */
    public static void getNewsTheme(final BaseCallBack<Boolean> callBack) {
        NTRouterManager.route(PlatformConfig.getAppContext(), "nenews://news.netease/isNightTheme", new INTCallback() {
            @Override
            public void result(String s, NTDataSet ntDataSet) {
                Gson gson = new Gson();
                if (ntDataSet != null) {
                    String jsonResult = ntDataSet.getJsonResult();
                    // Likewise, the JSON key must be isNightTheme; if it is absent, the field
                    // stays false.
                    NightData nightData = gson.fromJson(jsonResult, NightData.class);
                    callBack.callBack(nightData.isNightTheme);
                }
            }
        });
    }

    /**
     * Non-static inner class used only as a Gson target.
     */
    class FontData {
        private String normalFontPath;

        String getNormalFontPath() {
            return normalFontPath;
        }
    }

    class NightData {
        private boolean isNightTheme;

        public boolean isNightTheme() {
            return isNightTheme;
        }

        public void setNightTheme(boolean nightTheme) {
            isNightTheme = nightTheme;
        }
    }
}
