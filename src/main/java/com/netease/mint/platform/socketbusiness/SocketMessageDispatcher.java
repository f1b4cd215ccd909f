/*
 * Routes each incoming socket message event to the listener registered for its message type. The
 * caller first registers listeners through the setters, then passes each SocketMsgEvent to
 * dispatchMessage. That method switches on the event's type, casts the payload to the matching
 * data class and calls the listener only if one is set. Many types are also gated by
 * HQMintMessageFilter: the payload's uuid goes to addMessages, and the listener runs only when
 * that call returns false. All listeners live in fields of one dispatcher instance, and message
 * types without a case are ignored.
 */
package com.netease.mint.platform.socketbusiness;

import android.util.Log;

import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.mvp.hqgame.HQGameCacheManager;
import com.netease.mint.platform.mvp.hqgame.HQMintMessageFilter;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintResultData;
import com.netease.mint.platform.mvp.hqgame.bean.HQPayCallBackData;
import com.netease.mint.platform.mvp.hqgame.bean.HqActivityEndData;
import com.netease.mint.platform.mvp.hqgame.bean.HqAuthorStatusChangeData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPublishActivityData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPullSponsorData;
import com.netease.mint.platform.mvp.hqgame.bean.HqQuestionData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponserPaySuccessData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorSuccessData;
import com.netease.mint.platform.nim.socketdata.business.ActivityData;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.nim.socketdata.business.ContributionChangeData;
import com.netease.mint.platform.nim.socketdata.business.FunctionData;
import com.netease.mint.platform.nim.socketdata.business.GlobalData;
import com.netease.mint.platform.nim.socketdata.business.LiveFreshListData;
import com.netease.mint.platform.nim.socketdata.business.LiveUserListData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;
import com.netease.mint.platform.nim.socketdata.business.PacketGetListData;
import com.netease.mint.platform.nim.socketdata.business.PacketResultData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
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

/**
 * @ClassName: SocketMessageDispatcher
 * @Description: Socket分发器
 */

public class SocketMessageDispatcher {

    /**
     * Listener slots, one per callback category, all null until their setter is called; a null
     * slot makes dispatchMessage drop messages of that type silently. The chat listener receives
     * the whole event, not a typed payload, and is also reached by the user-state types that fall
     * through into the msg_chat case.
     */
    private ChatMessageInterface chatMessageInterface;
    private MsgOnlineGiftInterface msgOnlineGiftInterface;
    /**
     * Like the chat and level-up listeners, the gift listener is handed the raw SocketMsgEvent, so
     * any payload casting is left to the listener.
     */
    private MsgGiftInterface msgGiftInterface;
    private AnchorExitInterface anchorExitInterface;
    /**
     * The warning and notify listeners both take MsgManageData; the message type alone decides
     * which one is called.
     */
    private AnchorWarningInterface anchorWarningInterface;
    private AnchorNotifyInterface anchorNotifyInterface;
    private ContributionChangeInterface contributionChangeInterface;
    private LiveUserListInterface liveUserListInterface;
    private FunctionUpdateInterface functionUpdateInterface;
    private SingleNoviceTaskInterface singleNoviceTaskInterface;
    /**
     * Serves two message types: activity_data_update, which delivers an ActivityData payload, and
     * suspension_ball_unshow, which calls hideSuspensionView with no payload.
     */
    private ActivityDataUpdateInterface activityDataUpdateInterface;
    private MsgLevelUpInterface msgLevelUpInterface;
    /**
     * Called only when the payload is a TaskUpdateData, which may arrive under any of the seven
     * labels in the fall-through group.
     */
    private TaskUpdateInterface taskUpdateInterface;
    private PkUpdateInterface pkUpdateInterface;
    private MsgGlobalInterface msgGlobalInterface;

    /**
     * One listener for three packet types; packet_send reaches it on every delivery, while
     * packet_result and packet_get_list first pass the uuid filter.
     */
    private PacketInterface packetInterface;
    /**
     * Called only for a StopServiceData payload whose uuid addMessages does not reject.
     */
    private StopServiceInterface stopServiceInterface;

    //帆声直播间刷新列表消息
    private LiveFreshListInterface liveFreshListInterface;

