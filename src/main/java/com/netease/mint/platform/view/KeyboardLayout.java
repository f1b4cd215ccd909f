/*
 * Detects the soft keyboard by watching global layout passes while the view is attached. Each pass
 * measures how far the window's visible frame ends above the bottom of the root view and treats
 * that gap as the keyboard height. Small gaps are zeroed, and the listener is called only when the
 * height changes.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出/收起的布局：窗口可见区域的底边比屏幕高出的部分就是键盘高度，高度变化时回调
 * onKeyboardStateChanged。mWindow 由使用方设置，用它的 DecorView 计算可见区域。
 */
public class KeyboardLayout extends FrameLayout {
    /**
     * When set, its decor view is measured instead of this view's root view. Each layout pass
     * reads this field again, so it may be assigned at any time.
     */
    public Window mWindow;

    private KeyboardLayoutListener mListener;
    /**
     * The last reported height, where 0 means hidden. Each new value is compared with it, so
     * repeated layouts don't repeat callbacks.
     */
    private int mKeyboardHeight = 0;
    /**
     * Reused on every layout pass instead of allocating a new Rect.
     */
    private final Rect mRect = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = mWindow != null ? mWindow.getDecorView() : getRootView();
            root.getWindowVisibleDisplayFrame(mRect);
            int screenHeight = root.getHeight();
            // For example, a root 2000 px high whose visible frame ends at 1200 gives 800. That is
            // at least 2000/5 = 400, so it is kept as the keyboard height, while a 120 px bar
            // gives 0.
            int height = screenHeight - mRect.bottom;
            // Anything under a fifth of the screen is a navigation bar, not a keyboard.
            if (height < screenHeight / 5) {
                height = 0;
            }
            if (height != mKeyboardHeight) {
                mKeyboardHeight = height;
                if (mListener != null) {
                    mListener.onKeyboardStateChanged(height > 0, height);
                }
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on attach and removed on detach, so layout passes are
        // observed only while the view is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
