/*
 * Must be driven in order: onActivityCreate in the activity's onCreate, then onPostCreate after
 * the content view is set. Otherwise the layout is still null or there is no content to move into
 * it.
 */
package com.netease.mint.shortvideo.player.view.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

/**
 * 把 Activity 的内容装进 SwipeBackLayout：onActivityCreate 时建容器，onPostCreate 时接管内容。
 */
public class SwipeBackActivityHelper {

    private Activity mActivity;

    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // A transparent window and no decor background let whatever is behind show through as the
        // content slides away.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * Returns null before onActivityCreate has built the layout.
     */
    public View findViewById(int id) {
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * 让下面的页面在滑出时可见。
     */
    public void convertActivityToTranslucent(Activity activity) {
        // Acts only on API level R and above; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
