/*
 * Receives parsed socket events and routes each one to a UI handler that the live-room screen
 * registers beforehand. Each setX method wraps the given views or fragment in an anonymous
 * callback and installs it on a SocketMessageDispatcher created in the constructor.
 * doSocketMessage then hands every incoming SocketMsgEvent to that dispatcher, which picks the
 * callback. Most handlers only forward data. A few keep state in this object across messages: the
 * highest contribution seen, a flag that the stop-service screen was launched, and one shared
 * pending timer for HQ question, answer and result messages. releaseSocketDispatcher cancels that
 * timer and drops the dispatcher, so registration and dispatch have to happen before it.
 */
package com.netease.mint.platform.socketbusiness;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.mvp.audience.LiveChatRoomFragment;
import com.netease.mint.platform.mvp.audience.LiveRoomBaseFragmentCallback;
import com.netease.mint.platform.mvp.audience.LiveRoomFragment;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.mvp.hqgame.HQGameHelper;
import com.netease.mint.platform.mvp.hqgame.HQMintMessageFilter;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintActivity;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintResultData;
import com.netease.mint.platform.mvp.hqgame.bean.HQPayCallBackData;
import com.netease.mint.platform.mvp.hqgame.bean.HQPreheatBean;
import com.netease.mint.platform.mvp.hqgame.bean.HqActivityEndData;
import com.netease.mint.platform.mvp.hqgame.bean.HqAuthorStatusChangeData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPublishActivityData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPullSponsorData;
import com.netease.mint.platform.mvp.hqgame.bean.HqQuestionData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponserPaySuccessData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorSuccessData;
import com.netease.mint.platform.mvp.hqgame.views.HQGameFloatView;
import com.netease.mint.platform.mvp.stopservice.StopServiceActivity;
import com.netease.mint.platform.mvp.stopservice.StopServiceDialogFragment;
import com.netease.mint.platform.mvp.task.status.TaskStatusView;
import com.netease.mint.platform.nim.socketdata.business.ActivityData;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.nim.socketdata.business.ContributionChangeData;
import com.netease.mint.platform.nim.socketdata.business.FunctionData;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.nim.socketdata.business.GlobalData;
import com.netease.mint.platform.nim.socketdata.business.LiveFreshListData;
import com.netease.mint.platform.nim.socketdata.business.LiveUserListData;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.platform.nim.socketdata.business.StopServiceData;
import com.netease.mint.platform.nim.socketdata.business.TaskUpdateData;
import com.netease.mint.platform.socketbusiness.socketinterface.ActivityDataUpdateInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.AnchorExitInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.AnchorNotifyInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.AnchorWarningInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.ChatMessageInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.ContributionChangeInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.FunctionUpdateInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.HQAnswerQuestionInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.LiveFreshListInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.LiveUserListInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.MsgGiftInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.MsgGlobalInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.MsgLevelUpInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.MsgOnlineGiftInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.PacketInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.PkUpdateInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.SingleNoviceTaskInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.StopServiceInterface;
import com.netease.mint.platform.socketbusiness.socketinterface.TaskUpdateInterface;
import com.netease.mint.platform.ui.GiftAnimation;
import com.netease.mint.platform.ui.UpLevelView;
import com.netease.mint.platform.utils.CustomeAnimationUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.platform.view.danmu.MintDanmuView;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.base.BaseCallBack;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 这个类只做结果分发
 * 最终上层实现由fragment控制
 */

