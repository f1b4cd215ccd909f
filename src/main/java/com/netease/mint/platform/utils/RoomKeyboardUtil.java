/*
 * Moves a bottom-anchored view above the soft keyboard by watching layout passes on a root view.
 * controlKeyboardLayout registers a new listener and keeps it in globalListerner so that
 * removeKeyBoardProcess can unregister it. Each layout pass measures how much of the root window
 * is hidden below the visible frame. Only when that height changes does it set the target view's
 * bottom margin and report shown or hidden through the optional callback. mOldKeyboardHeight is
 * shared by every listener this instance creates, and reset makes the next pass act even if the
 * height has not changed.
 */
package com.netease.mint.platform.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class RoomKeyboardUtil {
    /**
     * -1 makes the first measured height count as a change.
     */
    private int mOldKeyboardHeight = -1;//上一次软键盘的高
    public GlobalListerner globalListerner;


    public void controlKeyboardLayout(View root, View scrollToView) {
        controlKeyboardLayoutProcess(root, scrollToView,null);
    }
    public void controlKeyboardLayout(View root, View scrollToView,BaseCallBack<Boolean> callBack){
        controlKeyboardLayoutProcess(root,scrollToView,callBack);
    }
    private void controlKeyboardLayoutProcess(View root,View scrollToView,BaseCallBack<Boolean> callBack){
        // Each call replaces the stored listener, so removeKeyBoardProcess unregisters only the
        // one added last.
        globalListerner = new GlobalListerner(root,scrollToView,callBack);
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalListerner);
    }

    /**
     * 移除键盘监听
     */
    public void removeKeyBoardProcess(View root){
        if(root != null){
            root.getViewTreeObserver().removeGlobalOnLayoutListener(globalListerner);
        }
    }

    public void reset(){
        mOldKeyboardHeight = -1;
    }

    private class GlobalListerner implements ViewTreeObserver.OnGlobalLayoutListener {
        private View root;
        private View scrollToView;
        private BaseCallBack<Boolean> callBack;

        public GlobalListerner(View root, View scrollToView, BaseCallBack<Boolean> callBack) {
            this.root = root;
            this.scrollToView = scrollToView;
            this.callBack = callBack;
        }

        @Override
        public void onGlobalLayout() {
            //比较Activity根布局与当前布局的大小
            if (root == null || scrollToView == null)
                return;
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            // The hidden height is the root view's full height minus the bottom of the visible
            // window frame, for example 1920 - 1100 = 820 px when a keyboard covers the lower
            // part.
            int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
            // Repeated passes with the same hidden height are skipped, so the margins and the
            // callback change once per height change.
            if (mOldKeyboardHeight == rootInvisibleHeight) {
                return;
            }
            mOldKeyboardHeight = rootInvisibleHeight;
            int scrollMarginBottom = UIUtil.dip2px(root.getContext(),35f);
            //大小超过80dp时，一般为显示虚拟键盘事件
            if (rootInvisibleHeight > UIUtil.dip2px(root.getContext(),80f)) {
                //获取scrollToView在窗体的坐标,即根布局被遮掩的高度
                int[] location = new int[2];
                scrollToView.getLocationInWindow(location);
                //计算根布局需要滚动的高度，使scrollToView在可见区域的底部
                int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                // scrollToView's layout params must be RelativeLayout.LayoutParams, or this cast
                // throws ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollToView.getLayoutParams();
                //修改scrollToView到底部的距离
                lp.setMargins(0, 0, 0, 0);
                scrollToView.requestLayout();
                if(callBack != null)
                    callBack.callBack(true);


            } else {
                //键盘隐藏
                mOldKeyboardHeight = rootInvisibleHeight;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollToView.getLayoutParams();
                // While the keyboard is hidden the view keeps a 35 dp bottom margin; while it is
                // showing, the margin is zero.
                lp.setMargins(0, 0, 0, scrollMarginBottom);
                scrollToView.requestLayout();

                if (callBack != null)
                    callBack.callBack(false);
            }

        }
    }
}
