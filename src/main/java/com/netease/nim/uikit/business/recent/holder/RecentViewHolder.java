/*
 * Binds one recent-contact row. The first convert looks up the row's views and caches them in
 * fields. Each bind then fills the divider, avatar, name, summary from the subclass's getDigest,
 * optional subtitle, time and unread badge. Name and avatar come from NimUIKit's user-info
 * provider. Image loading is offered first to the RecentContactsCallback held by the
 * RecentContactAdapter.
 */
package com.netease.nim.uikit.business.recent.holder;

import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.adapter.RecentContactAdapter;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 最近联系人的一行：头像、名字、摘要、时间、未读数
 */
public abstract class RecentViewHolder extends RecyclerViewHolder<RecentContact> {

    /**
     * Cached on the first convert; a null avatarImageView marks a holder whose views have not yet
     * been looked up.
     */
    protected HeadImageView avatarImageView;
    protected TextView tvNickname;
    protected TextView tvMessage;
    protected TextView tvDatetime;
    protected TextView tvUnread;
    protected TextView tvOnlineState;
    protected View bottomLine;

    protected RecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * 会话摘要
     */
    protected abstract String getDigest(RecentContact recent);

    @Override
    public void convert(BaseViewHolder holder, RecentContact data, int position) {
        if (avatarImageView == null) {
            View view = holder.getConvertView();
            avatarImageView = (HeadImageView) view.findViewById(R.id.img_head);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvDatetime = (TextView) view.findViewById(R.id.tv_date_time);
            tvUnread = (TextView) view.findViewById(R.id.unread_number_tip);
            tvOnlineState = (TextView) view.findViewById(R.id.tv_online_state);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
        // The divider is hidden only on the row at the adapter's last data index.
        bottomLine.setVisibility(position == adapter.getData().size() - 1 ? View.GONE : View.VISIBLE);
        loadAvatar(data);
        loadName(data);
        MoonUtil.identifyFaceExpression(tvMessage.getContext(), tvMessage, getDigest(data), ImageSpan.ALIGN_BOTTOM);
        String subtitle = getSubtitle(data);
        // A null or empty subtitle hides the view. The base getSubtitle returns null, so the view
        // stays hidden unless a subclass overrides it.
        tvOnlineState.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        tvOnlineState.setText(subtitle);
        // A time of 0 or less leaves the date blank.
        tvDatetime.setText(data.getTime() > 0 ? timeText(data.getTime()) : "");
        int unread = data.getUnreadCount();
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The badge caps at "99+": 150 shows "99+" and 7 shows "7". A count of 0 hides the badge,
        // though its text is still set.
        tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /**
     * 名字下方的副标题（如在线状态），null 不显示
     */
    protected String getSubtitle(RecentContact recent) {
        return null;
    }

    protected void loadAvatar(RecentContact recent) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
        String url = userInfo == null ? null : userInfo.getAvatar();
        RecentContactsCallback callback = getCallback();
        // A null URL, when there is no user info, is still passed to the callback. Without a
        // callback, or when it returns false, the default drawable is set.
        if (callback == null || !callback.loadImage(url, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE,
                HeadImageView.DEFAULT_AVATAR_THUMB_SIZE, avatarImageView)) {
            avatarImageView.setImageResource(R.drawable.nim_avatar_default);
        }
    }

    protected void loadName(RecentContact recent) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
        // Falls back to the contact id when there is no user info or its name is empty.
        setName(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : recent.getContactId());
    }

    protected void setName(String name) {
        tvNickname.setText(name);
    }

    protected RecentContactsCallback getCallback() {
        // Casts the holder's adapter, so this holder works only inside a RecentContactAdapter.
        return ((RecentContactAdapter) adapter).getCallback();
    }

    /**
     * 今天的显示时分，今年的显示月日，更早的显示年月日
     */
    private static String timeText(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared first, so a matching day-of-year in another year still falls into
        // the full-date branch. Same year but a different day gives month-day; the same day gives
        // hour:minute. The default time zone and locale are used.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