public class SocketMessageProcessor {
    /**
     * Delay in milliseconds before an HQ question, answer or result is shown. A newer one of these
     * messages that arrives within this window replaces the older one.
     */
    public  static  final  long  DO_DELAY_TIME=300;
    private HQGameHelper hqGameHelper;
    /**
     * Highest contribution value accepted so far. It starts at 0, so the first non-negative value
     * always passes the check in setContributionChange.
     */
    private long lastContribution;
    /**
     * The single pending delayed HQ task. Question, answer and result handlers share it, so
     * scheduling any one of them cancels whichever is still waiting.
     */
    private Disposable mDoDelayTask;
    /**
     * Set once the stop-service activity has been started, so repeated type-2 stop messages launch
     * it at most once for this processor.
     */
    private boolean hasStart = false;
    private SocketMessageDispatcher mSocketMessageDispatcher;
    /**
     * The field is always null at this point, so the dispatcher is always created here. Every setX
     * call and doSocketMessage rely on it being non-null.
     */
    public SocketMessageProcessor() {
        if (mSocketMessageDispatcher == null) {
            mSocketMessageDispatcher = new SocketMessageDispatcher();
        }
    }

    /**
     * Entry point for every socket event. Routing by message type happens inside the dispatcher,
     * which calls whichever interfaces were registered through the setters below.
     */
    public void doSocketMessage(SocketMsgEvent socketMsgEvent) {
        mSocketMessageDispatcher.dispatchMessage(socketMsgEvent);
    }

    /**
     * 设置礼物回调
     * @param dsvGiftOnLivePrimary
     * @param dsvGiftOnLive
     */
    public void setMsgOnlineGift(DanmakuSurfaceView dsvGiftOnLivePrimary, DanmakuSurfaceView dsvGiftOnLive) {
        // Online gifts are split by level: level 1 goes to the primary surface, and every other
        // level, including 0, goes to the second surface.
        mSocketMessageDispatcher.setMsgOnlineGiftInterface(new MsgOnlineGiftInterface() {
            @Override
            public void msgOnlineGift(MsgOnLiveGiftData socketData) {
                if (socketData.getLevel() == 1) {
                    dsvGiftOnLivePrimary.addItem(socketData);
                } else {
                    dsvGiftOnLive.addItem(socketData);
                }
            }
        });
    }


