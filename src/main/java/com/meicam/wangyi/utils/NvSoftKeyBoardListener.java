/*
 * setListener is the only way to create an instance: it takes the dialog's decor view, whose tree
 * observer gets a global-layout listener that is never removed. The first layout records the
 * visible height as a baseline; later layouts compare against it, and the baseline moves only when
 * a change exceeds 200 px, so smaller resizes fire nothing.
 */
package com.meicam.wangyi.utils;

import android.support.v4.app.DialogFragment;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of a dialog's window and reports when the soft keyboard shows or
 * hides (the visible part shrinks or grows by more than 200 px).
 */
public class NvSoftKeyBoardListener {
    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private NvSoftKeyBoardListener(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // 0 means no baseline yet, so the first layout only records the height.
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: baseline 1800, visible 1000 gives keyBoardShow(800) and a new baseline
                // of 1000; going back to 1800 gives keyBoardHide(800).
                if (mRootViewVisibleHeight - visibleHeight > 200) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - mRootViewVisibleHeight > 200) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(DialogFragment dialogFragment, OnSoftKeyBoardChangeListener listener) {
        // Returns without registering if the dialog or its window is not there yet, so call it
        // once the dialog exists.
        if (dialogFragment.getDialog() == null || dialogFragment.getDialog().getWindow() == null) {
            return;
        }
        // The instance is not stored; it stays reachable through the listener it registered on the
        // view tree.
        NvSoftKeyBoardListener keyBoardListener = new NvSoftKeyBoardListener(dialogFragment.getDialog().getWindow().getDecorView());
        keyBoardListener.mListener = listener;
    }
}
