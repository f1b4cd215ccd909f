package com.netease.mint.component.biz.delegate;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Description: 在业务层对接bugTags的配置
 */
public interface IBugTagsAdapter {

    /**
     * bugTags恢复状态
     */
    void onResume(Activity activity);

    /**
     * bugTags暂停状态
     */
    void onPause(Activity activity);

    /**
     * bugTags事件拦截
     */
    void dispatchTouchEvent(Activity activity, MotionEvent motionEvent);

}
