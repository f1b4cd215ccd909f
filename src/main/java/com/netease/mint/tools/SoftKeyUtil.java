/*
 * Tracks and controls the soft keyboard. IsSoftKeyHide infers whether the keyboard is visible from
 * how much of the root view the visible window frame leaves uncovered, and reports changes through
 * SoftKeyHideShowListener. The other methods show or hide the keyboard and test whether a touch
 * falls outside a view.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class SoftKeyUtil {

    /**
     * 软键盘显示、隐藏回调
     */
    public interface SoftKeyHideShowListener {
        /**
         * Receives the covered height in pixels, from the bottom of the visible frame to the
         * bottom of the root view.
         */
        void softKeyShow(int softKeyHeight);

        void softKeyHide();
    }

    /**
     * 监听根布局可见区域的变化：被遮住的高度超过根布局的 1/4 视为键盘弹出，状态变化时回调
     */
    public static void IsSoftKeyHide(final View rootView, final SoftKeyHideShowListener listener) {
        if (rootView == null || listener == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // State is kept per registration, so each listener hears only about transitions, never
            // twice in a row for the same state.
            private boolean isShow = false;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int rootHeight = rootView.getRootView().getHeight();
                int keyHeight = rootHeight - r.bottom;
                // Example: a root height of 1920 and a visible bottom of 1100 give 820, which is
                // above 480, so show is reported with 820; a gap of 480 or less counts as hidden.
                if (keyHeight > rootHeight / 4) {
                    if (!isShow) {
                        isShow = true;
                        listener.softKeyShow(keyHeight);
                    }
                } else if (isShow) {
                    isShow = false;
                    listener.softKeyHide();
                }
            }
        });
    }

    public static void hideSoftKey(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view attached to the same window can close the
            // keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKey(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 触摸点是否落在 view 之外（view 为空时视为之外）
     */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view == null) {
            return true;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // Strict comparisons treat points on the edges as outside. For example, for a 300x80 view
        // at (100, 200), x must be strictly between 100 and 400 and y strictly between 200 and
        // 280.
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
}
