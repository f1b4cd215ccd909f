/*
 * Runs the chat, follow and analytics side of a live quiz room on top of a base live-room
 * fragment, which supplies the room id, room info, anchor, views and keyboard flag used here.
 * Lifecycle callbacks pair each ENTERLIVESTATE analytics event with an EXITLIVESTATE event through
 * a shared timestamp id. They also switch the HQCacheManager "in live room" flag on in onStart and
 * off in onStop. The chat input methods swap the input bar for the open-chat button and shift the
 * chat list and revive label to match. Sending a message and following the anchor both check login
 * first, then call the network layer and update the views from its callbacks.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.hqgame.bean.HQChatMsgResponse;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.HashMap;

public class HQLiveRoomFragment extends HQBaseLiveRoomFragment {
    /**
     * Timestamp set by the latest enter event; the exit event sends the same value so both events
     * share one uniqueid.
     */
    private long mGalaxyUniqueid;

    public static HQLiveRoomFragment newInstance(Bundle bundle) {
        HQLiveRoomFragment hqLiveRoomFragment = new HQLiveRoomFragment();
        hqLiveRoomFragment.setArguments(bundle);
        return hqLiveRoomFragment;
    }

    /**
     * Stops the first onStart from sending a second enter event, since onCreate already sent one
     * with fromwhere 4.
     */
    private boolean isFirstEnter = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doGalaxyEnterEvent(4);
    }

    /**
     * Builds and sends the enter event; liveid and qliveid are added only when room info and its
     * parts are present. A new uniqueid is made on each call.
     */
    private void doGalaxyEnterEvent(int fromWhere) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        if (liveRoomInfo != null) {
            if (liveRoomInfo.getRoom() != null) {
                eventMap.put("liveid", liveRoomInfo.getRoom().getLiveId());
            }

            if (liveRoomInfo.getHqActivity() != null) {
                eventMap.put("qliveid", liveRoomInfo.getHqActivity().getActivityId());
            }
        }
        eventMap.put("fromwhere", fromWhere);
        mGalaxyUniqueid = System.currentTimeMillis();
        eventMap.put("uniqueid", mGalaxyUniqueid);

        GalaxyEventManager.doEvent("ENTERLIVESTATE", eventMap);
    }

    @Override
    protected void showChatInput() {
        keyboardShown = true;
        sendMsgContainer.setVisibility(View.VISIBLE);
        sendMsgButton.setVisibility(View.GONE);
        ViewUtil.setEditTextGetFocus(messageContentInput);
        updateChatUI();
    }

    @Override
    protected void hideChatInput() {
        keyboardShown = false;
        SoftKeyUtil.hideSoftKey(messageContentInput);
        sendMsgContainer.setVisibility(View.GONE);
        sendMsgButton.setVisibility(View.VISIBLE);
        updateChatUI();
    }

    /**
     * Keyboard shown: chat list bottom margin 68dp and revive label 58dp; hidden: 42dp and 21dp.
     * The right margins stay 100dp and 15dp. It then scrolls to the bottom so the newest message
     * stays visible after the resize.
     */
    private void updateChatUI(){
        RelativeLayout.LayoutParams chatViewLp = (RelativeLayout.LayoutParams)chatView.getLayoutParams();
        RelativeLayout.LayoutParams reviveLp =(RelativeLayout.LayoutParams) reviveNumText.getLayoutParams();
        if (keyboardShown){
            chatViewLp.setMargins(0, 0, UIUtil.dip2px(getActivity(), 100), UIUtil.dip2px(PlatformConfig.getAppContext(), 68));
            reviveLp.setMargins(0,0,UIUtil.dip2px(PlatformConfig.getAppContext(),15),UIUtil.dip2px(PlatformConfig.getAppContext(),58));
        }else{
            chatViewLp.setMargins(0, 0, UIUtil.dip2px(PlatformConfig.getAppContext(), 100), UIUtil.dip2px(PlatformConfig.getAppContext(), 42));
            reviveLp.setMargins(0,0,UIUtil.dip2px(PlatformConfig.getAppContext(),15),UIUtil.dip2px(PlatformConfig.getAppContext(),21));
        }
        chatView.setLayoutParams(chatViewLp);
        reviveNumText.setLayoutParams(reviveLp);
        chatView.scrollToBottom();
    }

    @Override
    protected void sendMessage() {
        String msgContent = messageContentInput.getText().toString();
        // Checks run in order: no room (id 0) returns with no message, blank text shows a toast,
        // and no login opens the login screen.
        if (roomId == 0) {
            return;
        }
        if (StringUtil.isBlank(msgContent)) {
            ToastUtil.showToast("请输入内容!");
            return;
        }
        if (!MintSDKLoginHelper.isLogin()) {
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            return;
        }

        // Disabled so the same text can't be sent twice while the request runs; both callbacks,
        // and onPause, enable it again.
        messageSendButton.setEnabled(false);
        // The "" + roomId concatenation turns the numeric room id into the string the request
        // takes.
        NetRequestUtil.sendHQChatMsg("" + roomId, msgContent, new IJsonObjectParse<HQChatMsgResponse>() {
            @Override
            public void parseObject(HQChatMsgResponse result) {
                messageSendButton.setEnabled(true);
                if (result == null) {
                    ToastUtil.showToast("发送失败, 请稍后重试!");
                } else if (result.getCode() == 3000) {
                    ToastUtil.showToast(result.getMsg() + "");
                    if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                        MintSDKLoginHelper.goToBindPhoneNum(getActivity(), new BaseCallBack() {
                            @Override
                            public void callBack(Object obj) {
                            }
                        });
                    }
                } else if (result.isSuccess() && result.getEventData() != null) {
                    if (chatView != null) {
                        chatView.addChatMsgByMySelf(result.getEventData().getNick(), result.getEventData().getMessage());
                        messageContentInput.setText("");
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast("发送失败");
                messageSendButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void followAnchor() {
        if (!MintSDKLoginHelper.isLogin()) {
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            return;
        }
        if (anchor != null && !TextUtils.isEmpty(anchor.getUserId())) {
            String anchorId = anchor.getUserId();
            // Only follows; when the anchor is already followed the method does nothing, and there
            // is no unfollow path.
            if (!anchorFollowed) {
                NetRequestUtil.focus(anchorId, new IJsonObjectParse<FollowAnchorResponse>() {
                    @Override
                    public void parseObject(FollowAnchorResponse followAnchorResponse) {
                        // The success path hides the follow label, sets anchorFollowed and shows
                        // the success toast. Every other outcome reaches the failure toast,
                        // including success with no label view.
                        if (followAnchorResponse != null && followAnchorResponse.isSuccess()) {
                            if (followedAnchorText != null) {
                                followedAnchorText.setVisibility(View.GONE);
                                anchorFollowed = true;
                                ToastUtil.showToast(R.string.mint_subscribe_success);
                                return;
                            }
                        }
                        ToastUtil.showToast(R.string.mint_subscribe_fail);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(R.string.mint_subscribe_fail);
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HQCacheManager.getInstance().setEnterLiveRoom(true);
        // Example: create, start, stop, start, stop sends enter(4), exit, enter(3), exit.
        if (!isFirstEnter) {
            doGalaxyEnterEvent(3);
        }
        isFirstEnter = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard and enables the send button even if a send is still pending, so
        // it is not left disabled on return.
        if (getContentView() != null) {
            SoftKeyUtil.hideSoftKey(getContentView());
            messageSendButton.setEnabled(true);
        }
    }

    @Override
    public void onStop() {
        // The exit event is sent before super.onStop, using the uniqueid from the latest enter
        // event.
        doGalaxyExitEvent();
        HQCacheManager.getInstance().setEnterLiveRoom(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void doGalaxyExitEvent() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("uniqueid", mGalaxyUniqueid);

        GalaxyEventManager.doEvent("EXITLIVESTATE", eventMap);
    }
}
