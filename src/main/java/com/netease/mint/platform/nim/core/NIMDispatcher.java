/*
 * Wraps the chat-room and message services of the NetEase IM SDK behind one process-wide
 * singleton. Callers register the observers, then enter a room: members enter directly with
 * retries, while visitors are logged out of IM, fetch link addresses from the backend and enter in
 * independent mode. Incoming messages whose attachments were parsed into BaseSocketData by
 * MintCustomDataParser are turned into SocketMsgEvent objects and posted on the default EventBus.
 * The field lastRoomId is shared state: the default entry callbacks set it on success and
 * exitChatRoom clears it. Member-management calls flip a member's current flag and send the
 * request with a callback that ignores the outcome.
 */
package com.netease.mint.platform.nim.core;

import android.util.Log;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.liveroombean.RoomLinkBean;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.base.MintCustomDataParser;
import com.netease.mint.tools.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 网易云信消息分发支持
 */
public class NIMDispatcher {


    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built instance.
     */
    private static volatile NIMDispatcher instance;
    private static final String TAG = "NIMDispatcher";

    /**
     * Passed to enterChatRoomEx as its retry count on both the member and visitor entry paths.
     */
    public final static int RETRY_COUNT = 3;
    /**
     * Room the client last entered through a default callback; set on successful entry and reset
     * to null by exitChatRoom. Entries made with a caller-supplied callback, or through the
     * single-argument enterIntoChatRoom, do not update it.
     */
    public String lastRoomId = null;

