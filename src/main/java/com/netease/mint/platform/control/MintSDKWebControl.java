/*
 * Singleton that forwards page-opening requests to one host listener. Each start method does
 * nothing while no listener is set, and setCallBack can swap the listener at any time.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

/**
 * 网页跳转的转发：宿主通过 setCallBack 提供打开网页的方式和网页域名
 */
public class MintSDKWebControl {

    /**
     * The only state; setCallBack(null) turns all forwarding off.
     */
    private OnListener mListener;

    private static class SingletonHolder {
        private static final MintSDKWebControl INSTANCE = new MintSDKWebControl();
    }

    private MintSDKWebControl() {
    }

    public static MintSDKWebControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stored on the singleton, so the last call wins for every caller in the process.
     */
    public void setCallBack(OnListener listener) {
        mListener = listener;
    }

    public void startHtmlActivity(Activity context, String url) {
        if (mListener != null) {
            mListener.startHtmlActivity(context, url);
        }
    }

    /**
     * The id string is passed to the listener as is; nothing here checks it.
     */
    public void startReportActivity(Activity context, String netease_passport) {
        if (mListener != null) {
            mListener.startReportActivity(context, netease_passport);
        }
    }

    public void startGuardWebActivity(Activity context, String proomid) {
        if (mListener != null) {
            mListener.startGuardWebActivity(context, proomid);
        }
    }

    public void startRedPacketWebActivity(Activity context) {
        if (mListener != null) {
            mListener.startRedPacketWebActivity(context);
        }
    }

    public void startMintPage(Activity context, String url) {
        if (mListener != null) {
            mListener.startMintPage(context, url);
        }
    }

    /**
     * 未设置宿主回调时返回空串
     */
    public String getWebHost() {
        if (mListener != null) {
            return mListener.getWebHost();
        }
        return "";
    }

    /**
     * The host implements this; getWebHost is its only method that returns a value, and that value
     * reaches callers directly.
     */
    public interface OnListener {
        void startHtmlActivity(Activity context, String url);

        void startReportActivity(Activity context, String netease_passport);

        void startGuardWebActivity(Activity context, String proomid);

        void startRedPacketWebActivity(Activity context);

        void startMintPage(Activity context, String url);

        String getWebHost();
    }
}
