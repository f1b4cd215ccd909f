/*
 * Runs the red-packet features of a live room. The red-packet button opens a send dialog after
 * login and phone-binding checks. The component registers itself as the socket processor's packet
 * listener. Packet-send and packet-result events are written to the public chat and open a
 * RushRedPacketDialogFragment whose style comes from the event kind and the packet type. Only the
 * latest rush dialog and luck dialog are held in fields. The share hooks and dismiss methods act
 * on those fields, so they reach only the most recently shown dialog.
 */
package com.netease.mint.platform.control.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomComponentI;
import com.netease.mint.platform.mvp.hqgame.HQMintMessageFilter;
import com.netease.mint.platform.mvp.redpackage.RushRedPacketDialogFragment;
import com.netease.mint.platform.mvp.redpackage.SendRedPacketDialog;
import com.netease.mint.platform.mvp.redpackage.ViewRedpacketLuckDialog;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.business.PacketGetListData;
import com.netease.mint.platform.nim.socketdata.business.PacketResultData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.socketbusiness.socketinterface.PacketInterface;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class RushRedPacketComponent implements PacketInterface {


    LiveRoomComponentI liveRoomComponent;
    protected SendRedPacketDialog sendRedPacketDialog;
    protected RushRedPacketDialogFragment rushRedPacketDialog;
    protected ViewRedpacketLuckDialog redPacketLuckDialog;

    public RushRedPacketComponent(LiveRoomComponentI activityUtil) {
        this.liveRoomComponent = activityUtil;
    }

    private ImageView imRedPacket;

    public void initView(View activityView) {
        imRedPacket = (ImageView) activityView.findViewById(R.id.ic_redpacket);

        // Socket packet events reach this component only after this call, so initView must run
        // before any red-packet messages arrive.
        liveRoomComponent.getSocketMessageProcessor().setPacketSend(this);

        imRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveRoomComponent.getActivityCallback().validLogin()) {
                    boolean validBindPhone = MintSDKUserInfoManager.getInstance().validBindPhone();
                    if(!validBindPhone){
                        ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_need_bind_phone_tips));
                        MintSDKLoginHelper.goToBindPhoneNum(liveRoomComponent.getActivityCallback().getBaseFragmentActivity(), null);
                        return;
                    }else {
                        // A room id of 0 means no room is known yet, so the tap does nothing.
                        if(liveRoomComponent.getActivityCallback().getRoomId() == 0){
                            return;
                        }
                        // A new send dialog is built on each tap and kept in the field, which
                        // isRedDialogShowing and the dismiss helpers read.
                        sendRedPacketDialog = new SendRedPacketDialog(liveRoomComponent.getActivityCallback().getRoomId());
                        sendRedPacketDialog.setCallback(new SendRedPacketDialog.ISendRedPacketCallback() {
                            @Override
                            public void onSendRpSuccess(String message, RedPacketBean rpInfo) {
                                if (liveRoomComponent.getPublicChatMsgProcessor() != null) {
                                    if (!TextUtils.isEmpty(message)) {
                                        liveRoomComponent.getPublicChatMsgProcessor().updateAnnounceMsgInfo(message);
                                    }
                                }

                                // After a send succeeds, the sender sees the packet at style 0
                                // with a no-op callback. This fragment is not stored in
                                // rushRedPacketDialog, so dismissRushRedPacketDialog and the share
                                // hooks do not reach it.
                                RushRedPacketDialogFragment fragment = new RushRedPacketDialogFragment(0, rpInfo, new BaseCallBack() {
                                    @Override
                                    public void callBack(Object o) {
                                    }
                                }, liveRoomComponent.getActivityCallback().isLandScape());
                                fragment.show(liveRoomComponent.getActivityCallback().getFragmentManager(), "RushRedPacketDialogFragment");
                            }

                            @Override
                            public void onSendRpFail(String message) {
                            }
                        });
                        // The timestamp makes each fragment tag unique, so dialogs from repeated
                        // taps do not share a tag.
                        sendRedPacketDialog.show(liveRoomComponent.getActivityCallback().getFragmentManager(), "SendRedPacketDialog" + System.currentTimeMillis());
                    }
                }

            }
        });
    }

    public boolean isRedDialogShowing() {
        return sendRedPacketDialog != null && sendRedPacketDialog.isShowing();
    }
    public void hideSendRedPacketDialogSoftKey(){
        if(sendRedPacketDialog != null){
            sendRedPacketDialog.hideSoftKey();
        }
    }

    /**
     * Shows a packet dialog only when the viewer is not the anchor, or the gift-animation
     * preference (default true) is on, and the room is visible to the user. Otherwise the event is
     * dropped without any dialog. The keyboard is released in every case.
     */
    public void showRedPacket(int style, final Object redpacketBean) {
        liveRoomComponent.getActivityCallback().releaseKeyBoard();
        boolean isPlayGiftAnimation = SharedPreferenceUtils.getInstance().getBoolean("KEY_GIFT_ANIMATION", true);
        if (!liveRoomComponent.getActivityCallback().isAnchor() || isPlayGiftAnimation) {
            if(liveRoomComponent.getActivityCallback().isVisibleToUser()){
                if (rushRedPacketDialog != null) {
                    int lastStyle = rushRedPacketDialog.getStyle();
                    // Only a previous dialog in one of these styles is dismissed. One at style 1,
                    // 4 or 7 stays open under the new one, although the field then points to the
                    // new dialog.
                    if (lastStyle == 2
                            || lastStyle == 5
                            || lastStyle == 8
                            || lastStyle == 3
                            || lastStyle == 6) {
                        rushRedPacketDialog.dismiss();
                    }
                }

                if(sendRedPacketDialog != null){
                    sendRedPacketDialog.hideSoftKey();
                }

                // The callback value decides the action. A grab result updates the announcement
                // and reopens at style 3 when its result flag is false. A User opens that user's
                // info card. A luck dialog replaces the stored one, and the earlier one is
                // dismissed first.
                rushRedPacketDialog = new RushRedPacketDialogFragment(style, redpacketBean, new BaseCallBack() {
                    @Override
                    public void callBack(Object o) {
                        if(o instanceof RushRedPacketResultBean) {
                            RushRedPacketResultBean resultBean = (RushRedPacketResultBean)o;
                            String announceMsg = resultBean.data_bean_msg;
                            boolean isFollow = resultBean.isResult();
                            liveRoomComponent.getPublicChatMsgProcessor().updateAnnounceMsgInfo(announceMsg);
                            //主播未关注
                            if(!isFollow){
                                // Reopens at style 3 with the packet this dialog was showing.
                                showRedPacket(3, redpacketBean);
                            }
                        }else if(o instanceof User){
                            User user = (User) o;
                            liveRoomComponent.getUserCardComponent().handleUserInfoCard(liveRoomComponent.getActivityCallback().getRoomId(), user);
                        }else if(o instanceof ViewRedpacketLuckDialog){
                            if (redPacketLuckDialog != null) {
                                redPacketLuckDialog.dismiss();
                            }
                            redPacketLuckDialog = (ViewRedpacketLuckDialog)o;
                        }
                    }
                }, liveRoomComponent.getActivityCallback().isLandScape());
                rushRedPacketDialog.show(liveRoomComponent.getActivityCallback().getFragmentManager(), "RushRedPacketDialogFragment");
            }
        }
    }

    /**
     * Each message uuid is processed once. A message is handled only when the filter's addMessages
     * returns false for its uuid, so a repeated uuid is ignored. Example: packet type 1 updates
     * the chat and opens style 4.
     */
    @Override
    public void packetSend(PacketSendData data) {
        //更新数据
        if (data != null && !HQMintMessageFilter.getInstance().addMessages(data.getUuid())) {
            liveRoomComponent.getPublicChatMsgProcessor().updateRedPacketMsgInfo(data, CustomAttachmentType.packet_send);

            //展示红包数据
            if (data.getPacket() != null) {
                // Packet types 0, 1 and 2 map to styles 1, 4 and 7. Any other type is written to
                // the chat but opens no dialog.
                int type = data.getPacket().getType();
                if(type == 0){
                    showRedPacket(1, data);
                }else if(type == 1){
                    showRedPacket(4, data);
                }else if(type == 2){
                    showRedPacket(7, data);
                }
            }
        }

    }

    @Override
    public void packetResult(PacketResultData data) {
        //更新领取结果到公屏
        liveRoomComponent.getPublicChatMsgProcessor().updateAnnounceMsgInfo(data.getMsg());
        // Result type 1 is a successful grab and result type 0 a failed one (style 3). Any other
        // result type only updates the announcement.
        if (data.getResultType() == 1) {
            //领取成功
            if(data.ifFollow()){
                // Reached only when ifFollow is true, so the follow button is always updated to
                // followed here, together with the event data.
                liveRoomComponent.getActivityCallback().updateFollowButton(data.ifFollow(), data.getFollowEventData());
                UserPageManager.focus(liveRoomComponent.getActivityCallback().getAnchorInfo());
            }
            //展示领取红包数据
            if(data.getPacket() != null && data.getPacket().getType() == 0){
                // Packet types 0, 1 and 2 of a successful grab map to styles 2, 5 and 8. Because
                // the dialog shown is stored in the field, those styles are dismissed by the next
                // showRedPacket.
                showRedPacket(2, data);
            }else if(data.getPacket() != null && data.getPacket().getType() == 1){
                showRedPacket(5, data);
            }else if(data.getPacket() != null && data.getPacket().getType() == 2){
                showRedPacket(8, data);
            }


        } else if (data.getResultType() == 0) {
            //领取失败，展示领取失败
            showRedPacket(3, data);
        }
    }

    @Override
    public void packetGetList(PacketGetListData data) {
        // Grab lists go to the public chat only and never open a dialog.
        liveRoomComponent.getPublicChatMsgProcessor().updateRedPacketMsgInfo(data, CustomAttachmentType.packet_get_list);

    }

    public void dismissSendRedPacketDialog() {
        if (sendRedPacketDialog != null && sendRedPacketDialog.isShowing()) {
            sendRedPacketDialog.dismiss();
        }
    }

    public void dismissRushRedPacketDialog() {
        if (rushRedPacketDialog != null) {
            rushRedPacketDialog.dismiss();
        }
    }

    public void dismissRedPacketLuckDialog() {
        // Reads the luck dialog held by the current rush dialog, not the redPacketLuckDialog field
        // set through the callback.
        if (rushRedPacketDialog != null && rushRedPacketDialog.getViewRedpacketLuckDialog() != null) {
            rushRedPacketDialog.getViewRedpacketLuckDialog().dismiss();
        }
    }

    /**
     * 主播分享成功后
     *
     */
    public boolean handShareSuccess(){
        // Acts only when the current rush dialog is waiting on a share. It sends that dialog's
        // grab request, closes it, and returns true so the caller knows the share result was used.
        if(rushRedPacketDialog != null && rushRedPacketDialog.isShare()){
            rushRedPacketDialog.rushRedPacketNetWork();
            rushRedPacketDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 分享失败后
     */
    public boolean handShareFail(){
        // Marks the share as failed but keeps the dialog open. The return value says whether a
        // waiting dialog was found.
        if(rushRedPacketDialog != null && rushRedPacketDialog.isShare()){
            rushRedPacketDialog.setShareFail(true);
            return true;
        }
        return false;
    }

    public void release() {
        // Only the field reference is cleared. The luck dialog is not dismissed here, and the send
        // and rush dialog fields are left as they are.
        if (redPacketLuckDialog != null) {
            redPacketLuckDialog = null;
        }
    }
}
