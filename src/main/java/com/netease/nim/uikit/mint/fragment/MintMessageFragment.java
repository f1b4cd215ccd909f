/*
 * Embeds ChatContentPanel as the body of ChatActivity's private chat. onCreateView inflates the
 * layout and finds the panel. onActivityCreated then reads the "account" and "type" arguments and
 * fills the panel for that session. The peer's SimpleUser may arrive before or after the panel is
 * filled: setSimpleUser stores it, and parseIntent applies any stored user. reload refills the
 * panel for a new peer and keeps the original session type. Lifecycle calls and activity results
 * are forwarded to the panel.
 */
package com.netease.nim.uikit.mint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.mint.view.ChatContentPanel;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 私聊主界面
 */
public class MintMessageFragment extends TFragment {
    private View rootView;
    protected String mSessionId;
    protected SessionTypeEnum mSessionType;
    protected ChatContentPanel mChatContentPanel;
    //私聊用户信息
    protected SimpleUser mSimpleUser;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so mChatContentPanel is already found when
        // parseIntent fills it.
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mint_im_message_fragment, container, false);
        mChatContentPanel = (ChatContentPanel) rootView.findViewById(R.id.mint_chat_content_panel);
        return rootView;
    }

    private void parseIntent() {
        // Keys match those written by ChatActivity.createFragment.
        mSessionId = getArguments().getString("account");
        mSessionType = (SessionTypeEnum) getArguments().getSerializable("type");

        mChatContentPanel.fillData(getActivity(), mSessionId, mSessionType,null,false,0);
        // Applies a user that setSimpleUser stored earlier.
        if (mSimpleUser != null) {
            mChatContentPanel.setSimpleUser(mSimpleUser);
        }
        // Here, closing from the adapter finishes the whole host activity rather than dismissing a
        // dialog.
        mChatContentPanel.getMessageListPanel().getAdapter().setCallBack(new ChatFragmentInLive.CallBack(){

            @Override
            public void onClose() {
                getActivity().finish();
            }

            @Override
            public FragmentActivity getContext() {
                return getActivity();
            }
        });
    }

    /**
     * 实现onNewIntent时方法调用
     */
    public void reload(String sessionId) {
        // Neither the user info nor the panel's previous user is reset here. The new peer's user
        // is applied when setSimpleUser is called again.
        mSessionId = sessionId;
        mChatContentPanel.fillData(getActivity(), sessionId, mSessionType,null,false,0);
    }

    public void setSimpleUser(SimpleUser simpleUser) {
        this.mSimpleUser = simpleUser;
        // The user info may arrive before the view exists. The user is then stored in the field
        // and applied once the panel is filled.
        if (mChatContentPanel != null) {
            mChatContentPanel.setSimpleUser(mSimpleUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mChatContentPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mChatContentPanel.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChatContentPanel.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the panel started are handed back to it.
        mChatContentPanel.onActivityResult(requestCode, resultCode, data);
    }
}
