/*
 * Fills one recent-contact row with its digest text, subtitle, avatar and name. The digest is the
 * text content for text messages. For tip messages and attachments it comes from the adapter
 * callback, falling back to the UI kit's default digest. Avatars load only for P2P sessions, from
 * the user embedded in an IMChatData attachment, which the user-info provider's avatar can
 * replace. Names come first from two fixed contact ids mapped to localized labels, then from that
 * embedded user's nick, else from the base class. The static helpers getSessionUser and
 * getSysMsgNick serve these steps and are public.
 */
package com.netease.nim.uikit.business.recent.holder;

import android.text.TextUtils;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.nim.socketdata.data.IMChatData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 最近联系人列表项
 */
public class CommonRecentViewHolder extends RecentViewHolder {

    //系统消息id
    public static final String VAULE_SYSTEM_MSG = "-5518007979579677924";
    //互动消息id
    public static final String VALUE_INTERACTION_MSG = "-6541688074194380094";


    CommonRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDigest(RecentContact recent){
        return getMessageDigest(recent);
    }

    @Override
    protected String getSubtitle(RecentContact recent) {
        // Online state replaces the base subtitle only for P2P sessions and only while online
        // state is enabled.
        if (recent.getSessionType() == SessionTypeEnum.P2P && NimUIKitImpl.enableOnlineState()) {
            return NimUIKitImpl.getOnlineStateContentProvider().getSimpleDisplay(recent.getContactId());
        } else {
            return super.getSubtitle(recent);
        }
    }

    String getMessageDigest(RecentContact recent) {
        // This placeholder survives only for messages that are neither text nor tip and carry no
        // attachment.
        String content = "[未知]";
        if (recent.getMsgType() == MsgTypeEnum.text) {
            content = recent.getContent();
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            // Reset to null so that a missing callback or a null callback answer falls through to
            // the default digest rather than the placeholder.
            content = null;
            if (getCallback() != null) {
                content = getCallback().getDigestOfTipMsg(recent);
            }

            if (null == content) {
                content = NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
            }
        } else {
            // 非文本类型，显示最后一条消息的提醒
            if (recent.getAttachment() != null) {
                // Same reset as for tips: the callback is tried first, then the default digest.
                content = null;
                if (getCallback() != null) {
                    content = getCallback().getDigestOfAttachment(recent, recent.getAttachment());
                }

                if (null == content) {
                    content = NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
                }
            }
        }

        return content;
    }

    @Override
    protected void loadAvatar(RecentContact recent) {
        // Non-P2P sessions, and P2P sessions whose attachment user has no avatar, leave the avatar
        // view untouched.
        String icon = null;
        //如果是单聊
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            SimpleUser user = getSessionUser(recent);
            if (user != null) {
                icon = user.getAvatar();
            }
            if (icon != null) {
                UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                // The provider avatar replaces the embedded one only when it is non-empty, and
                // only once an embedded avatar exists.
                if (null != userInfo && !TextUtils.isEmpty(userInfo.getAvatar())) {
                    if (!userInfo.getAvatar().equals(icon)) {
                        icon = userInfo.getAvatar();
                    }
                }

                // The avatar is requested at the default thumbnail size in both dimensions.
                MintIMSDK.getInstance().getConfig().loadUserIcon(icon, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE, avatarImageView);
            }
        }
    }

    /**
     * Returns the side of the chat whose user id equals the contact id, checking the sender before
     * the recipient. It returns null for a null or non-IMChatData attachment, and when neither
     * side matches.
     */
    public static SimpleUser getSessionUser(RecentContact recentContact) {
        MsgAttachment attachment = recentContact.getAttachment();
        if (attachment instanceof IMChatData) {
            IMChatData singleChatData = (IMChatData) attachment;
            SimpleUser fromUser = singleChatData.getFromUser();
            SimpleUser toUser = singleChatData.getToUser();
            if (fromUser != null && fromUser.getUserId() != null && fromUser.getUserId().equals(recentContact.getContactId())) {
                return fromUser;
            }
            if (toUser != null && toUser.getUserId() != null && toUser.getUserId().equals(recentContact.getContactId())) {
                return toUser;
            }
        }
        return null;
    }

    @Override
    protected void loadName(RecentContact recent) {
        //如果是系统消息或者互动消息,不需要加载名字
        String sysNick = getSysMsgNick(recent.getContactId());
        // If the contact id is not one of the two fixed ids, the nick of the matching chat user
        // from the attachment is tried next.
        if (sysNick == null) {
            MsgAttachment attachment = recent.getAttachment();
            if (attachment != null) {
                SimpleUser user = getSessionUser(recent);
                if (user != null) {
                    sysNick = user.getNick();
                }
            }
        }
        // Base name loading runs only when neither a fixed label nor an attachment nick was found.
        if (sysNick == null) {
            super.loadName(recent);
        } else {
            setName(sysNick);
        }
    }

    /**
     * Maps the two fixed contact ids to localized strings from the UI kit context's resources. Any
     * other id, including null or empty, gives null.
     */
    public static String getSysMsgNick(String userId) {
        String nick = null;
        if (!TextUtils.isEmpty(userId)) {
            if (userId.equals(VAULE_SYSTEM_MSG)) {
                nick = NimUIKitImpl.getContext().getResources().getString(R.string.mint_im_system_msg);
            } else if (userId.equals(VALUE_INTERACTION_MSG)) {
                nick = NimUIKitImpl.getContext().getResources().getString(R.string.mint_im_interaction_msg);
            }
        }
        return nick;
    }


}
