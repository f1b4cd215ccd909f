/*
 * Shows a two-panel header with the latest system message and the latest fans message, and opens
 * the matching list activity when a panel is tapped. updateMessageInfo sends each MessageInfo
 * record by type to a panel updater. The updater decodes the record's JSON content with Gson and
 * fills in the time, the summary text and the red unread dot. The two dots stand for the stored
 * "unread_msg" flag, which is cleared with an UnreadEvent(0) post on the default EventBus.
 * ignoreUnread clears it outright, while a panel tap clears it only when the other panel's dot is
 * already gone.
 */
package com.netease.mint.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.mint.R;
import com.netease.mint.data.user.MessageInfo;
import com.netease.mint.data.user.SysMessage;
import com.netease.mint.mvp.userpage.usermsg.FansMessageActivity;
import com.netease.mint.mvp.userpage.usermsg.SystemMsgActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.UnreadEvent;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.tools.SharedPreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageHeaderLayout extends LinearLayout implements View.OnClickListener{

    public TextView tvMsgTitle;

    public ImageView cvFansMessage;
    public TextView tvFansTitle;
    public TextView tvContentFansMessage;
    public TextView tvTimeFansMessage;
    public ImageView ivFansUnreadIcon;
    public RelativeLayout fansPanelMessage;

    public ImageView cvSystemMessage;
    public TextView tvContentSystemMessage;
    public TextView tvTimeSystemMessage;
    public RelativeLayout systemPanelMessage;
    public ImageView ivSystemUnreadIcon;

    /**
     * Separator between the two panels, hidden by updateMessageInfo when exactly one record is
     * given.
     */
    public View dividerMessage;

    public MessageHeaderLayout(Context context) {
        super(context);
        init();

    }

    public MessageHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the header layout into this view and caches its children; every constructor calls
     * it, so the fields are assigned before any update or click.
     */
    private void init() {
        inflate(getContext(), R.layout.mint_activity_message_header, this);

        cvSystemMessage = (ImageView) findViewById(R.id.cv_system_message); //系统消息头像
        ivSystemUnreadIcon = (ImageView) findViewById(R.id.iv_system_unread_icon); //新系统消息小红点
        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title); //系统消息标题
        tvContentSystemMessage = (TextView) findViewById(R.id.tv_content_system_message);//系统消息的摘要（content的title，为空时显示detail）
        tvTimeSystemMessage = (TextView) findViewById(R.id.tv_time_system_message);//系统消息发送的时间
        systemPanelMessage = (RelativeLayout) findViewById(R.id.system_panel_message);
        dividerMessage = findViewById(R.id.divider_message);
        cvFansMessage = (ImageView) findViewById(R.id.cv_fans_message);//粉丝头像
        ivFansUnreadIcon = (ImageView) findViewById(R.id.iv_fans_unread_icon);//最新一条粉丝消息红点
        tvFansTitle = (TextView) findViewById(R.id.tv_fans_title);//粉丝消息标题
        tvContentFansMessage = (TextView) findViewById(R.id.tv_content_fans_message);//粉丝消息内容
        tvTimeFansMessage = (TextView) findViewById(R.id.tv_time_fans_message);//粉丝消息发送时间
        fansPanelMessage = (RelativeLayout) findViewById(R.id.fans_panel_message);
        fansPanelMessage.setOnClickListener(this);
        systemPanelMessage.setOnClickListener(this);
    }

    /**
     * Each record overwrites its panel, so with several records of one type the last one in list
     * order is what shows. Panels are only ever made visible in this class and never hidden, so a
     * panel with no record keeps the visibility the layout gives it.
     */
    public void updateMessageInfo(ArrayList<MessageInfo> records) {

        // The divider depends only on the count: one record hides it, while zero or two records
        // leave it visible, and zero records change nothing else.
        if (records.size() == 1) { //只有一条时，隐藏分割线
            dividerMessage.setVisibility(GONE);
        } else {
            dividerMessage.setVisibility(VISIBLE);
        }


        for (MessageInfo info : records) {
            // Type 100 marks a system message; every other type value is treated as a fans
            // message.
            if (info.getMessageType() == 100) {
                updateSystemMsg(info);
            } else {
                updateFansMsg(info);
            }

        }
    }

    /**
     * 忽略未读消息 隐藏角标 清除SharedPreferenceUtils中的记录 并发送UnreadEvent
     */
    public void ignoreUnread() {
        // Hides both dots without conditions, unlike onClick, which clears the stored flag only
        // when the other dot is already gone.
        ivSystemUnreadIcon.setVisibility(View.GONE);
        ivFansUnreadIcon.setVisibility(GONE);
        SharedPreferenceUtils.getInstance().putBoolean("unread_msg", false);
        EventBus.getDefault().post(new UnreadEvent(0));
        HaboTracker.onEvent("\u67e5\u770b\u6d88\u606f", "\u7528\u6237\u884c\u4e3a", "\u5ffd\u7565\u672a\u8bfb\u6d88\u606f");
    }

    /**
     * The content JSON is parsed as a SysMessage, and TextUtils.isEmpty treats a null title the
     * same as an empty one, so either falls back to the detail.
     */
    private void updateSystemMsg(MessageInfo info) {
        systemPanelMessage.setVisibility(VISIBLE);
        systemPanelMessage.setOnClickListener(this);
        tvTimeSystemMessage.setText(DateUtil.getMDHMFormatTime(info.getSentTime()));
        // The dot follows the record's unread state, so a later update can show again a dot that a
        // tap had hidden.
        ivSystemUnreadIcon.setVisibility(info.isUnread() ? VISIBLE : GONE);
        JsonElement element = info.getContent();
        final SysMessage sysMsg = new Gson().fromJson(element, SysMessage.class);
        if (TextUtils.isEmpty(sysMsg.getTitle())) {  //title为空时显示detail
            tvContentSystemMessage.setText(sysMsg.getDetail());
        } else { //否则显示title
            tvContentSystemMessage.setText(sysMsg.getTitle());
        }
    }

    /**
     * The content JSON is parsed as a User, and the nick is formatted into the watch_you string
     * resource through the application context rather than this view's context.
     */
    private void updateFansMsg(MessageInfo info) {
        fansPanelMessage.setVisibility(VISIBLE);
        fansPanelMessage.setOnClickListener(this);
        tvTimeFansMessage.setText(DateUtil.getMDHMFormatTime(info.getSentTime()));
        ivFansUnreadIcon.setVisibility(info.isUnread() ? VISIBLE : GONE);
        JsonElement element = info.getContent();
        final User simpleUser = new Gson().fromJson(element, User.class);
        tvContentFansMessage.setText(PlatformConfig.getAppContext().getString(R.string.watch_you, simpleUser.getNick()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_panel_message:
                HaboTracker.onEvent("\u67e5\u770b\u6d88\u606f", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u7cfb\u7edf\u6d88\u606f");
                // The flag and badge event are cleared only when the fans dot is already gone,
                // because the system dot is hidden next. For example, with both dots visible a
                // system tap leaves the flag set, and a later fans tap clears it.
                if (ivFansUnreadIcon.getVisibility() == View.GONE) {
                    SharedPreferenceUtils.getInstance().putBoolean("unread_msg", false);
                    EventBus.getDefault().post(new UnreadEvent(0));
                }
                ivSystemUnreadIcon.setVisibility(View.GONE);
                Intent systemIntent = new Intent(getContext(), SystemMsgActivity.class);
                getContext().startActivity(systemIntent);
                break;
            case R.id.fans_panel_message:
                HaboTracker.onEvent("\u67e5\u770b\u6d88\u606f", "\u7528\u6237\u884c\u4e3a", "\u67e5\u770b\u65b0\u7684\u7c89\u4e1d\u6d88\u606f");
                // Mirror of the system case: the flag clears only if the system dot is already
                // hidden.
                if (ivSystemUnreadIcon.getVisibility() == View.GONE) {
                    SharedPreferenceUtils.getInstance().putBoolean("unread_msg", false);
                    EventBus.getDefault().post(new UnreadEvent(0));
                }
                ivFansUnreadIcon.setVisibility(View.GONE);
                Intent fansIntent = new Intent(getContext(), FansMessageActivity.class);
                getContext().startActivity(fansIntent);
                break;
        }
    }
}
