/*
 * Detects the soft keyboard on a dialog by watching the height of the dialog's content view.
 * Construction checks that the window resizes for input and attaches a global layout listener. The
 * first layout records a base height. A later smaller height is reported through onKeyboardShown
 * with the difference, and a return to the base height through onKeyboardClosed. The dialog,
 * content view and listener are held weakly, and destroy detaches the layout listener.
 */
package com.netease.mint.mvp.shortvideo;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardWatcher {
    /**
     * onGlobalLayout reads this reference without a null check on the reference itself, so
     * setListener has to be called before the content view first shrinks.
     */
    private WeakReference<OnKeyboardToggleListener> onKeyboardToggleListenerRef;
    private WeakReference<Dialog> activityRef;
    private WeakReference<View> rootViewRef;
    private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;

    /**
     * Throws IllegalArgumentException unless the dialog's window already uses adjust-resize, since
     * the watcher depends on the window resizing when the keyboard opens.
     */
    public KeyboardWatcher(Dialog activity) {
        this.activityRef = new WeakReference<>(activity);
        initialize();
    }

    public void setListener(OnKeyboardToggleListener onKeyboardToggleListener) {
        this.onKeyboardToggleListenerRef = new WeakReference<>(onKeyboardToggleListener);
    }


    /**
     * Removes the layout listener through the method name each API level offers; if the content
     * view was already collected, there is nothing to detach.
     */
    public void destroy() {
        if (rootViewRef.get() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
            } else {
                rootViewRef.get().getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
            }
        }
    }

    private void initialize() {
        if (!hasAdjustResizeInputMode()) {
            throw new IllegalArgumentException(String.format(
                    "Activity %s should have windowSoftInputMode=\"adjustResize\"" +
                            "to make KeyboardWatcher working. You can set it in AndroidManifest.xml",
                    activityRef.get().getClass().getSimpleName()));
        }
        viewTreeObserverListener = new GlobalLayoutListener();

        rootViewRef = new WeakReference<>(activityRef.get().findViewById(android.R.id.content));
        rootViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
    }

    private boolean hasAdjustResizeInputMode() {
        boolean hasAdjustResize = false;
        if (activityRef != null && activityRef.get() != null && activityRef.get().getWindow() != null) {
            Window window = activityRef.get().getWindow();
            // Tests that the adjust field of softInputMode is adjust-resize. The check is false when the
            // dialog or its window is gone.
            hasAdjustResize = ((window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return hasAdjustResize;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Zero means not yet measured: the first layout callback stores the height and returns
         * without reporting anything.
         */
        int baseHeight;

        boolean keyboardShown;

        /**
         * Starts true and is only ever set true, so in practice keyboardShown alone decides
         * whether a change is reported.
         */
        boolean layoutReady = true;

        @Override
        public void onGlobalLayout() {
            if (baseHeight == 0) {
                baseHeight = rootViewRef.get().getHeight();
                return;
            }

            // For example, a base of 1800 and a current height of 1100 reports a keyboard height
            // of 700; keyboardShown stops repeated reports while the view stays shrunk.
            if (baseHeight > rootViewRef.get().getHeight()) {
                if (onKeyboardToggleListenerRef.get() != null && (!layoutReady || !keyboardShown)) {
                    keyboardShown = true;
                    onKeyboardToggleListenerRef.get().onKeyboardShown(baseHeight - rootViewRef.get().getHeight());
                }
            } else {
                if (!layoutReady || keyboardShown) {
                    keyboardShown = false;
                    // Posting defers the close callback until after the current layout pass; the
                    // listener is looked up again because it may be gone by then.
                    rootViewRef.get().post(new Runnable() {

                        @Override
                        public void run() {
                            if (onKeyboardToggleListenerRef.get() != null) {
                                onKeyboardToggleListenerRef.get().onKeyboardClosed();
                            }
                        }
                    });
                }
            }
            layoutReady = true;
        }
    }

    public interface OnKeyboardToggleListener {
        public void onKeyboardShown(int keyboardHeight);
        public void onKeyboardClosed();
    }
}
