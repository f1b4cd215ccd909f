/*
 * Static forwarder from the SDK to host-provided features. One MintCommonAdapter is kept in a
 * static field, and each method passes its arguments straight to it. Until an adapter is set,
 * every void method does nothing and its callBack is never invoked, so callers cannot wait on one.
 */
package com.netease.mint.platform.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;

import com.netease.mint.platform.listener.MintCommonAdapter;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.HashMap;

/**
 * 宿主通用功能的转发（充值、分享、打点、字体等），由 PlatformConfig.setMintCommonAdapter 设置适配器
 */
public class MintDataBusController {

    /**
     * Shared by all callers for the life of the process; setting a new adapter redirects every
     * later call.
     */
    private static MintCommonAdapter sCommonAdapter;

    public static void setCommonAdapter(MintCommonAdapter commonAdapter) {
        sCommonAdapter = commonAdapter;
    }

    public static MintCommonAdapter getCommonAdapter() {
        return sCommonAdapter;
    }

    public static void recharge(Activity activity, Object params, BaseCallBack callBack) {
        if (sCommonAdapter != null) {
            sCommonAdapter.recharge(activity, params, callBack);
        }
    }

    public static void share(Activity activity, ShareBean bean, BaseCallBack callBack) {
        if (sCommonAdapter != null) {
            sCommonAdapter.share(activity, bean, callBack);
        }
    }

    public static void setQQResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sCommonAdapter != null) {
            sCommonAdapter.setQQResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 宿主未提供字体时返回空数组
     */
    public static Typeface[] getNewTypeface() {
        if (sCommonAdapter != null) {
            return sCommonAdapter.getNewTypeface();
        }
        // Returning an empty array instead of null lets callers check the length without a null
        // test.
        return new Typeface[0];
    }

    /**
     * The event name and params reach the host unchanged; with no adapter the event is dropped.
     */
    public static void logCustom(String eventName, HashMap<String, String> params) {
        if (sCommonAdapter != null) {
            sCommonAdapter.logCustom(eventName, params);
        }
    }

    public static void showToast(Context context, String msg) {
        if (sCommonAdapter != null) {
            sCommonAdapter.showToast(context, msg);
        }
    }

    /**
     * The size and both flags go to the host as given; this class neither checks nor converts
     * them.
     */
    public static void startWebDialogFragment(FragmentManager fm, String url, int width, int height,
                                              boolean touchOutsideCancel, boolean transparentBackground) {
        if (sCommonAdapter != null) {
            sCommonAdapter.startWebDialogFragment(fm, url, width, height, touchOutsideCancel, transparentBackground);
        }
    }
}
