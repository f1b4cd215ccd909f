/*
 * Detects the soft keyboard opening and closing over a dialog by watching the height of its
 * content view on every global layout. The constructor requires the window to use adjust-resize,
 * throwing IllegalArgumentException otherwise, and registers the layout listener at once.
 * setListener should be called before the height first changes, since the shrink branch reads the
 * listener reference. The dialog, view and listener are held only weakly, and destroy unregisters
 * the layout listener.
 */
package com.netease.mint.shortvideo.player.comment;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardWatcher {

    private WeakReference<Dialog> activityRef;
    private WeakReference<View> rootViewRef;
    private WeakReference<OnKeyboardToggleListener> onKeyboardToggleListenerRef;
    private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;

    public KeyboardWatcher(Dialog activity) {
        this.activityRef = new WeakReference<Dialog>(activity);
        initialize();
    }

    public void setListener(OnKeyboardToggleListener onKeyboardToggleListener) {
        onKeyboardToggleListenerRef = new WeakReference<OnKeyboardToggleListener>(onKeyboardToggleListener);
    }

    /**
     * Undoes the registration made in initialize; the pre-Jelly Bean branch uses the older method
     * name for the same removal.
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
        // Without adjust-resize the content view does not shrink when the keyboard opens, so there
        // would be no height change to detect.
        if (!hasAdjustResizeInputMode()) {
            throw new IllegalArgumentException(String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"" + "to make KeyboardWatcher working. You can set it in AndroidManifest.xml", activityRef.get().getClass().getSimpleName()));
        }
        viewTreeObserverListener = new GlobalLayoutListener();
        rootViewRef = new WeakReference<View>(activityRef.get().findViewById(android.R.id.content));
        rootViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
    }

    private boolean hasAdjustResizeInputMode() {
        boolean result = false;
        if (activityRef != null && activityRef.get() != null && activityRef.get().getWindow() != null) {
            Window window = activityRef.get().getWindow();
            // softInputMode packs several fields, so only its adjust field is compared with resize.
            result = (window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
        return result;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        boolean keyboardShown;
        boolean ready = true;
        /**
         * Baseline height taken from the first layout with a non-zero height; it is never updated
         * afterwards.
         */
        int lastHeight;

        @Override
        public void onGlobalLayout() {

            if (lastHeight == 0) {
                lastHeight = rootViewRef.get().getHeight();
            } else {
                // Baseline 1800 and a current height of 1000 report a keyboard of 800 pixels.
                if (lastHeight > rootViewRef.get().getHeight()) {

                    // keyboardShown limits callbacks to changes of state, so repeated layouts with
                    // the keyboard open report it only once.
                    if (onKeyboardToggleListenerRef.get() != null && (!ready || !keyboardShown)) {
                        keyboardShown = true;
                        onKeyboardToggleListenerRef.get().onKeyboardShown(lastHeight - rootViewRef.get().getHeight());
                    }
                } else {

                    if (!ready || keyboardShown) {
                        keyboardShown = false;
                        // Posted so the listener runs after the current layout pass rather than
                        // inside it; EditTextDialog hides its window in this callback.
                        rootViewRef.get().post(new Runnable() {
                            public void run() {
                                if (onKeyboardToggleListenerRef.get() != null) {
                                    onKeyboardToggleListenerRef.get().onKeyboardClosed();
                                }
                            }
                        });
                    }
                }
                ready = true;
            }
        }
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }
}