    /**
     * Dispatch is synchronous: the listener runs inside this call, so an exception it throws
     * reaches the caller. Switching on a null message type throws NullPointerException, so every
     * event must carry a type.
     */
    public void dispatchMessage(SocketMsgEvent socketMsgEvent) {
        switch (socketMsgEvent.getSocketMsgType()) {
            //赠送在线礼物
            case msg_online_gift:
                // Plain cast with no instanceof check, as in the next five cases: a payload of
                // another class throws ClassCastException, while a null payload is passed on to
                // the listener unchanged.
                MsgOnLiveGiftData msgOnLiveGiftData = (MsgOnLiveGiftData) socketMsgEvent.getSocketData();
                if (msgOnlineGiftInterface != null)
                msgOnlineGiftInterface.msgOnlineGift(msgOnLiveGiftData);
                break;
            //主播退出直播
            case anchor_exit:
                AnchorExitData anchorExitData = (AnchorExitData) socketMsgEvent.getSocketData();
                // getUuid is called with no null check, so a null payload throws
                // NullPointerException here. The filter call comes before the listener check, so
                // addMessages sees the uuid even when no listener is registered.
                if(!HQMintMessageFilter.getInstance().addMessages(anchorExitData.getUuid())) {
                    if (anchorExitInterface != null) anchorExitInterface.anchorExit(anchorExitData);
                }
                break;
            //贡献值改变
            case contribution_change:
                // The cast result goes straight to the contribution listener with no filtering.
                ContributionChangeData rankUpdateInfo = (ContributionChangeData) socketMsgEvent.getSocketData();
                if (contributionChangeInterface != null)
                contributionChangeInterface.contributionChange(rankUpdateInfo);
                break;
            //在线列表刷新
            case live_user_list:
                // Not uuid-filtered; each delivery of the online user list reaches the listener.
                LiveUserListData liveUserListData = (LiveUserListData) socketMsgEvent.getSocketData();
                if (liveUserListInterface != null)
                liveUserListInterface.liveUserList(liveUserListData);
                break;
            //功能变更 数据刷新
            case function_update:
                // Not uuid-filtered, like the other plain-cast cases.
                FunctionData functionData = (FunctionData) socketMsgEvent.getSocketData();
                if (functionUpdateInterface != null)
                functionUpdateInterface.functionUpdate(functionData);
                break;
            //单个新手任务刷新
            case single_novice_task:
                // Passes a single NoviceTaskData payload to its listener, unfiltered.
                NoviceTaskData noviceTaskData = (NoviceTaskData) socketMsgEvent.getSocketData();
                if (singleNoviceTaskInterface != null)
                singleNoviceTaskInterface.singleNoviceTask(noviceTaskData);
                break;
            //活动数据刷新
            case activity_data_update:
                // Not filtered; suspension_ball_unshow uses this same listener through a different
                // method.
                ActivityData activityData = (ActivityData) socketMsgEvent.getSocketData();
                if (activityDataUpdateInterface != null)
                activityDataUpdateInterface.activityDataUpdate(activityData);
                break;
            //直播间对应用户状态变化
            case msg_follow: //关注
            // The seven labels from msg_follow to task_update share one body with no break, and
            // control then falls into msg_chat. For example, a user_enter event whose payload is
            // not TaskUpdateData skips taskUpdate and reaches msgChat. A task_update event
            // carrying TaskUpdateData calls taskUpdate first and then msgChat.
            case user_enter: //进入直播间
            case msg_manage:
            case user_rank_change:
            case msg_share: //分享直播间
            case item_guard: //增加守护
            case task_update: //某个任务执行变化
                // The instanceof test also rejects a null payload, so taskUpdate never receives
                // null.
                if (socketMsgEvent.getSocketData() instanceof TaskUpdateData) {
                    TaskUpdateData taskUpdateData = (TaskUpdateData) socketMsgEvent.getSocketData();
                    if (taskUpdateInterface != null)
                        taskUpdateInterface.taskUpdate(taskUpdateData);
                }
            //公聊
            case msg_chat:
                // Reached both by msg_chat directly and by fall-through from the group above, so
                // the chat listener must handle all eight types.
                if (chatMessageInterface != null) chatMessageInterface.msgChat(socketMsgEvent);
                break;
            //送礼
            case msg_gift:
                // No payload type is checked here; the gift listener gets the event as is.
                if (msgGiftInterface != null) msgGiftInterface.msgGift(socketMsgEvent);
            break;
            //主播警告
            case anchor_warning:
                // A payload that is null or not MsgManageData is skipped silently. Otherwise the
                // uuid filter decides whether anchorWarning runs.
                if (socketMsgEvent.getSocketData() instanceof MsgManageData) {
                    MsgManageData msgManageData = (MsgManageData) socketMsgEvent.getSocketData();
                    if(!HQMintMessageFilter.getInstance().addMessages(msgManageData.getUuid())) {
                        if (anchorWarningInterface != null) {
                            anchorWarningInterface.anchorWarning(msgManageData);
                        }
                    }
                }
                break;
            //通知
            case anchor_notify:
                // Same shape as anchor_warning, but it calls anchorNotify instead.
                if (socketMsgEvent.getSocketData() instanceof MsgManageData) {
                    MsgManageData msgManageData = (MsgManageData) socketMsgEvent.getSocketData();
                    if(!HQMintMessageFilter.getInstance().addMessages(msgManageData.getUuid())) {
                        if (anchorNotifyInterface != null) {
                            anchorNotifyInterface.anchorNotify(msgManageData);
                        }
                    }
                }
                break;
            //用户等级UP
            case msg_level_up:
                // Passes the whole event, not a typed payload, and applies no filter.
                if (msgLevelUpInterface != null)
                msgLevelUpInterface.msgLevelUp(socketMsgEvent);
                break;
            //PK状态改变
            case pk_update:
                // A PkMatchUpData payload is delivered on every arrival; there is no uuid
                // filtering for PK updates.
                if (socketMsgEvent.getSocketData() instanceof PkMatchUpData) {
                    PkMatchUpData pkMatchUpData = (PkMatchUpData) socketMsgEvent.getSocketData();
                    if (pkUpdateInterface != null)
                        pkUpdateInterface.pkUpdate(pkMatchUpData);
                }
                break;
            //全局消息
            case msg_global:
                // Delivered without uuid filtering, so a repeated GlobalData event reaches the
                // listener again.
                if (socketMsgEvent.getSocketData() instanceof GlobalData) {
                    GlobalData globalData = (GlobalData) socketMsgEvent.getSocketData();
                    if (msgGlobalInterface != null)
                        msgGlobalInterface.msgGlobal(globalData);
                }
                break;
            //发红包
            case packet_send:
                // Unlike packet_result and packet_get_list, sending is not uuid-filtered.
                if (socketMsgEvent.getSocketData() instanceof PacketSendData) {
                    PacketSendData packetSendData = (PacketSendData)socketMsgEvent.getSocketData();
                    if (packetInterface != null)
                        packetInterface.packetSend(packetSendData);
                }
                break;
            //拆红包结果
            case packet_result:
                if (socketMsgEvent.getSocketData() instanceof PacketResultData) {
                    PacketResultData packetResultData = (PacketResultData)socketMsgEvent.getSocketData();
                    // The instanceof test already excludes null, so the listener call depends only
                    // on addMessages returning false and a listener being set.
                    if (packetResultData != null && !HQMintMessageFilter.getInstance().addMessages(packetResultData.getUuid())) {
                        if (packetInterface != null)
                            packetInterface.packetResult(packetResultData);
                    }
                }
                break;
                //拆列表名单
            case packet_get_list:
                if (socketMsgEvent.getSocketData() instanceof PacketGetListData) {
                    PacketGetListData listData = (PacketGetListData)socketMsgEvent.getSocketData();
                    // Same gating as packet_result, but routed to packetGetList on the shared
                    // packet listener.
                    if (listData != null && !HQMintMessageFilter.getInstance().addMessages(listData.getUuid())) {
                        if (packetInterface != null)
                            packetInterface.packetGetList(listData);
                    }
                }
                break;
            case stop_service:
                // Gated the same way: matching type, then the uuid filter, then the listener
                // check.
                if (socketMsgEvent.getSocketData() instanceof StopServiceData) {
                    StopServiceData stopServiceData = (StopServiceData) socketMsgEvent.getSocketData();
                    if(stopServiceData != null && !HQMintMessageFilter.getInstance().addMessages(stopServiceData.getUuid())) {
                        if (stopServiceInterface != null)
                            stopServiceInterface.stopService(stopServiceData);
                    }
                }
                break;
            // From here each mintHq case follows one pattern: type check, uuid filter, then the
            // method of the shared hqAnswerQuestionInterface that matches the message type.
            case mintHq_prepare_activity_info:
                if (socketMsgEvent.getSocketData() instanceof HQPayCallBackData) {
                    HQPayCallBackData hqPayCallBackData = (HQPayCallBackData) socketMsgEvent.getSocketData();
                    if (null != hqPayCallBackData && !HQMintMessageFilter.getInstance().addMessages(hqPayCallBackData.getUuid())) {
                        if (hqAnswerQuestionInterface != null)
                            hqAnswerQuestionInterface.mintHqPrepareActivityInfo(hqPayCallBackData);
                    }
                }
                break;
            // Pull and cancel share the HqPullSponsorData payload; only the message type decides
            // between mintHqPullSponsor and mintHqCancelSponsor.
            case mintHq_pull_sponsor:
                if (socketMsgEvent.getSocketData() instanceof HqPullSponsorData) {
                    HqPullSponsorData hqPullSponsorData = (HqPullSponsorData) socketMsgEvent.getSocketData();
                    if (null != hqPullSponsorData && !HQMintMessageFilter.getInstance().addMessages(hqPullSponsorData.getUuid())) {
                        if (hqAnswerQuestionInterface != null)
                            hqAnswerQuestionInterface.mintHqPullSponsor(hqPullSponsorData);
                    }
                }
                break;
            case mintHq_cancel_sponsor:
                // The payload class matches mintHq_pull_sponsor; this label routes it to
                // mintHqCancelSponsor instead.
                if (socketMsgEvent.getSocketData() instanceof HqPullSponsorData) {
                    HqPullSponsorData hqPullSponsorData = (HqPullSponsorData) socketMsgEvent.getSocketData();
                    if (null != hqPullSponsorData && !HQMintMessageFilter.getInstance().addMessages(hqPullSponsorData.getUuid())) {
                        if (hqAnswerQuestionInterface != null)
                            hqAnswerQuestionInterface.mintHqCancelSponsor(hqPullSponsorData);
                    }
                }
                break;
            case mintHq_sponsor_success:
                // Routes a filtered HqSponsorSuccessData to mintHqSponsorSuccess.
                if (socketMsgEvent.getSocketData() instanceof HqSponsorSuccessData) {
                    HqSponsorSuccessData hqSponsorSuccessData = (HqSponsorSuccessData) socketMsgEvent.getSocketData();
                    if (null != hqSponsorSuccessData && !HQMintMessageFilter.getInstance().addMessages(hqSponsorSuccessData.getUuid())) {
                        if (hqAnswerQuestionInterface != null)
                            hqAnswerQuestionInterface.mintHqSponsorSuccess(hqSponsorSuccessData);
                    }
                }
                break;
            case mintHq_sponser_pay_success:
                // Routes a filtered HqSponserPaySuccessData to mintHqSponserPaySuccess.
                if (socketMsgEvent.getSocketData() instanceof HqSponserPaySuccessData) {
                    HqSponserPaySuccessData hqSponserPaySuccessData = (HqSponserPaySuccessData) socketMsgEvent.getSocketData();
                    if (null != hqSponserPaySuccessData && !HQMintMessageFilter.getInstance().addMessages(hqSponserPaySuccessData.getUuid())) {
                        if (hqAnswerQuestionInterface != null)
                            hqAnswerQuestionInterface.mintHqSponserPaySuccess(hqSponserPaySuccessData);
                    }
                }
                break;
            case mintHq_publish_activity:
                if (socketMsgEvent.getSocketData() instanceof HqPublishActivityData) {
                    HqPublishActivityData hqPublishActivityData = (HqPublishActivityData) socketMsgEvent.getSocketData();
                    // This type also requires a non-null getHqmintactivity. Without it the message
                    // is dropped before its uuid reaches the filter, so a later copy with the
                    // activity set can still pass.
                    if (null != hqPublishActivityData && null != hqPublishActivityData.getHqmintactivity()) {
                        // The log line runs before the filter, so a uuid that addMessages rejects
                        // is still logged; the next three cases do the same.
                        Log.i("时间校准", "活动消息"+hqPublishActivityData.getUuid());
                        if (!HQMintMessageFilter.getInstance().addMessages(hqPublishActivityData.getUuid())) {
                            if (hqAnswerQuestionInterface != null)
                                hqAnswerQuestionInterface.mintHqPublishActivity(hqPublishActivityData);
                        }
                    }
                }
                break;
            case mintHq_anchor_status_change:
                if (socketMsgEvent.getSocketData() instanceof HqAuthorStatusChangeData) {
                    HqAuthorStatusChangeData hqAuthorStatusChangeData = (HqAuthorStatusChangeData) socketMsgEvent.getSocketData();
                    if (null != hqAuthorStatusChangeData) {
                        // Logs the uuid of every HqAuthorStatusChangeData payload before
                        // filtering, then dispatches to mintHqAnchorStatusChange.
                        Log.i("时间校准", "活动状态变更消息"+hqAuthorStatusChangeData.getUuid());
                        if (!HQMintMessageFilter.getInstance().addMessages(hqAuthorStatusChangeData.getUuid())) {
                            if (hqAnswerQuestionInterface != null)
                                hqAnswerQuestionInterface.mintHqAnchorStatusChange(hqAuthorStatusChangeData);
                        }
                    }
                }
                break;
            case mintHq_question:
                if (socketMsgEvent.getSocketData() instanceof HqQuestionData) {
                    HqQuestionData hqQuestionData = (HqQuestionData) socketMsgEvent.getSocketData();
                    if (null != hqQuestionData) {
                        // Logged before the filter check, as in mintHq_publish_activity.
                        Log.i("时间校准", "题目消息"+hqQuestionData.getUuid());
                        if (!HQMintMessageFilter.getInstance().addMessages(hqQuestionData.getUuid())) {
                            if (hqAnswerQuestionInterface != null)
                                hqAnswerQuestionInterface.mintHqQuestion(hqQuestionData);
                        }
                    }
                }
                break;
            case mintHq_answer:
                // Reuses the HqQuestionData payload class of mintHq_question; the message type
                // alone selects mintHqAnswer.
                if (socketMsgEvent.getSocketData() instanceof HqQuestionData) {
                    HqQuestionData hqQuestionData = (HqQuestionData) socketMsgEvent.getSocketData();
                    if (null != hqQuestionData) {
                        Log.i("时间校准", "答案消息"+hqQuestionData.getUuid());
                        if (!HQMintMessageFilter.getInstance().addMessages(hqQuestionData.getUuid())) {
                            if (hqAnswerQuestionInterface != null)
                                hqAnswerQuestionInterface.mintHqAnswer(hqQuestionData);
                        }
                    }
                }
                break;
            case mintHq_result:
                if (socketMsgEvent.getSocketData() instanceof HQMintResultData) {
                    HQMintResultData hqActivityResultData = (HQMintResultData) socketMsgEvent.getSocketData();
                    if (null != hqActivityResultData) {
                        // Logs the result uuid, then dispatches to mintHqResult only if the filter
                        // lets it through.
                        Log.i("时间校准", "结果消息"+hqActivityResultData.getUuid());
                        if (!HQMintMessageFilter.getInstance().addMessages(hqActivityResultData.getUuid())) {
                            if (hqAnswerQuestionInterface != null)
                                hqAnswerQuestionInterface.mintHqResult(hqActivityResultData);
                        }
                    }
                }
                break;
            case mintHq_activity_end:
                if (socketMsgEvent.getSocketData() instanceof HqActivityEndData) {
                    //活动结束endActivity
                    HQGameCacheManager.getInstance().resetHqStatus();
                    HqActivityEndData hqActivityEndData = (HqActivityEndData) socketMsgEvent.getSocketData();
                    if (null != hqActivityEndData && !HQMintMessageFilter.getInstance().addMessages(hqActivityEndData.getUuid())) {
                        if (hqAnswerQuestionInterface != null)
                            hqAnswerQuestionInterface.mintHqActivityEnd(hqActivityEndData);
                    }
                }
                break;
            case live_fresh_list:
                // Not uuid-filtered; any LiveFreshListData payload is handed to the listener.
                if (socketMsgEvent.getSocketData() != null && socketMsgEvent.getSocketData() instanceof LiveFreshListData) {
                    LiveFreshListData liveFreshListData = (LiveFreshListData) socketMsgEvent.getSocketData();
                    if (liveFreshListInterface != null) {
                        liveFreshListInterface.liveFreshList(liveFreshListData);
                    }
                }
                break;
            case suspension_ball_unshow:
                // Ignores the payload entirely and only tells the activity listener to hide its
                // suspension view.
                if (activityDataUpdateInterface != null) {
                    activityDataUpdateInterface.hideSuspensionView();
                }
            break;

        }
    }


