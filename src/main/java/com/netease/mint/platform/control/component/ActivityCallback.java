/*
 * Declares what the live-room host must supply to the split-out room components, such as the host
 * context and activity, fragment manager, room and anchor state, and several views.
 * ActivityComponent reads the context, fragment manager and host activity from it to build its
 * pager and check orientation. AnchorNoviceTaskComponent reads the anchor flag, context and
 * fragment manager to decide visibility and open the task page.
 */
package com.netease.mint.platform.control.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.player.MintVideoView;

/**
 * 与ActivityComponent交互的数据接口
 */
public interface ActivityCallback {

    CustomDraweeView getBgImageView();

    User getAnchorInfo();

    /**
     * Used both to build the activity pager adapter and to show the novice-task web dialog.
     */
    FragmentManager getFragmentManager();

    FragmentActivity getBaseFragmentActivity();

    int getRoomId();

    /**
     * When false, AnchorNoviceTaskComponent keeps its task view hidden whatever data arrives.
     */
    boolean isAnchor();

    boolean isVisibleToUser();

    boolean validLogin();

    boolean validUserInfo();

    LiveRoomInfo getLiveRoomInfo();

    void updateFollowButton(boolean isFollow, FollowAnchorData followAnchorData);

    void releaseKeyBoard();

    View getTvRoomId();

    void atUserForChatRoom(User user);

    boolean isLandScape();

    GiftAdvanceComponent getGiftAdvanceComponent();

    MintVideoView getVideoView();

    boolean isTransductive();

    boolean isAnchorShot();

    /**
     * Callers test this for null before checking whether the host Activity is finishing.
     */
    Context getContext();
}
