/*
 * Hosts a one-to-one private chat as a full-screen activity on top of P2PMessageActivity, with a
 * back button and a title showing the peer's name. The title first shows the system-message
 * nickname, if one exists. An asynchronous user-info request then fills in the user's own nick
 * only when there is no system nickname. The fetched user is also handed to the embedded
 * MintMessageFragment. When the activity is relaunched for a different peer, onNewIntent swaps
 * sessionId, resets the title, re-requests user info and reloads the fragment in place.
 */
package com.netease.nim.uikit.mint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.mint.IMRequestUtils;
import com.netease.nim.uikit.mint.bean.UserInfoResponse;
import com.netease.nim.uikit.mint.fragment.MintMessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 私信界面
 */
public class ChatActivity extends P2PMessageActivity {

    private ImageView mIvBack;
    private TextView mTvUsername;
    private SimpleUser mSimpleUser;
    //系统消息要显示的昵称
    private String mSysNick;

    /**
     * The peer's user id travels under the "account" extra. CLEAR_TOP plus SINGLE_TOP reuse a
     * running ChatActivity through onNewIntent instead of stacking a second copy.
     */
    public static void start(Context context,String userId) {
        Intent intent = new Intent();
        intent.putExtra("account", userId);
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_im_activity_chat;
    }

    @Override
    protected TFragment createFragment() {
        // The activity's own extras become the fragment arguments, so "account" reaches
        // MintMessageFragment unchanged and only "type" is added. This relies on the intent
        // carrying extras, as start() guarantees.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        MintMessageFragment fragment = new MintMessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.mint_im_message_fragment_container);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // With an empty session id, the title is left unset and no request is made.
        if (!TextUtils.isEmpty(sessionId)) {
            mSysNick = CommonRecentViewHolder.getSysMsgNick(sessionId);
            if (!TextUtils.isEmpty(mSysNick)) {
                mTvUsername.setText(mSysNick);
            }

            requestUserinfo(sessionId);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the stored intent makes later getIntent() calls see the new peer rather
            // than the first one.
            setIntent(intent);
            String newSessionId = getIntent().getStringExtra("account");
            // Relaunching for the same peer changes nothing, so the chat is not reloaded
            // needlessly.
            if (!TextUtils.equals(sessionId,newSessionId)) {
                sessionId = newSessionId;
                mSysNick = CommonRecentViewHolder.getSysMsgNick(sessionId);
                // Unlike initData, this sets the text even when mSysNick is empty, which clears
                // the previous peer's name until user info arrives.
                mTvUsername.setText(mSysNick);
                requestUserinfo(sessionId);
                if (fragment instanceof MintMessageFragment) {
                    ((MintMessageFragment) fragment).reload(sessionId);
                }
            }
        }
    }

    @Override
    protected void findViews() {
        mIvBack = (ImageView) findViewById(R.id.mint_iv_back);
        mTvUsername = (TextView) findViewById(R.id.mint_im_tv_username);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * userId is captured per request. The reply is applied only while it still equals sessionId,
     * so a late reply for a peer left through onNewIntent is dropped.
     */
    private void requestUserinfo(final String userId){
        IMRequestUtils.getUserInfoById(userId,new IJsonObjectParse<UserInfoResponse>(){

            @Override
            public void parseObject(UserInfoResponse response) {
                if (null != response && response.isSuccess() && response.getUser() != null
                        && TextUtils.equals(userId, sessionId)){
                    mSimpleUser = response.getUser();
                    if (fragment instanceof MintMessageFragment) {
                        ((MintMessageFragment) fragment).setSimpleUser(mSimpleUser);
                    }
                    // 没有系统消息昵称时才使用用户信息里的昵称
                    if (mTvUsername != null && TextUtils.isEmpty(mSysNick)) {
                        mTvUsername.setText(mSimpleUser.getNick());
                    }

                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