    /**
     * Each setter replaces the stored listener, so only the latest one per category is called;
     * passing null stops delivery for that category.
     */
    public void setMsgOnlineGiftInterface(MsgOnlineGiftInterface msgOnlineGiftInterface) {
        this.msgOnlineGiftInterface = msgOnlineGiftInterface;
    }

    public void setAnchorExitInterface(AnchorExitInterface anchorExitInterface) {
        this.anchorExitInterface = anchorExitInterface;
    }

    public void setContributionChangeInterface(ContributionChangeInterface contributionChangeInterface) {
        this.contributionChangeInterface = contributionChangeInterface;
    }

    public void setLiveUserListInterface(LiveUserListInterface liveUserListInterface) {
        this.liveUserListInterface = liveUserListInterface;
    }

    public void setFunctionUpdateInterface(FunctionUpdateInterface functionUpdateInterface) {
        this.functionUpdateInterface = functionUpdateInterface;
    }

    public void setSingleNoviceTaskInterface(SingleNoviceTaskInterface singleNoviceTaskInterface) {
        this.singleNoviceTaskInterface = singleNoviceTaskInterface;
    }

    /**
     * This one listener receives both activity_data_update payloads and suspension_ball_unshow
     * hide calls.
     */
    public void setActivityDataUpdateInterface(ActivityDataUpdateInterface activityDataUpdateInterface) {
        this.activityDataUpdateInterface = activityDataUpdateInterface;
    }

