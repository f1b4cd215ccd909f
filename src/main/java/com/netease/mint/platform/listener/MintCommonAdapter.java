/*
 * Lets a host app plug its own behaviour into the library. Subclasses must supply fonts, the
 * notification target activity, recharge, push intents and custom event logging. The other hooks
 * have empty bodies, so overriding them is optional.
 */
package com.netease.mint.platform.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;

import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.Map;

/**
 * 通用适配
 *
 */
public abstract class MintCommonAdapter {

    public abstract Typeface[] getNewTypeface();

    /**
     * Empty by default, so without an override a request to open the short-video player does
     * nothing.
     */
    public void startShortVideoPlayActivity(Context context, String params, String otherParams, SimpleComment simpleComment) {
        // 跳转到短视频播放页
    }

    public void showToast(Context context, String params) {
    }

    public abstract Class<? extends Activity> getNotificationGoToActivity();

    public void onLiveEnd(){
    }

    public abstract void recharge(Activity activity, Object params, BaseCallBack callBack);

    /**
     * The default neither shares nor invokes callBack, so a caller waiting on the callback gets no
     * reply unless a subclass overrides this.
     */
    public void share(Activity activity, ShareBean bean, BaseCallBack callBack) {

    }

    public void setQQResult(Activity mContext, int requestCode, int resultCode, Intent data) {

    }

    public abstract Intent getPushIntent(Context context, String action);

    public void beforeLiveFinish(){

    }

    /**
     * 手动打点
     * @param eventName
     * @param params
     */
    public abstract void logCustom(String eventName,Map<String,String> params);

    /**
     * The default body is empty; width, height and the two flags only matter to an override.
     */
    public void startWebDialogFragment(FragmentManager supportFragmentManager,
                                       String url,
                                       int width,
                                       int height,
                                       boolean touchOutsideCancel,
                                       boolean transparentBackground) {
        /**
         * 跳转外链
         */
    }
}
