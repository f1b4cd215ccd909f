/*
 * An ImageView that shows a message sender's avatar. It looks up the sender's profile through the
 * UIKit user info provider, then hands the avatar URL, or null, to the icon loader from
 * MintIMSDK's config at a fixed 120 × 120 px thumb size.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.mint.im.MintIMSDK;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 头像
 */
public class HeadImageView extends ImageView {

    /**
     * 头像缩略图边长（px）
     */
    public static final int DEFAULT_AVATAR_THUMB_SIZE = 120;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示消息发送者的头像（来自用户资料提供者，没有时显示默认头像）
     */
    public void loadCustomAvatar(IMMessage message) {
        String url = null;
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        // A null profile, a null avatar and an empty avatar all leave url as null, and the loader
        // receives it unchanged.
        if (userInfo != null && userInfo.getAvatar() != null && userInfo.getAvatar().length() > 0) {
            url = userInfo.getAvatar();
        }
        MintIMSDK.getInstance().getConfig().loadUserIcon(url, DEFAULT_AVATAR_THUMB_SIZE, DEFAULT_AVATAR_THUMB_SIZE, this);
    }
}
