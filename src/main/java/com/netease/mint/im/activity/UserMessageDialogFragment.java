/*
 * Shows the recent-contacts list as a dialog and can pin one given user, usually the live anchor,
 * as a header row above it. The title bar button clears every unread count and reports an
 * "IGNOREMSG" event when anything was cleared. The static show methods create the dialog and
 * assign mSimpleUser before calling show. getHeaderView, getAnchorId and getRoomId all read that
 * field, so it must be set first. When it stays null, each of them falls back to the base class or
 * returns null.
 */
package com.netease.mint.im.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.im.view.AnchorRecentContactView;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.UserRoomFeature;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.platform.view.TitleBarView;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.mint.fragment.ChatFragmentInLive;

import java.util.HashMap;
import java.util.Map;

public class UserMessageDialogFragment extends RecentListDialogFragment {

    /**
     * The user to pin as the header row. The show methods assign it directly, and when it is null
     * the base class defaults are used.
     */
    private SimpleUser mSimpleUser;
    public TitleBarView mTitleBar;

    @Override
    public int  getContentLayoutId() {
        return R.layout.mint_im_recent_contacts;
    }

    @Override
    public void handleView(View view) {
        mTitleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        View child = mTitleBar.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // The first child of the title bar is resized to a height of 47dp, converted to pixels for
        // this screen.
        layoutParams.height = ScreenUtil.dip2px(47.0F);

        child.setLayoutParams(layoutParams);
        //清除所有未读消息
        mTitleBar.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int unreadCount = MintIMSDK.clearAllUnreadCount();
                // clearAllUnreadCount reports how many messages were cleared. If it returns 0, the
                // click does nothing further and no event is sent.
                if (unreadCount > 0) {
                    Map<String, Object> attrs = new HashMap<String, Object>();
                    // Concatenating with "" turns the user number into a string before the
                    // emptiness check.
                    String userNum = "" + MintIMSDK.getInstance().getConfig().getUserNum();
                    if (!TextUtils.isEmpty(userNum)) {
                        attrs.put("userid", userNum);
                    }
                    attrs.put("fromwhere", "0");
                    MintIMSDK.getInstance().
                            getConfig().onEvent("IGNOREMSG", attrs);//忽略消息
                }
            }
        });

        super.handleView(view);
    }

    /**
     * 方法描述：用于显示主播置顶窗口
     */
    @Override
    public View getHeaderView() {
        View headerView = null;

        // If the pinned user is the logged-in user, headerView stays null, so no header is shown
        // at all, not even the base one. It only falls back to the base header when no user was
        // passed in.
        if (mSimpleUser != null){
            SimpleUser userInfo = MintIMSDK.getInstance().getConfig().getUserInfo();
            if (userInfo == null || !userInfo.getUserId().equals(mSimpleUser.getUserId())) {
                AnchorRecentContactView anchorRecentContactView = new AnchorRecentContactView(getContext());
                headerView = anchorRecentContactView;
                //跳转到主播聊天页面
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a chat with the pinned user in the hosting activity's fragment
                        // manager. Closing that chat also dismisses this dialog, and 53 is passed
                        // through unchanged.
                        ChatFragmentInLive.
                                showChatFragmentInLive(mSimpleUser.getUserId(),
                                        getActivity().getSupportFragmentManager(),new ChatFragmentInLive.CallBack(){

                                            @Override
                                            public void onClose() {
                                                UserMessageDialogFragment.this.dismiss();
                                            }

                                            @Override
                                            public FragmentActivity getContext() {
                                                return getActivity();
                                            }
                                        }, 53);
                    }
                };
                anchorRecentContactView.mTvChat.setOnClickListener(clickListener);
                anchorRecentContactView.rootView.setOnClickListener(clickListener);
                anchorRecentContactView.mTvNickname.setText(mSimpleUser.getNick());
                // The avatar is requested at 96 by 96 and loaded into the header's image view.
                MintIMSDK.getInstance().
                        getConfig().loadImage(mSimpleUser.getAvatar(), 96, 96, anchorRecentContactView.mImgHead);
            }
        }else {
            headerView = super.getHeaderView();
        }
        return headerView;
    }


    /**
     * 方法描述：获取主播Id
     */
    @Override
    public String getAnchorId() {
        // When a pinned user exists, that user's id replaces the base class anchor id.
        return mSimpleUser == null ? super.getAnchorId() : mSimpleUser.getUserId();
    }

    /**
     * 方法描述：获取房间Id
     */
    @Override
    public String getRoomId() {
        // The result is null when there is no pinned user, no room feature, or a room id of 0. The
        // base class is not consulted. For example, room id 1234 becomes "1234".
        String roomId = null;
        if (mSimpleUser != null) {
            UserRoomFeature userRoomFeature = mSimpleUser.getUserRoomFeature();
            if (userRoomFeature != null) {
                if (userRoomFeature.getRoomId() != 0) {
                    roomId = "" + userRoomFeature.getRoomId();
                }
            }

        }
        return roomId;
    }

    public static void showUserMessageDialog(FragmentManager fragmentManager, SimpleUser simpleUser) {
        // Same as the overload below, with no dismiss listener attached.
        showUserMessageDialog(fragmentManager, simpleUser, null);
    }

    /**
     * 方法描述：从外部传递不同参数,调用【消息列表】全量列表
     * @param fragmentManager
     * @param simpleUser
     * @param dismissListener
     */
    public static void showUserMessageDialog(FragmentManager fragmentManager, SimpleUser simpleUser, BaseDialogFragment.OnDismissListener dismissListener) {

        UserMessageDialogFragment userMessageDialog = new UserMessageDialogFragment();
        // The user is assigned before show so the header, anchor and room lookups see it when the
        // dialog builds its views.
        userMessageDialog.mSimpleUser = simpleUser;
        if (dismissListener != null)
            userMessageDialog.setOnDismissListener(dismissListener);
        userMessageDialog.show(fragmentManager, UserMessageDialogFragment.class.getName());
    }
}
