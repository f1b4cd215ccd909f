/*
 * Keeps the application context that ImageLoaderUtil reads when its singleton is built.
 */
package com.netease.mint.imageloader;

import android.app.Application;

public class MintImageLoaderHelper {
    public static Application mContext;

    public static void initEnviroment(Application context) {
        mContext = context;
    }
}
