/*
 * Extends PopupWindow so that each show dims the host Activity's window and subscribes the popup
 * to the default EventBus. Each dismissal undoes both. While it is shown, it listens for MsgEvent
 * results of a preview share that match its request code. It shows the message and records success
 * or failure, and it dismisses itself on success. Every constructor calls init, which installs a
 * dismiss listener so that unregistering happens for any listener callers add later.
 */
package com.netease.mint.platform.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.tools.ToastUtil;

import de.greenrobot.event.EventBus;

public class SharePopupWindow extends PopupWindow {

    /**
     * An event is handled only when this equals ShareUtil.sRequestCode. It starts at zero, so
     * callers set it to tie the popup to one share request.
     */
    public int sRequestCode;
    /**
     * Tracks the EventBus subscription so register subscribes once and unregister acts only while
     * subscribed.
     */
    volatile boolean registered = false;
    public SharePopupWindow() {
        super();
        init();
    }

    public SharePopupWindow(int width, int height) {
        super(width, height);
        init();
    }

    public SharePopupWindow(Context context) {
        super(context);
        init();
    }

    public SharePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SharePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SharePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public SharePopupWindow(View contentView) {
        super(contentView);
        init();
    }

    public SharePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        init();
    }

    public SharePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        init();
    }

    /**
     * This dismiss listener is what unregisters and restores the dim. A listener set later is
     * wrapped so that both still happen.
     */
    private void init() {
        // This call goes through the override below, so on dismissal unregister runs twice. The
        // second call does nothing because registered is already false.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                unregister();
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        // A null listener is passed through unwrapped, so after such a call dismissal no longer
        // triggers unregister.
        if (onDismissListener == null) {
            super.setOnDismissListener(onDismissListener);
        } else {
            OnDismissListener wrappedListener = new OnDismissListener() {
                @Override
                public void onDismiss() {
                    unregister();
                    if (onDismissListener != null) onDismissListener.onDismiss();
                }
            };
            super.setOnDismissListener(wrappedListener);
        }
    }

    private void register() {
        // Precondition: a content view must be set, and its context must be an Activity, or the
        // cast fails.
        Context context = getContentView().getContext();
        Window window = ((Activity) context).getWindow();
        //设置背景透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The host window's alpha drops to 0.4 on every show, even when the EventBus subscription
        // already exists.
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        // 添加注册eventbus
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    private void unregister() {
        // The dim is restored only while a subscription is active, so an unregister call without a
        // matching register leaves the window as it is.
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
            Context context = getContentView().getContext();
            Window window = ((Activity) context).getWindow();
            //设置背景透明度
            WindowManager.LayoutParams lp = window.getAttributes();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = 1f;
            window.setAttributes(lp);
        }
    }

    /**
     * Called by EventBus on the main thread for each posted MsgEvent. Only PREVIEW_SHARE events
     * are acted on.
     */
    public void onEventMainThread(final MsgEvent msgEvent) {
        if (null == msgEvent) return;
        if (sRequestCode != ShareUtil.sRequestCode) {
            return;
        }
        switch (msgEvent.getActionType()) {
            case PREVIEW_SHARE:
                ToastUtil.showToast(msgEvent.getMsg());
                // Success is decided by comparing the message text with the localized success
                // string. Any other message counts as a failure and leaves the popup open.
                if (PlatformConfig.getAppContext().getString(R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg())) {
                    //分享成功埋点统计
                    HaboTracker.onEvent("分享", "分享结果", "成功");
                    this.dismiss();
                } else {
                    //分享失败埋点统计
                    HaboTracker.onEvent("分享", "分享结果", "失败");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Every show variant registers right after the superclass shows the popup.
        register();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        register();

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        register();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        register();
    }
}
