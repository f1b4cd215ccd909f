/*
 * A chat-session panel that combines a message list, an input panel and a follow prompt, and sends
 * and receives messages for one target account. fillData must run first: it builds the
 * MessageListPanel and MintInputPanel around a shared Container and registers SDK observers, and
 * until then onResume, onPause, onDestroy and the input-panel calls would hit null fields.
 * Outgoing messages go through sendMessage, which routes by attachment type to a gift HTTP request
 * or a text HTTP request. The replies set the message status, show toasts or dialogs, and log
 * analytics events. The lifecycle methods tell the SDK which session is being viewed.
 */
package com.netease.nim.uikit.mint.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.im.mixpush.ActivityCountIMTipControl;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.data.IMChatData;
import com.netease.mint.platform.nim.socketdata.data.SingleChatData;
import com.netease.mint.platform.nim.socketdata.data.SingleGiftData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.mint.IMRequestUtils;
import com.netease.nim.uikit.mint.bean.SendGiftMsgResponse;
import com.netease.nim.uikit.mint.bean.SendMsgResponse;
import com.netease.nim.uikit.mint.biz.ChatMessageCache;
import com.netease.nim.uikit.mint.biz.GiftBalanceUpdate;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatContentPanel extends LinearLayout implements ModuleProxy {
    protected Activity activity;

    protected SessionTypeEnum sessionType;

    protected String targetAccount;

    protected SimpleUser simpleUser;

    protected MessageListPanel messageListPanel;

    /**
     * Set while a gift request is in flight and cleared in both of its callbacks, so at most one
     * gift request is pending at a time.
     */
    boolean isGiftSending;

    private RecyclerView mRvMessageList;
    private MintInputPanel mMintInputPanel;
    private LinearLayout mLlFocus,mLlRvContainer;
    private View mLlInputPanel;
    private LinearLayout mLlTopContainer;
    /**
     * Set true only in fillData and never reset; it hides the input panel and follow prompt and
     * gives the live-room top area more height.
     */
    private boolean isSystemMsg = false;//系统消息 不显示底部view
    private boolean isInLive;
    private int fromType;//来源页面

    /**
     * Makes sure repeated fillData calls register the observers only once.
     */
    private boolean isHasRegisterObservers;

    public ChatContentPanel(Context context) {
        super(context);
        initView();
    }

    public ChatContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatContentPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MessageListPanel getMessageListPanel() {
        return messageListPanel;
    }

    private void initView() {
        inflate(getContext(), R.layout.mint_view_chat_content_panel, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRvMessageList = (RecyclerView) findViewById(R.id.rv_messageListView);
        mLlFocus = (LinearLayout) findViewById(R.id.mint_ll_container);
        mLlRvContainer = (LinearLayout) findViewById(R.id.mint_ll_rv_container);
        mLlInputPanel = findViewById(R.id.ll_input_panel);
        mLlTopContainer = (LinearLayout)findViewById(R.id.mint_im_top_container);
    }

    /**
     * Needs fillData first. It resets the chatting account to ("all", None) before marking this
     * target and session type as the current chat.
     */
    public void onResume() {
        ActivityCountIMTipControl.getInstance().removeHandler();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        NIMClient.getService(MsgService.class).setChattingAccount(targetAccount, sessionType);
    }

    /**
     * Opened from the message list in the live room (53), the list is shown again, so ("all", None);
     * otherwise no session is on screen while paused.
     */
    public void onPause() {
        if (fromType == 53) {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
        messageListPanel.onPause();
    }

    public void onDestroy() {
        messageListPanel.onDestroy();
        registerObservers(false);
    }

    public void fillData(Activity activity,String userId, SessionTypeEnum sessionTypeEnum, IMMessage anchor,boolean isInLive,int fromType) {
        this.targetAccount = userId;
        this.sessionType = sessionTypeEnum;
        this.activity = activity;
        this.isInLive = isInLive;
        this.fromType = fromType;
        // A non-null system nick marks the target as a system account.
        if (CommonRecentViewHolder.getSysMsgNick(userId) != null){
            isSystemMsg = true;
        }
        //设置顶部 Layout 的 高度
        if(isInLive){
            // In a live room the top area has a fixed height: 226 dp for system accounts, 176 dp
            // otherwise. Outside a live room the list container fills its parent and the top area
            // takes the remaining space through weight 1.
            LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(isSystemMsg ? 226 : 176));
            mLlTopContainer.setLayoutParams(layoutP);//使layoutP生效
        } else {
            LinearLayout.LayoutParams rvContainerListP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLlRvContainer.setLayoutParams(rvContainerListP);
            LinearLayout.LayoutParams topLayoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            mLlTopContainer.setLayoutParams(topLayoutP);
        }
        // The Container passes this panel as the ModuleProxy, so the list and input panels call
        // back into sendMessage, onInputPanelExpand and the other proxy methods.
        Container container = new Container(activity, targetAccount, sessionTypeEnum, this);
        messageListPanel = new MessageListPanel(container, mRvMessageList,anchor, false, false);
        messageListPanel.getAdapter().isInLive = isInLive;
        mMintInputPanel = new MintInputPanel(container,this,targetAccount);
        // Touching the list collapses the input panel. Returning false leaves the event to the
        // RecyclerView, so scrolling still works.
        mRvMessageList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shouldCollapseInputPanel();
                return false;
            }
        });
        if (!isHasRegisterObservers) {
            registerObservers(true);
            isHasRegisterObservers = true;
        }
        if (isSystemMsg) {
            mLlInputPanel.setVisibility(GONE);
        }
    }

    public void setSimpleUser(SimpleUser simpleUser){
        this.simpleUser = simpleUser;
        // The input panel exists only after fillData, so an earlier call just stores the user.
        if(mMintInputPanel != null){
            mMintInputPanel.setSimpleUser(simpleUser);
        }
        handleFocusPanel();
    }

    /**
     * Shows the follow view only for a non-system target whose user is known and not yet followed.
     * removeAllViews keeps repeated calls from stacking several views.
     */
    private void handleFocusPanel(){
        if(!isSystemMsg && simpleUser != null && !simpleUser.isIsFollowing()){
            mLlFocus.setVisibility(VISIBLE);
            mLlFocus.removeAllViews();
            mLlFocus.addView(MintIMSDK.getInstance().getConfig().createFocusView(activity,simpleUser,isInLive));
        } else {
            mLlFocus.setVisibility(GONE);
        }
    }

    /**
     * Hook that can veto a send; here it accepts every message.
     */
    protected boolean canSendMessage(IMMessage message) {
        return true;
    }

    /**
     * ************************  观察者 ********************************
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    /**
     * Empty or null batches are ignored. Otherwise each chat attachment's imUuid is looked up in
     * ChatMessageCache, which preproccessMsg fills keyed by local UUID. A matching local copy is
     * deleted from the list before the batch is added, so the incoming copy takes its place.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (IMMessage im:messages) {
                // Assumes each attachment is null or a BaseSocketData; any other type fails this
                // cast.
                BaseSocketData base = (BaseSocketData) im.getAttachment();
                if (base!= null && base instanceof IMChatData) {
                    IMChatData chatData = (IMChatData) base;
                    IMMessage old = ChatMessageCache.getMessageList().get(chatData.getImUuid());
                    if (old != null) {
                        messageListPanel.deleteItem(old,true);
                    }
                }
            }
            messageListPanel.onIncomingMessage(messages);

            //发送消息的已读回执
            sendMsgReceipt();
        }
    };

    /**
     * Ignores the receipt contents and only asks the list to refresh its receipt state.
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            receiveReceipt();
        }
    };


    /**
     * ***************************************** 发送消息 **************************************
     */

    public boolean sendMessage(IMMessage message) {
        if (!canSendMessage(message)) {
            return false;
        }
        preproccessMsg(message);
        return true;
    }

    /**
     * Gift messages go only to the gift request and are not saved or added to the list. Text
     * messages are saved locally, cached, marked sending, sent over HTTP and then shown in the
     * list.
     */
    private void preproccessMsg(IMMessage msg) {
        IMChatData chatData = (IMChatData) msg.getAttachment();
        if (chatData != null) {
            if (chatData instanceof SingleGiftData && ((SingleGiftData) chatData).getGift()!= null) {
                int giftId = ((SingleGiftData) chatData).getGift().getGiftId();
                sendGiftMessage(msg, giftId);
            } else if (chatData instanceof SingleChatData) {
                NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
                // The cache is emptied completely once it holds more than 100 entries. For
                // example, at 101 entries it is cleared, and after the put it holds only this
                // message.
                if (ChatMessageCache.getMessageList().size() > 100) {
                    ChatMessageCache.cleanCache();
                }
                ChatMessageCache.getMessageList().put(msg.getUuid(), msg);
                // The sending status is stored before the request so the list shows the message as
                // pending; the success or failure callback later replaces it.
                msg.setStatus(MsgStatusEnum.sending);
                NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
                String content = ((SingleChatData)chatData).getMessage();
                sendTextMessage(msg,content);
                messageListPanel.onMsgSend(msg);
            }
        }
    }

    /**
     * While another gift request is pending, a new gift is dropped with no callback or toast. Each
     * request sends a count of 1 and carries the message UUID.
     */
    protected void sendGiftMessage(final IMMessage msg, final int giftId) {
        if (!isGiftSending) {
            isGiftSending = true;
            IMRequestUtils.sendChatGiftMsg(targetAccount, giftId, 1, msg.getUuid(), new IJsonObjectParse<SendGiftMsgResponse>() {
                @Override
                public void parseObject(SendGiftMsgResponse response) {
                    if (response != null) {
                        if (response.isSuccess()) {//发送成功
                            // Posts the currency value from the response so subscribers can
                            // refresh the displayed balance, then logs the GIVEGIFT event.
                            EventBus.getDefault().post(new GiftBalanceUpdate(response.getcCurrency()));//刷新余额
                            onEventGiftMsg(giftId);
                        } else {//发送失败
                            onMessageSendFailed(true, response.getCode(), response.getMsg(), msg);
                        }
                    } else {//返回为空 请求失败
                        // An empty response is reported as code 0 with an empty message. That
                        // reaches the default branch with an empty text, so no toast appears.
                        onMessageSendFailed(true, 0, "", msg);
                    }
                    isGiftSending = false;
                }

                public void onError(String message, int errorCode) {
                    onMessageSendFailed(true, errorCode, message, msg);
                    isGiftSending = false;
                }
            });
        }
    }

    /**
     * Sends the text with the local message UUID. Success marks the message sent and logs a CHAT
     * event; a rejected, empty or failed response marks it failed.
     */
    protected void sendTextMessage(final IMMessage msg, String content) {
        IMRequestUtils.sendPrivateMsg(targetAccount, content, msg.getUuid(), new IJsonObjectParse<SendMsgResponse>() {
            @Override
            public void parseObject(SendMsgResponse response) {
                if (response != null) {
                    Log.d("IM","jc *****  text  *****" + response.getMsg());
                    if (response.isSuccess()) {//发送成功
                        onMessageSendSuccess(msg);
                        onEventChatMsg(response);
                    } else {//发送失败
                        onMessageSendFailed(false, response.getCode(), response.getMsg(), msg);
                    }
                } else {//返回为空 请求失败
                    onMessageSendFailed(false, 0, "", msg);
                }
            }

            public void onError(String message, int errorCode) {
                onMessageSendFailed(false, errorCode, message, msg);
                Log.d("IM","jc    " + message);
            }
        });
    }

    /**
     * Stores the success status in the SDK and refreshes the list so the pending indicator clears.
     */
    protected void onMessageSendSuccess(IMMessage msg) {
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
        messageListPanel.refreshMessageList();
    }

    /**
     * Only text messages change status here, because gift messages were never added to the list.
     */
    protected void onMessageSendFailed(boolean isGiftMsg, int code, String errorMsg, IMMessage msg) {
        //普通的文字发送需要改变消息状态
        if (!isGiftMsg) {
            msg.setStatus(MsgStatusEnum.fail);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
        }
        String toastMsg = "";
        switch (code) {
            case 5012://已拉黑对方
                toastMsg = "您已屏蔽对方，无法发送消息\n您可在对方用户主页或个人中心--设置操作取消拉黑";
                break;
            case 5013:
                toastMsg = "您已被对方屏蔽，无法发送消息";
                break;
            // This case collapses the input panel and opens the bind-phone page through the SDK
            // config. The cash-dialog cases pass the server message to the dialog. Both clear the
            // toast text.
            case 3000://未绑定手机号
                shouldCollapseInputPanel();
                MintIMSDK.getInstance().getConfig().goBindPhoneNunpage(activity);
                toastMsg = "";
                break;
            case 6005://余额不足
            case 6006:
                MintIMSDK.getInstance().getConfig().showCashDialog(activity,errorMsg);
                toastMsg = "";
                break;
            // Any other code shows the server's message, and an empty message shows no toast.
            default:
                toastMsg = errorMsg;
        }
        if (!TextUtils.isEmpty(toastMsg)) {
            Toast.makeText(activity,toastMsg,Toast.LENGTH_SHORT).show();
        }
    }

    private void onEventChatMsg(SendMsgResponse sendMsgResponse) {
        Map<String,Object> map = new HashMap<>();
        // pagetype is "1" inside a live room and "0" otherwise; the same map layout is used for
        // gift events.
        map.put("pagetype",isInLive ? "1" : "0");
        map.put("fromuserid",MintIMSDK.getInstance().getConfig().getUserNum());
        map.put("touserid",targetAccount);
        MintIMSDK.getInstance().getConfig().onEvent("CHAT",map);
    }

    private void onEventGiftMsg(int giftId) {
        Map<String,Object> map = new HashMap<>();
        map.put("pagetype",isInLive ? "1" : "0");
        map.put("fromuserid",MintIMSDK.getInstance().getConfig().getUserNum());
        map.put("touserid",targetAccount);
        // Adds the gift id to the shared field set and logs the event as GIVEGIFT.
        map.put("giftid",giftId);
        MintIMSDK.getInstance().getConfig().onEvent("GIVEGIFT",map);
    }

    /**
     * ******************************** 输入面板监听  ***************************************
     */
    public void onInputPanelExpand() {
        // Scrolls to the newest message when the input panel opens.
        messageListPanel.scrollToBottom();
    }

    public void shouldCollapseInputPanel() {
        // Depends on mMintInputPanel, which fillData creates.
        mMintInputPanel.collapse(false);
    }

    public boolean isLongClickEnabled() {
        return true;
    }

    public void onItemFooterClick(IMMessage message) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the message list panel.
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }
}
