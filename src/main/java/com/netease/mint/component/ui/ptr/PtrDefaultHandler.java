/*
 * Static check that lets a pull start only when the content exists and cannot scroll any further
 * upward.
 */
package com.netease.mint.component.ui.ptr;

import android.view.View;

/**
 * 默认的下拉判断
 */
public class PtrDefaultHandler {

    /**
     * 内容已在顶部（不能再向上滚）时可以下拉
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