    /**
     * isAnchor is captured when the handler is registered, so it decides the branch for every
     * later exit message.
     */
    public void setAnchorExit(boolean isAnchor, LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setAnchorExitInterface(new AnchorExitInterface() {
            @Override
            public void anchorExit(AnchorExitData anchorExitData) {
                // On the anchor side a dialog appears only when exitType is non-zero. Confirming
                // it calls processAnchorLeaveRoom(null). An exit type of 0 is ignored here.
                if (isAnchor) {
                    if (anchorExitData.getExitType() != 0) {
                        DialogUtil.showCashInfo(liveChatRoomFragment.getActivity(), "", anchorExitData.getMsg(),
                                true, "确定", "", new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                liveChatRoomFragment.processAnchorLeaveRoom(null);
                            }
                        });
                    }
                } else {
                    // Audience side: logs a custom event with the current room pid, stops playback
                    // through the base fragment callback, then lets the chat-room fragment handle
                    // the exit.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pid", LiveRoomFragment.mPid);
                    MintDataBusController.logCustom("EVENT_USER_ANCHOR_EXIT_BEFORE_REMOVE_VIDEO", map);
                    // The callback is held weakly, so both the reference and its target may be
                    // gone. In that case playback is not stopped, but userExitRoom still runs.
                    WeakReference<LiveRoomBaseFragmentCallback> weakReference = liveChatRoomFragment.getLiveRoomBaseFragmentCallbackWeakReference();
                    if (weakReference != null) {
                        LiveRoomBaseFragmentCallback liveRoomBaseFragmentCallback = weakReference.get();
                        if (liveRoomBaseFragmentCallback != null) {
                            liveRoomBaseFragmentCallback.endPlayCall();
                        }
                    }
                    liveChatRoomFragment.userExitRoom(anchorExitData);
                }
            }
        });
    }

    /**
     * Drops contribution updates that would lower the shown value. For example, with
     * lastContribution 100, an update of 90 is ignored, while 100 or 120 is shown and stored.
     */
    public void setContributionChange(LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setContributionChangeInterface(new ContributionChangeInterface() {
            @Override
            public void contributionChange(ContributionChangeData rankUpdateInfo) {
                //只有贡献值不小于上次的值时才更新
                if (rankUpdateInfo.getContribution() >= lastContribution) {
                    // The value is turned into a string by concatenation before it reaches the
                    // fragment.
                    liveChatRoomFragment.updateRankInfo(rankUpdateInfo.getContribution() + "");
                    lastContribution = rankUpdateInfo.getContribution();
                }
            }
        });
    }


    /**
     * A null payload is skipped. Otherwise the online count, the audience list and the guard count
     * (as a string) are all pushed from the same message.
     */
    public void setLiveUserList(LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setLiveUserListInterface(new LiveUserListInterface() {
            @Override
            public void liveUserList(LiveUserListData liveUserListData) {
                if (liveUserListData != null) {
                    liveChatRoomFragment.updateFollowCount(liveUserListData.getOnlineCount());
                    liveChatRoomFragment.updateAudienceList(liveUserListData.getUserList());
                    liveChatRoomFragment.updateGuardInfo(String.valueOf(liveUserListData.getGuardCount()));
                }
            }
        });
    }

    /**
     * 功能按钮数据响应接口
     */
    public void setFunctionUpdate(LiveChatRoomFragment liveChatRoomFragment) {
        // Forwards function-button data to the fragment's function component. No null check is
        // made on the data or on the component.
        mSocketMessageDispatcher.setFunctionUpdateInterface(new FunctionUpdateInterface() {
            @Override
            public void functionUpdate(FunctionData functionData) {
                liveChatRoomFragment.getFunctionComponent().loadSocketFunction(functionData);
            }
        });
    }

    /**
     * Forwards a single novice-task update to the same function component.
     */
    public void setSingleNoviceTask(LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setSingleNoviceTaskInterface(new SingleNoviceTaskInterface() {
            @Override
            public void singleNoviceTask(NoviceTaskData noviceTaskData) {
                liveChatRoomFragment.getFunctionComponent().loadNoviceSocket(noviceTaskData);
            }
        });
    }

    /**
     * Registers two callbacks: activity data updates the function component's item, and
     * hideSuspensionView is passed straight to the fragment.
     */
    public void setActivityDataUpdate(LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setActivityDataUpdateInterface(new ActivityDataUpdateInterface() {
            @Override
            public void activityDataUpdate(ActivityData activityData) {
                liveChatRoomFragment.getFunctionComponent().updateActivityItem(activityData);
            }

            @Override
            public void hideSuspensionView() {
                liveChatRoomFragment.hideSuspensionView();
            }
        });
    }

    /**
     * The task view may be null, for example when the layout lacks it; then task updates are
     * silently dropped.
     */
    public void setTaskUpdate(TaskStatusView flTaskStatus) {
        mSocketMessageDispatcher.setTaskUpdateInterface(new TaskUpdateInterface() {
            @Override
            public void taskUpdate(TaskUpdateData taskUpdateData) {
                if (flTaskStatus != null) {
                    flTaskStatus.showTask(taskUpdateData.getTask());
                }
            }
        });
    }

    /**
     * Every chat event goes to the chat list first. Only events carrying MessageChatData can also
     * become danmu.
     */
    public void setChatMessage(PublicChatMsgProcessor chatProcessor, boolean isAllmessageDanmu, MintDanmuView mintDanmuView, LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setChatMessageInterface(new ChatMessageInterface() {
            @Override
            public void msgChat(SocketMsgEvent socketMsgEvent) {
                if (chatProcessor != null) {
                    chatProcessor.parseMsg(socketMsgEvent);

                    if (socketMsgEvent.getSocketData() instanceof MessageChatData) {
                        MessageChatData chatData = (MessageChatData) socketMsgEvent.getSocketData();
                        // With the "debug" preference on and isAllmessageDanmu true, every chat
                        // message becomes danmu. Otherwise, including when debug is off, only
                        // messages with msgType 1 do.
                        if (SharedPreferenceUtils.getInstance().getBoolean("debug", false)) {
                            // 调试开关打开时可全部以弹幕展示
                            if (isAllmessageDanmu) {
                                // Tapping a danmu opens the sender's user card with the
                                // common-chat source. The same click handler is repeated in each
                                // branch below.
                                mintDanmuView.showDanmu(chatData, new MintDanmuView.MintDanmuInterface() {
                                    @Override
                                    public void danmuOnClick(MessageChatData messageChatData) {
                                        liveChatRoomFragment.getUserCardComponent().handleUserInfoCard(messageChatData.getMsgRoomId(),
                                                messageChatData.getUser(), UserDialogFragment.FROM_COMMON_CHAT);
                                    }
                                });
                            } else {
                                // Debug on but not all-message mode: fall back to the same msgType
                                // 1 rule as the non-debug path.
                                if (chatData.getMsgType() == 1) {
                                    mintDanmuView.showDanmu(chatData, new MintDanmuView.MintDanmuInterface() {
                                        @Override
                                        public void danmuOnClick(MessageChatData messageChatData) {
                                            liveChatRoomFragment.getUserCardComponent().handleUserInfoCard(messageChatData.getMsgRoomId(),
                                                    messageChatData.getUser(), UserDialogFragment.FROM_COMMON_CHAT);
                                        }
                                    });
                                }
                            }
                        } else {
                            // 仅展示类型为1的消息
                            if (chatData.getMsgType() == 1) {
                                // Default path when the debug preference is absent or false.
                                mintDanmuView.showDanmu(chatData, new MintDanmuView.MintDanmuInterface() {
                                    @Override
                                    public void danmuOnClick(MessageChatData messageChatData) {
                                        liveChatRoomFragment.getUserCardComponent().handleUserInfoCard(messageChatData.getMsgRoomId(),
                                                messageChatData.getUser(), UserDialogFragment.FROM_COMMON_CHAT);
                                    }
                                });
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Gift events are added to the chat list first. Then the gift may trigger a normal animation,
     * a queued advanced animation, both, or neither.
     */
    public void setMsgGift(PublicChatMsgProcessor chatProcessor, GiftAnimation giftAnimation, GiftAdvanceComponent giftAdvanceComponent) {
        mSocketMessageDispatcher.setMsgGiftInterface(new MsgGiftInterface() {
            @Override
            public void msgGift(SocketMsgEvent socketMsgEvent) {

                if (chatProcessor != null) {
                    chatProcessor.parseMsg(socketMsgEvent);
                    //判断是否是ui礼物 或者高级礼物动画
                    GiftData giftData = (GiftData) socketMsgEvent.getSocketData();
                    // A gift with price above 0 gets the standard animation. A gift flagged for
                    // advanced animation is also queued, so a paid advanced gift produces both.
                    if (giftData != null) {
                        if (giftData.getGift().getPrice() > 0) {
                            giftAnimation.showGiftAnimation(giftData);
                        }
                        if (giftData.getGift().isAdvanceAnimate()) {
                            giftAdvanceComponent.addGiftIntoQueue(giftData.getGift());
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置主播收到警告回调
     */
    public void setAnchorWarning(LiveChatRoomFragment liveChatRoomFragment) {
        // Only the anchor sees warnings. The dialog's confirm callback does nothing, so it only
        // shows the message.
        mSocketMessageDispatcher.setAnchorWarningInterface(new AnchorWarningInterface() {
            @Override
            public void anchorWarning(MsgManageData data) {
                if (liveChatRoomFragment.isAnchor) {
                    DialogUtil.showCashInfo(liveChatRoomFragment.getActivity(), "", data.getMsg(),
                            true, "确定", "", new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                        }
                    });
                }
            }
        });
    }

    /**
     * The notice is shown only when isAnchor was true at registration. Audience instances register
     * the handler but never display anything.
     */
    public void setAnchorNotifyInterface(boolean isAnchor, RelativeLayout rlAnchorNotify) {
        mSocketMessageDispatcher.setAnchorNotifyInterface(new AnchorNotifyInterface() {
            @Override
            public void anchorNotify(MsgManageData data) {
                if (isAnchor) {//只有主播可以看
                    CustomeAnimationUtil.getInstance().showAnchorNotify(data, rlAnchorNotify);
                }
            }
        });
    }

    /**
     * 设置升级动画
     */
    public void setMsgLevelUp(PublicChatMsgProcessor chatProcessor, UpLevelView upLevelView) {
        // The level-up message always goes into the chat list. The animation plays only for
        // MsgLevelUpData whose upType is non-zero.
        mSocketMessageDispatcher.setMsgLevelUpInterface(new MsgLevelUpInterface() {
            @Override
            public void msgLevelUp(SocketMsgEvent socketMsgEvent) {
                chatProcessor.parseMsg(socketMsgEvent);
                if (socketMsgEvent.getSocketData() instanceof MsgLevelUpData) {
                    MsgLevelUpData msgLevelUpData = ((MsgLevelUpData) socketMsgEvent.getSocketData());
                    if (msgLevelUpData.getUpType() != 0) {
                        upLevelView.showAnimation(msgLevelUpData);
                    }
                }
            }
        });
    }

    /**
     * PK updates are filtered for duplicates by uuid. Messages not of type 5 or 9 also update the
     * announcement line, and then match data is passed to the fragment.
     */
    public void setPkUpdate(PublicChatMsgProcessor chatProcessor, LiveChatRoomFragment liveChatRoomFragment) {
        //pk
        mSocketMessageDispatcher.setPkUpdateInterface(new PkUpdateInterface() {
            @Override
            public void pkUpdate(PkMatchUpData matchUpData) {
                if (matchUpData != null) {
                    //HQ消息去重，重复消息不再处理
                    if (HQMintMessageFilter.getInstance().addMessages(matchUpData.getUuid())) {
                        return;
                    }
                    // Types 9 and 5 update the match view only. All other types also set the
                    // announcement text from getMsg.
                    if (matchUpData.getMsgType() != 9 && matchUpData.getMsgType() != 5) {
                        chatProcessor.updateAnnounceMsgInfo(matchUpData.getMsg());
                    }
                }
                // Reached for null payloads too, so the fragment must accept a null match update.
                liveChatRoomFragment.updateMatchData(matchUpData);
            }
        });
    }

    /**
     * Global broadcast messages go to the chat processor's global-info display; null payloads are
     * skipped.
     */
    public void setMsgGlobal(PublicChatMsgProcessor chatProcessor) {
        mSocketMessageDispatcher.setMsgGlobalInterface(new MsgGlobalInterface() {
            @Override
            public void msgGlobal(GlobalData socketData) {
                if (socketData != null) {
                    chatProcessor.updateGlobaInfo(socketData);
                }
            }
        });
    }


    /**
     * The packet interface is passed through unwrapped, so the caller's own implementation handles
     * packet events.
     */
    public void setPacketSend(PacketInterface packetInterface) {
        mSocketMessageDispatcher.setPacketInterface(packetInterface);
    }

    public void setStopService(LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setStopServiceInterface(new StopServiceInterface() {
            @Override
            public void stopService(StopServiceData socketData) {
                // Type 1 shows a dismissable dialog for every such message. Type 2 opens the full
                // stop-service screen once. Any other type is ignored.
                int stopType = socketData.getStopType();
                if (stopType == 1) {
                    StopServiceDialogFragment dialogFragment = StopServiceDialogFragment.getInstance(socketData.getMsg());
                    dialogFragment.show(liveChatRoomFragment.getFragmentManager(), "StopService");
                } else if (stopType == 2) {
                    // hasStart is never reset in this class, so a second type-2 message for this
                    // processor does nothing.
                    if (!hasStart) {
                        // The screen's orientation carries over: if the host activity requested
                        // landscape, the stop-service activity is started in landscape as well.
                        // Otherwise it starts with its default orientation.
                        if (liveChatRoomFragment.getActivity().getRequestedOrientation() ==
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            StopServiceActivity.startStopServiceActivity(liveChatRoomFragment.getContext(),
                                    socketData.getMsg(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            StopServiceActivity.startStopServiceActivity(liveChatRoomFragment.getContext(),
                                    socketData.getMsg());
                        }
                        hasStart = true;
                    }
                }
            }
        });
    }

    /**
     * Shows the newcomer count with the suffix "人", for example a freshCount of 12 displays "12人".
     */
    public void setLiveFreshList(TextView mTvNoviceNum) {
        mSocketMessageDispatcher.setLiveFreshListInterface(new LiveFreshListInterface() {
            @Override
            public void liveFreshList(LiveFreshListData liveFreshListData) {
                if (mTvNoviceNum != null) {
                    mTvNoviceNum.setText(liveFreshListData.getFreshCount() + "人");
                }
            }
        });
    }

    /**
     * Registers all HQ game callbacks at once. Most forward to the fragment's HQGameHelper.
     * Question, answer and result are delayed through the shared mDoDelayTask.
     */
    public void setHQAnswerQuestion(LiveChatRoomFragment liveChatRoomFragment) {
        mSocketMessageDispatcher.setHQAnswerQuestionInterface(new HQAnswerQuestionInterface() {

            @Override
            public void mintHqPrepareActivityInfo(HQPayCallBackData socketData) {
                // Builds the preheat data from the schedule list. Sponsor nickname and id are
                // filled only when sponsor info is present and are otherwise left at their bean
                // defaults.
                HQPreheatBean hqPreheatBean = new HQPreheatBean();
                hqPreheatBean.setTimes(socketData.getPreTimeList());
                if (socketData.getSponserInfo() != null) {
                    hqPreheatBean.setNickname(socketData.getSponserInfo().getNick());
                    hqPreheatBean.setSponsorId(socketData.getSponserInfo().getUserId());
                }
                liveChatRoomFragment.getHQGameHelper().hqGameSponsorSuccessPublish(hqPreheatBean);
            }

            @Override
            public void mintHqPullSponsor(HqPullSponsorData socketData) {
                // Pulling a sponsor shows the sponsor button; cancelling hides it again.
                liveChatRoomFragment.getHQGameHelper().showSponsorBtn();
            }

            @Override
            public void mintHqCancelSponsor(HqPullSponsorData socketData) {
                liveChatRoomFragment.getHQGameHelper().hideSponsorBtn();
            }

            @Override
            public void mintHqSponsorSuccess(HqSponsorSuccessData socketData) {
                // Once a sponsor succeeds, the button is hidden and the sponsorship is posted into
                // the chat list.
                liveChatRoomFragment.getHQGameHelper().hideSponsorBtn();
                liveChatRoomFragment.chatProcessor.hQGameUserSponsor(socketData);
            }

            @Override
            public void mintHqSponserPaySuccess(HqSponserPaySuccessData socketData) {

            }

            /**
             * 发布活动
             * @param socketData
             */
            @Override
            public void mintHqPublishActivity(HqPublishActivityData socketData) {
                // Combines the activity's reward and times with the message's sponsor, server time
                // and over time into a float-view parameter. The anchor flag is read from the
                // fragment when the message arrives.
                HQMintActivity hqMintActivity = socketData.getHqmintactivity();
                HQGameFloatView.HQGameFloatParam param = new HQGameFloatView.HQGameFloatParam();
                param.isAnchor = liveChatRoomFragment.isAnchor;
                param.sponsor = socketData.getUser();
                param.money = hqMintActivity.getReward();
                HQGameFloatView.HQGameFloatParam.setTimeAndState(param
                        , socketData.getServerTime()
                        , hqMintActivity.getPrepareTime()
                        , hqMintActivity.getStartTime()
                        ,hqMintActivity.getEndTime()
                        ,socketData.getOverTime());

                liveChatRoomFragment.getHQGameHelper().hqGamePreheating(param);
            }

            /**
             * 主播状态改变
             * @param socketData
             */
            @Override
            public void mintHqAnchorStatusChange(HqAuthorStatusChangeData socketData) {
                // Passes the anchor's new question-control status to the helper along with a fixed
                // value of 25000.
                liveChatRoomFragment.getHQGameHelper().handleAnchorControlStatus(socketData.getHqMintQuestionAnchorStatus(), 25000);
            }

            /**
             * 后台下发考题
             * @param socketData
             */
            @Override
            public void mintHqQuestion(final HqQuestionData socketData) {
                // Any still-pending question, answer or result task is cancelled first, so only
                // the newest of these messages is shown. For example, a question at 0 ms followed
                // by an answer at 100 ms leaves only the answer, shown at about 400 ms.
                if (mDoDelayTask != null && !mDoDelayTask.isDisposed()) {
                    mDoDelayTask.dispose();
                    Log.i("时间校准", "题目 延迟任务被取消");
                }
                // The timer runs on the computation scheduler and delivers on the main thread, so
                // doQuestion touches the UI from the main thread. The Disposable is kept so the
                // next message or release can cancel it.
                mDoDelayTask = Flowable.timer(DO_DELAY_TIME, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                            liveChatRoomFragment.doQuestion(socketData);
                            Log.i("时间校准", "题目 立即弹出延迟处理成功");
                    }
                });
            }

            @Override
            public void mintHqAnswer(final HqQuestionData socketData) {
                    // Same replacement rule as for questions: a pending question or result is
                    // dropped in favour of this answer.
                    if (mDoDelayTask != null && !mDoDelayTask.isDisposed()) {
                        mDoDelayTask.dispose();
                        Log.i("时间校准", "题目 延迟任务被取消");
                    }
                    // After DO_DELAY_TIME the answer is shown on the main thread through the
                    // fragment.
                    mDoDelayTask = Flowable.timer(DO_DELAY_TIME, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            liveChatRoomFragment.doAnswer(socketData);
                            Log.i("时间校准", "题目 立即弹出延迟处理成功");
                        }
                    });
            }

            @Override
            public void mintHqResult(final HQMintResultData socketData) {
                // A result also replaces whatever question or answer is still waiting in the
                // shared task.
                if (mDoDelayTask != null && !mDoDelayTask.isDisposed()) {
                    mDoDelayTask.dispose();
                    Log.i("时间校准", "题目 延迟任务被取消");
                }
                // Delivers the result to the fragment on the main thread after the same 300 ms
                // delay.
                mDoDelayTask = Flowable.timer(DO_DELAY_TIME, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                            liveChatRoomFragment.doResult(socketData);
                            Log.i("时间校准", "题目 立即弹出延迟处理成功");
                    }
                });
            }

            @Override
            public void mintHqActivityEnd(HqActivityEndData socketData) {
                // When the activity ends, the helper is told the HQ game is available again.
                liveChatRoomFragment.getHQGameHelper().hqGameAble();
            }

        });
    }


    /**
     * Cancels any pending HQ task so it cannot reach the fragment after teardown, then drops the
     * dispatcher. Registered handlers and their captured views are no longer reachable through
     * this object.
     */
    public void releaseSocketDispatcher() {
        if (mDoDelayTask != null && !mDoDelayTask.isDisposed()) {
            mDoDelayTask.dispose();
        }
        if (mSocketMessageDispatcher != null) {
            mSocketMessageDispatcher = null;
        }
    }
}
