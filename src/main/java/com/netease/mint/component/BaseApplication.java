/*
 * Application subclass that keeps itself in a static context during onCreate and then initializes
 * the tools and image-loader helpers. getAppContext returns null until onCreate has run.
 */
package com.netease.mint.component;

import android.app.Application;
import android.content.Context;

import com.netease.mint.imageloader.MintImageLoaderHelper;
import com.netease.mint.tools.MintToolsHelper;

public class BaseApplication extends Application {

    public static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        MintToolsHelper.initEnviroment(this);
        MintImageLoaderHelper.initEnviroment(this);
    }

    public static Context getAppContext(){
        return sAppContext;
    }

}