    /**
     * The registered listener also receives the fall-through user-state types, not just msg_chat.
     */
    public void setChatMessageInterface(ChatMessageInterface chatMessageInterface) {
        this.chatMessageInterface = chatMessageInterface;
    }

    public void setTaskUpdateInterface(TaskUpdateInterface taskUpdateInterface) {
        this.taskUpdateInterface = taskUpdateInterface;
    }

    public void setMsgGiftInterface(MsgGiftInterface msgGiftInterface) {
        this.msgGiftInterface = msgGiftInterface;
    }

    public void setAnchorWarningInterface(AnchorWarningInterface anchorWarningInterface) {
        this.anchorWarningInterface = anchorWarningInterface;
    }

    public void setAnchorNotifyInterface(AnchorNotifyInterface anchorNotifyInterface) {
        this.anchorNotifyInterface = anchorNotifyInterface;
    }

    public void setMsgLevelUpInterface(MsgLevelUpInterface msgLevelUpInterface) {
        this.msgLevelUpInterface = msgLevelUpInterface;
    }

    public void setPkUpdateInterface(PkUpdateInterface pkUpdateInterface) {
        this.pkUpdateInterface = pkUpdateInterface;
    }

    public void setMsgGlobalInterface(MsgGlobalInterface msgGlobalInterface) {
        this.msgGlobalInterface = msgGlobalInterface;
    }

    /**
     * The single packet listener handles packet_send, packet_result and packet_get_list.
     */
    public void setPacketInterface(PacketInterface packetInterface) {
        this.packetInterface = packetInterface;
    }

    public void setStopServiceInterface(StopServiceInterface stopServiceInterface) {
        this.stopServiceInterface = stopServiceInterface;
    }

    public void setLiveFreshListInterface(LiveFreshListInterface liveFreshListInterface) {
        this.liveFreshListInterface = liveFreshListInterface;
    }

    /**
     * One listener covers all eleven mintHq message types handled in dispatchMessage.
     */
    public void setHQAnswerQuestionInterface(HQAnswerQuestionInterface hqAnswerQuestionInterface) {
        this.hqAnswerQuestionInterface = hqAnswerQuestionInterface;
    }

    /**
     * Declared after the setters but used by every mintHq case; field order has no effect in Java.
     */
    private HQAnswerQuestionInterface hqAnswerQuestionInterface;
}
