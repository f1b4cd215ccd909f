/*
 * Opens a user info card dialog for a user in a live room and handles the actions taken in it.
 * Each call builds a new UserDialogFragment, fills it with the user data already at hand, and
 * shows it only while the activity is alive. It then fetches the full card from the server and
 * loads it if the dialog's activity is still running. As the dialog callback, this component sends
 * @-mentions to the chat room, management updates to the public chat processor, and anchor follow
 * changes to the follow button. WrapCallback lets a caller receive the same actions after this
 * component has handled them.
 */
package com.netease.mint.platform.control.component;

import android.support.v4.app.FragmentActivity;

import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomComponentI;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.platform.view.UserDialogFragment.Callback;

public class UserCardComponent implements UserDialogFragment.Callback{
    LiveRoomComponentI liveRoomComponent;

    public UserCardComponent(LiveRoomComponentI roomComponent){
        liveRoomComponent = roomComponent;
    }

    /**
     * Closes the keyboard first and passes fromType through to the dialog. If the activity has
     * finished, it returns before setting the callback or fetching, so no request is made for a
     * dialog that was never shown.
     */
    public void handleUserInfoCard(final long roomId, User user, final int fromType) {
        liveRoomComponent.getActivityCallback().releaseKeyBoard();

        if (user != null) {
            final UserDialogFragment userDialogFragment = new UserDialogFragment();
            userDialogFragment.loadUser(user);
            if (!BaseFragmentActivity.isBaseFragmentFinish(liveRoomComponent.getActivityCallback().getBaseFragmentActivity())) {
                if (!userDialogFragment.isAdded()) {
                    // The timestamp gives each dialog its own tag.
                    userDialogFragment.show(liveRoomComponent.getActivityCallback().getFragmentManager(), "userDialog" + System.currentTimeMillis());
                }
            } else {
                return;
            }
            userDialogFragment.setUserDialogCallback(this);
            userDialogFragment.setFromType(fromType);
            // The fetch comes after show, so the dialog appears at once with the basic data and
            // the full card fills in later.
            NetRequestUtil.getUserInfoCard(roomId, user.getUserId(), new IJsonObjectParse<UserInfoCard>() {


                @Override
                public void parseObject(UserInfoCard userInfoCard) {
                    // getActivity is null once the dialog is detached, so a response that arrives
                    // after the dialog is gone is dropped.
                    FragmentActivity activity = userDialogFragment.getActivity();
                    if (activity != null && activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                        if (baseFragmentActivity.isMintActivityRun()) {
                            userDialogFragment.loadUserInfoCard(userInfoCard, roomId);
                        }
                    }
                }

                // Errors are ignored, and the dialog keeps showing the basic user data.
                @Override
                public void onError(String msg, int errorCode) {

                }

            });
        }
    }

    /**
     * Passes a null callback, so only this component's own handling runs.
     */
    public void handleUserInfoCard(final long roomId, SimpleUser user) {
        handleUserInfoCard(roomId, user, null);
    }

    /**
     * SimpleUser variant. fromType is fixed at FROM_AUDIENCE, and this variant does not release the keyboard.
     * Callbacks go through WrapCallback, and callback may be null.
     */
    public void handleUserInfoCard(final long roomId, SimpleUser user, Callback callback) {

        if (user != null) {
            final UserDialogFragment userDialogFragment = new UserDialogFragment();
            userDialogFragment.loadSimpleUser(user, roomId);
            // Unlike the User variant, this one null-checks the activity before
            // isBaseFragmentFinish.
            if (liveRoomComponent.getActivityCallback().getBaseFragmentActivity() != null && !BaseFragmentActivity.isBaseFragmentFinish(liveRoomComponent.getActivityCallback().getBaseFragmentActivity())) {
                userDialogFragment.show(liveRoomComponent.getActivityCallback().getFragmentManager(), "userDialog" + System.currentTimeMillis());
            } else {
                return;
            }
            userDialogFragment.setFromType(UserDialogFragment.FROM_AUDIENCE);
            userDialogFragment.setUserDialogCallback(new WrapCallback(callback));
            NetRequestUtil.getUserInfoCard(roomId, user.getUserId(), new IJsonObjectParse<UserInfoCard>() {

                @Override
                public void parseObject(UserInfoCard userInfoCard) {
                    FragmentActivity activity = userDialogFragment.getActivity();
                    if (activity != null && activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                        if (baseFragmentActivity.isMintActivityRun()) {
                            userDialogFragment.loadUserInfoCard(userInfoCard, roomId);
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {

                }

            });
        }
    }

    /**
     * Runs this component's own handler first, then forwards to the caller's callback when it is
     * non-null.
     */
    public class WrapCallback implements UserDialogFragment.Callback {
        UserDialogFragment.Callback callback;

        public WrapCallback(UserDialogFragment.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onAt(User user) {
            UserCardComponent.this.onAt(user);
            if (callback != null) {
                callback.onAt(user);
            }
        }

        @Override
        public void onUserManage(MsgManageData manage) {
            UserCardComponent.this.onUserManage(manage);
            if (callback != null) {
                callback.onUserManage(manage);
            }
        }

        @Override
        public void onFollow(FollowCallBackInfo followCallBackInfo) {
            UserCardComponent.this.onFollow(followCallBackInfo);
            if (callback != null) {
                callback.onFollow(followCallBackInfo);
            }
        }
    }

    @Override
    public void onAt(User user) {
        // Ignored unless the user is non-null and validUserInfo returns true.
        if (user != null && liveRoomComponent.getActivityCallback().validUserInfo()) {
            AnchorMediaOperator.atUserMannagerList();
            liveRoomComponent.getActivityCallback().atUserForChatRoom(user);
        }
    }

    @Override
    public void onUserManage(MsgManageData manage) {
        // Forwards the management data unchanged to the public chat processor.
        liveRoomComponent.getPublicChatMsgProcessor().updateManageInfo(manage);
    }

    @Override
    public void onFollow(FollowCallBackInfo followCallBackInfo) {
        // Only a follow change for the room's anchor, matched with equals on getUserId, updates
        // the follow button; changes for other users are ignored here.
        if (followCallBackInfo.getUserId().equals(liveRoomComponent.getActivityCallback().getAnchorInfo().getUserId())) {
            liveRoomComponent.getActivityCallback().updateFollowButton(followCallBackInfo.isHasFollowed(), followCallBackInfo.getFollowAnchorData());
        }
    }
}
