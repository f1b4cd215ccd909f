/*
 * A fixed header row built from one layout. Its views are public fields so the owning list can
 * fill in the avatar and name and attach the chat click.
 */
package com.netease.mint.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * 直播间消息列表顶部的“和主播聊天”条：主播头像、昵称、聊天按钮
 */
public class AnchorRecentContactView extends FrameLayout {

    public View rootView;
    public ImageView mImgHead;
    public TextView mTvNickname;
    public TextView mTvChat;

    public AnchorRecentContactView(Context context) {
        super(context);
        // With attachToRoot true, inflate adds the layout's children to this FrameLayout and
        // returns this view, so rootView is this.
        rootView = LayoutInflater.from(context).inflate(R.layout.mint_im_anchor_recent_contact, this, true);
        mImgHead = (ImageView) rootView.findViewById(R.id.mint_im_anchor_head);
        mTvNickname = (TextView) rootView.findViewById(R.id.mint_im_anchor_nickname);
        mTvChat = (TextView) rootView.findViewById(R.id.mint_im_anchor_chat);
    }
}
