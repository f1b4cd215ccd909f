/*
 * A red-dot view whose visibility follows the SDK's total unread count. It listens for
 * recent-contact changes only while attached to a window and recomputes on attach, on each change,
 * and when the ban flag changes. The ban flag wins over any unread count.
 */
package com.netease.mint.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 私信红点：有未读私信时显示；禁止显示（如横屏）时一直隐藏
 */
public class MessageIndicatorView extends View {

    private boolean banShow;

    public MessageIndicatorView(Context context) {
        super(context);
    }

    public MessageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBanShow(boolean banShow) {
        this.banShow = banShow;
        // Applies the flag at once instead of waiting for the next contact change.
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        // Recomputes here because unread counts may have changed while the view was detached and
        // not listening.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the same observer so the SDK stops calling into a detached view.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDetachedFromWindow();
    }

    private void update() {
        boolean unread = NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0;
        // For example, banShow false with 3 unread gives VISIBLE; banShow true or 0 unread gives
        // GONE, which frees the layout space.
        setVisibility(!banShow && unread ? VISIBLE : GONE);
    }

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            update();
        }
    };
}
