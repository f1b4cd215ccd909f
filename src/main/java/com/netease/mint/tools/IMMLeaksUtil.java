/*
 * Uses reflection to clear InputMethodManager fields that still point at a view of the given
 * activity; call it while that activity is being destroyed.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 修复 InputMethodManager 持有已销毁 Activity 的 view 导致的内存泄漏
 */
public class IMMLeaksUtil {

    /**
     * Each name is looked up on its own, so a field that cannot be read skips only itself and the
     * loop goes on.
     */
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    /**
     * 在 Activity 销毁时调用：清掉 InputMethodManager 中仍指向该 Activity 的 view
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object fieldValue = field.get(imm);
                // Views that belong to another context are left untouched, so the currently
                // focused window keeps its references.
                if (fieldValue instanceof View && ((View) fieldValue).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // 字段不存在或不可访问时跳过
            }
        }
    }
}