    private NIMDispatcher() {

    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static NIMDispatcher getInstance() {
        if (instance == null) {
            synchronized (NIMDispatcher.class) {
                if (instance == null) {
                    instance = new NIMDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 注册聊天室消息监听(自定义消息已经被普通消息封装)
     */
    public void registerChatRoomMsg(boolean register) {
        // Registered on every call, even when register is false, so that custom attachments arrive
        // already parsed as BaseSocketData before the observers below inspect them.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new MintCustomDataParser());//注册网易云聊天自定义消息的解析器
        // The same observer instances are passed on register and unregister, which is what lets a
        // call with false remove them again.
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(incomingChatRoomMsgObserver, register);
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(incomingMessageObserver, register);//注册收信息的监听
        Log.e("yd","registerChatRoomMsg");

    }

    /**
     * 注册聊天室在线情况
     */
    public void registerChatRoomStatus(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);

    }

    /**
     * 注册踢出通知
     *
     * @param register
     */
    public void registerKickOutStatus(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);

    }

    //泛型回调构造方式
    public <T> RequestCallback<T> buildCallback(Class<T> tClass) {

        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        };

    }

    //获取聊天室状态
    public void getChatRoomStatus(String roomId) {
        NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
    }

    //切换黑名单状态
    public void deFriend(String roomId, String account, final ChatRoomMember chatRoomMember) {

        // Callers must pass a non-null chatRoomMember, because its current blacklist flag decides
        // the request.
        MemberOption memberOption = new MemberOption(roomId, account);

        // Passes the opposite of the current state: a member who is on the blacklist is sent false
        // and removed, and one who is not is sent true and added.
        NIMClient.getService(ChatRoomService.class)
                .markChatRoomBlackList(!chatRoomMember.isInBlackList(), memberOption).setCallback(new RequestCallback<ChatRoomMember>() {

            @Override
            public void onSuccess(ChatRoomMember param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

        });
    }

    //切换永久禁言状态
    public void deMute(String roomId, String account, final ChatRoomMember chatRoomMember) {
        // Same toggle as deFriend, based on the muted flag: a muted member is unmuted and an
        // unmuted one is muted.
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(!chatRoomMember.isMuted(), new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    //定时禁言
    public void deMute(String roomId, String account, final ChatRoomMember chatRoomMember, boolean needNotify, String time) {
        // time must be a decimal string; a value such as "600" becomes 600L, while a non-numeric
        // value throws NumberFormatException before any request is sent.
        NIMClient.getService(ChatRoomService.class).markChatRoomTempMute(needNotify, Long.parseLong(time), new MemberOption(roomId, account))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }


    /**
     * 标记或撤销聊天室管理员
     *
     * @param mark 当前是否为管理员：为true则撤销其管理员身份，为false则标记为聊天室管理员
     */
    public void markChatRoomManager(String roomId, String account, boolean mark) {
        NIMClient.getService(ChatRoomService.class)
                .markChatRoomManager(!mark, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * 标记或撤销聊天室普通成员
     *
     * @param mark 当前是否为普通成员：为true则撤销其普通成员身份，为false则标记为普通成员
     */
    public void markNormalMember(String roomId, String account, final boolean mark) {
        // The flag is inverted the same way as in markChatRoomManager: mark true removes
        // normal-member status.
        NIMClient.getService(ChatRoomService.class)
                .markNormalMember(!mark, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * 踢人
     */
    public void ChatRoomMemberKicked(String roomId, String account, HashMap<String, Object> reasons) {
        NIMClient.getService(ChatRoomService.class).kickMember(roomId, account, reasons)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * 更新聊天室信息
     */


    public void updateRoomInfo(String roomId,
                               ChatRoomUpdateInfo chatRoomUpdateInfo,
                               boolean needNotify,
                               Map<String, Object> notifyExtension) {
        NIMClient.getService(ChatRoomService.class)
                .updateRoomInfo(roomId, chatRoomUpdateInfo, needNotify, notifyExtension).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });

    }

    /**
     * 网易云信入群
     */
    public void enterIntoChatRoom(String roomId) {

        // Empty extension maps are attached rather than leaving them unset.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setExtension(new HashMap<String, Object>());
        data.setNotifyExtension(new HashMap<String, Object>());

        // Uses plain enterChatRoom without retries, and its callback only logs, so this overload
        // never sets lastRoomId.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                Logger.i("yd", "进入聊天室" + "====" + "onSuccess");
            }

            @Override
            public void onFailed(int code) {
                // Only codes 404 and 1000 are logged; any other failure code is dropped silently.
                if (code == 404) {
                    Logger.e("yd", "聊天室不存在" + "");
                } else if (code == 1000) {
                    Logger.e("yd", "未登录IM" + code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.e("yd", "onException" + throwable.getMessage());
            }
        });
    }

    /**
     * 网易云信入群
     */
    public void enterIntoChatRoom(String roomId, RequestCallback requestCallback) {
        Logger.d(TAG, "enterIntoChatRoom() called with: roomId = [" + roomId + "]");
        // Visitors log out of NIM first and then enter through backend-supplied link addresses
        // (see doVisitorLogin), which hands the entry result to a caller-supplied requestCallback.
        if (MintSDKUserInfoManager.getInstance().isVisitor()) {
            // A final copy is needed because requestCallback is reassigned in the else branch, so
            // it is not effectively final and the anonymous parser below could not capture it.
            final RequestCallback callerCallback = requestCallback;
            // The visitor's existing IM login is ended before the link request is made, whether or
            // not that request later succeeds.
            NIMUtil.NIMLogout();
            NetRequestUtil.getRoomLink(roomId, new IJsonObjectParse<RoomLinkBean>() {
                @Override
                public void parseObject(final RoomLinkBean roomLinkBean) {
                    // Only backend code 200 proceeds to entry and 9001 shows the backend message;
                    // any other code leaves the visitor logged out with no entry attempt and no
                    // message.
                    switch (roomLinkBean.getCode()) {
                        case 200:
                            doVisitorLogin(roomId, roomLinkBean.getAddr(), callerCallback);
                            break;
                        case 9001:
                            ToastUtil.showToast(roomLinkBean.getMsg());
                            break;
                    }
                }

                @Override
                public void onError(String errorMessage, int code) {
                    ToastUtil.showToast(errorMessage);
                }
            });
        } else {
            EnterChatRoomData data = new EnterChatRoomData(roomId);
            data.setExtension(new HashMap<String, Object>());
            data.setNotifyExtension(new HashMap<String, Object>());
            // A supplied callback is used unchanged and replaces the default one, so lastRoomId is
            // then left to the caller.
            if (requestCallback == null) {
                requestCallback = new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {

                        Logger.i("yd", "进入聊天室" + "====" + "onSuccess");
                        lastRoomId = roomId;
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 302 triggers a token refresh from the stored access token and does
                        // not re-enter the room; every other code only shows the failure toast.
                        if (code == 302) {
                            NIMUtil.refreshYxToken(MintSDKUserInfoManager.getInstance().getAccessTokenBean());
                        } else {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.liveroom_visitor_yxlogin_failed));
                        }

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.liveroom_visitor_yxlogin_failed));
                        Logger.e("yd", "onException" + throwable.getMessage());
                    }
                };
            }

            // Entry uses the retrying variant with RETRY_COUNT attempts, unlike the
            // single-argument overload.
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, RETRY_COUNT).setCallback(requestCallback);
        }
    }

    /**
     * 游客登录
     * @param roomId
     * @param links  可用的网易线路地址
     * @param requestCallback 调用方的回调，非空时取代默认回调
     */
    private void doVisitorLogin(final String roomId, final List<String> links, RequestCallback requestCallback) {
        // Visitors enter with a fixed nickname and avatar instead of account data.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setNick("游客");
        data.setAvatar("https://");
        // Independent mode makes the SDK take link addresses from this callback; it returns the
        // backend list for any roomId or account it is asked about.
        data.setIndependentMode(new ChatRoomIndependentCallback() {
            @Override
            public List<String> getChatRoomLinkAddresses(String roomId, String account) {
                //返回从后台获取的可用的网易线路地址
                return links;
            }

        }, null, null);

        RequestCallback<EnterChatRoomResultData> callback = new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                lastRoomId = roomId;
                Logger.e("yd", enterChatRoomResultData.getRoomId() + "");
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.liveroom_visitor_yxlogin_failed));
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.liveroom_visitor_yxlogin_failed));
                Logger.e("yd", "onException" + throwable.getMessage());
            }
        };
        // Only one of the two callbacks is attached: a non-null caller callback wins, so the
        // default one, which sets lastRoomId and shows the failure toast, runs only when none was
        // given.
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, RETRY_COUNT).setCallback(requestCallback != null ? requestCallback : callback);
    }

    /**
     * A null roomId does nothing, and lastRoomId keeps its old value in that case.
     */
    public void exitChatRoom(String roomId) {
        if (roomId != null) {
            Logger.d(TAG, "exitChatRoom() called with: roomId = [" + roomId + "]");
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            lastRoomId = null;
        }
    }

    /**
     * 获取聊天室信息
     */
    public void getChatRoomInfo(String roomId) {
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo chatRoomInfo) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Package-private, unlike the other observers. Handles ordinary incoming messages the same way
     * as the chat-room observer below.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // The SDK can deliver an empty batch; a null or empty batch posts nothing.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (IMMessage message : messages) {
                BaseSocketData baseSocketData = null;
                MsgAttachment attachment = message.getAttachment();
                // Messages without an attachment, or whose attachment is not BaseSocketData, are
                // skipped; in a batch of three where only one carries such an attachment, exactly
                // one event is posted.
                if (attachment != null && attachment instanceof BaseSocketData) {
                    baseSocketData = (BaseSocketData) attachment;
                }
                if (baseSocketData != null) {
                    // The message uuid is copied onto the attachment before posting, so
                    // subscribers receive it with the event.
                    baseSocketData.setUuid(message.getUuid());
                    SocketMsgEvent socketMsgEvent = new SocketMsgEvent(baseSocketData, baseSocketData.getMsgEventType(), baseSocketData.getCreateTime());
                    EventBus.getDefault().post(socketMsgEvent);
                }
            }

        }
    };

    /**
     * 收到消息
     */

    private Observer<List<ChatRoomMessage>> incomingChatRoomMsgObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Each message yields at most one event, posted in batch order, with the event type
            // and creation time taken from the attachment.
            for (ChatRoomMessage message : messages) {
                BaseSocketData baseSocketData = null;
                MsgAttachment attachment = message.getAttachment();
                if (attachment != null && attachment instanceof BaseSocketData) {
                    baseSocketData = (BaseSocketData) attachment;
                }
                if (baseSocketData != null) {
                    baseSocketData.setUuid(message.getUuid());
                    SocketMsgEvent socketMsgEvent = new SocketMsgEvent(baseSocketData, baseSocketData.getMsgEventType(), baseSocketData.getCreateTime());
                    EventBus.getDefault().post(socketMsgEvent);
                }
            }
        }
    };

    //监听聊天室在线状态变化
    private Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN) {

            }


        }
    };
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            //踢出通知

        }
    };

}
