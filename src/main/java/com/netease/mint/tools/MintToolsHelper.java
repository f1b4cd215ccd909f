/*
 * Holds the Application passed to initEnviroment in a static field so other tools can reach a
 * context.
 */
package com.netease.mint.tools;

import android.app.Application;

public class MintToolsHelper {
    public static Application mContext = null;
    /**
     * 初始化工具箱环境，用于各类工具的context获取，之时请在入口activity的onCreate中或者application中调用此处
     * @param app 本地应用的application
     */
    public static void initEnviroment(Application app) {
        mContext = app;
    }
}
