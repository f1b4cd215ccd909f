/*
 * Message tab that hosts the IM recent-contacts list as a child fragment and adapts it to this
 * app: item clicks open a private chat, digests and images go through this app's helpers, and chat
 * entries and cleared messages are tracked as events. initListener wires the search row and the
 * title bar's clear-unread button, then adds the list fragment; loginUpdate swaps in a newly built
 * list fragment after a login update.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mint.R;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.mvp.search.SearchUserActivity;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.fragment.UpdateFragment;
import com.netease.mint.platform.view.TitleBarView;
import com.netease.mint.view.blurry.Blurry;
import com.netease.nim.uikit.business.recent.RecentContactsComponent;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.mint.activity.ChatActivity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class HomeMessageFragment extends UpdateFragment {
    private static final String TAG = "HomeMessageFragment";
    private TitleBarView mTitleBar;
    private RecentContactsFragment contentFragment;
    private RelativeLayout mRlSearch;
    private Blurry.Composer mComposer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_message;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        mTitleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        mRlSearch.setOnClickListener(this);
        mTitleBar.setBackVisibility(false);
        mTitleBar.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears unread counts for all conversations; the IGNOREMSG event, tagged
                // fromwhere 1, is logged only when at least one count was cleared.
                int clearedCount = MintIMSDK.clearAllUnreadCount();

                if(clearedCount >0){
                    Map<String,Object> attributes = new HashMap<>();
                    String uid = ""+MintIMSDK.getInstance().getConfig().getUserNum();
                    if(!TextUtils.isEmpty(uid)){
                        attributes.put("userid",uid);
                    }
                    attributes.put("fromwhere","1");
                    MintIMSDK.getInstance().getConfig().onEvent("IGNOREMSG",attributes);
                }
            }
        });
        contentFragment = buildActivityMessageF(getContext());
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the change may be lost if the fragment is later restored.
        getChildFragmentManager().beginTransaction().add(R.id.fl_content, contentFragment, "contentFragment").commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reached through the setOnClickListener(this) call in initListener; super.onClick runs
        // first for the base class's own views.
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchUserActivity.class));
                Logger.i(TAG, "onClick: rl_search");
                break;
        }
    }

    /**
     * 通过实现{@link RecentContactsComponent.MintRecentContactsCallback} 来定制用户点击消息列表中某条消息的事件
     */
    @NonNull
    private RecentContactsFragment buildActivityMessageF(final Context context) {
        RecentContactsFragment contentFragment = new RecentContactsFragment();
        contentFragment.setCallback(new RecentContactsComponent.MintRecentContactsCallback() {

            @Override
            public void onItemClick(RecentContact recent) {
                // Only private sessions react; clicks on team or other sessions do nothing, and
                // the click is tracked before the chat opens.
                if(recent.getSessionType() == SessionTypeEnum.P2P) { //只处理私人聊天事件
                    doTrackEvent(recent.getContactId());
                    ChatActivity.start(context, recent.getContactId());
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Tip messages pass no contact, only the attachment, unlike getDigestOfAttachment
                // below.
                return buildDigestText(context, null, recent.getAttachment());
            }

            @Override
            public boolean loadImage(String url, int w, int h, ImageView imageView) {
                // Loading is handed to the IM config, and the method always reports true.
                MintIMSDK.getInstance().getConfig().loadImage(url, w, h, imageView);
                return true;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return buildDigestText(context, recentContact, attachment);
            }

        });

        return contentFragment;
    }

    /**
     * Tracks entering a chat from this list with fromwhere 1, the contact's id as userid and an
     * empty roomid.
     */
    private void doTrackEvent(String uid){
        Map<String,Object> attributes = new HashMap<>();
        attributes.put("fromwhere","1");
        attributes.put("userid",uid);
        attributes.put("roomid","");
        MintIMSDK.getInstance().getConfig().onEvent("ENTERCHAT",attributes);
    }


    @Override
    public void loginUpdate(AccessTokenBean atb) {
        super.loginUpdate(atb);
        if(contentFragment!=null){
            // The old fragment is removed and the new one added in one transaction under the same
            // tag, so the container never holds both; nothing happens if no fragment was added
            // yet. The new callback captures the current context.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction().remove(contentFragment);
            contentFragment = buildActivityMessageF(getContext());
            ft.add(R.id.fl_content, contentFragment, "contentFragment");
            ft.commitAllowingStateLoss();
        }
    }
}
