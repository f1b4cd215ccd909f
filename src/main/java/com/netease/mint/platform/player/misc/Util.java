/*
 * Static helpers for Android views and the network. dip2px turns dp into pixels using the screen
 * density. isNetAvailable reports whether the active network is both available and connected.
 * setTopDp and setLeftPx set a top or left margin on layout params. They act only when the params
 * are Frame, Relative or Linear layout params, and leave any other kind, or null, unchanged.
 */
package com.netease.mint.platform.player.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Util {

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, dp
     * 3 at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dip2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    public static boolean isNetAvailable(Context context) {
        boolean mNetworkInfo = false;
        // A null context, or one with no application context, returns false without asking the
        // system.
        if (context != null && context.getApplicationContext() != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();

            // Returns true only when there is an active network and it reports both available and
            // connected.
            if (info != null && info.isAvailable() && info.isConnected()) {
                mNetworkInfo = true;
            }
        }
        return mNetworkInfo;
    }

    /**
     * Here top is in dp and is converted with dip2px. With a null context nothing changes.
     */
    public static void setTopDp(ViewGroup.LayoutParams layPara, int top, Context context){
        if (context != null){
            if(layPara instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) layPara;
                layoutParams.topMargin = dip2px(context, top);
            }else if(layPara instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) layPara;
                layoutParams.topMargin = dip2px(context, top);
            }else if(layPara instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) layPara;
                layoutParams.topMargin= dip2px(context, top);
            }
        }
    }

    /**
     * Here left is already in pixels and is stored with no density conversion. No context is
     * needed.
     */
    public static void setLeftPx(ViewGroup.LayoutParams layPara, int left){
        if(layPara instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) layPara;
            layoutParams.leftMargin = left;
        }else if(layPara instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) layPara;
            layoutParams.leftMargin = left;
        }else if(layPara instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) layPara;
            layoutParams.leftMargin = left;
        }
    }
}
