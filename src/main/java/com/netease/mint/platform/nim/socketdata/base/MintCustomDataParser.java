/*
 * Maps each CustomAttachmentType to the class Gson builds from the enriched data string.
 * dispatcherAttachmentMsg rejects blank data or a null type, asks getBaseSocketData for the typed
 * payload, then stamps the creation time and event type on it, since neither arrives under those
 * field names in the data JSON. getBaseSocketData is static and only picks the class, so callers
 * using it directly get a payload without createTime or event type set. parseMsg does the
 * deserialization with one shared Gson and turns any failure into null.
 */
package com.netease.mint.platform.nim.socketdata.base;

import com.google.gson.Gson;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.hqgame.bean.HQBackupStreamData;
import com.netease.mint.platform.hqgame.bean.HQChatMsgData;
import com.netease.mint.platform.hqgame.bean.HQLiveEndData;
import com.netease.mint.platform.hqgame.bean.HQLiveStartData;
import com.netease.mint.platform.hqgame.bean.HQOnlineCountData;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.mvp.audience.LiveRoomFragment;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintResultData;
import com.netease.mint.platform.mvp.hqgame.bean.HQPayCallBackData;
import com.netease.mint.platform.mvp.hqgame.bean.HqActivityBeginData;
import com.netease.mint.platform.mvp.hqgame.bean.HqActivityEndData;
import com.netease.mint.platform.mvp.hqgame.bean.HqAuthorStatusChangeData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPublishActivityData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPullSponsorData;
import com.netease.mint.platform.mvp.hqgame.bean.HqQuestionData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponserPaySuccessData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorSuccessData;
import com.netease.mint.platform.mvp.hqgame.bean.HqUserSponseSuccessData;
import com.netease.mint.platform.nim.socketdata.business.ActivityData;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.nim.socketdata.business.ContributionChangeData;
import com.netease.mint.platform.nim.socketdata.business.DefaultCustomData;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.FunctionData;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.nim.socketdata.business.GlobalData;
import com.netease.mint.platform.nim.socketdata.business.ItemGuardData;
import com.netease.mint.platform.nim.socketdata.business.LiveFreshListData;
import com.netease.mint.platform.nim.socketdata.business.LiveUserListData;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.nim.socketdata.business.MsgShareData;
import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;
import com.netease.mint.platform.nim.socketdata.business.PacketGetListData;
import com.netease.mint.platform.nim.socketdata.business.PacketResultData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.platform.nim.socketdata.business.StopServiceData;
import com.netease.mint.platform.nim.socketdata.business.SuspensionUnshowData;
import com.netease.mint.platform.nim.socketdata.business.TaskUpdateData;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.platform.nim.socketdata.business.UserRankChangeData;
import com.netease.mint.platform.nim.socketdata.data.SingleChatData;
import com.netease.mint.platform.nim.socketdata.data.SingleGiftData;
import com.netease.mint.platform.nim.socketdata.data.SingleSystemData;
import com.netease.mint.tools.StringUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class MintCustomDataParser extends MintBaseCustomDataParser {

    private static final long serialVersionUID = 5130372882859872340L;
    /**
     * One Gson instance is reused by every parseMsg call from any parser instance; replacing it
     * changes parsing for all of them.
     */
    public static Gson gson = new Gson();

    @Override
    protected MsgAttachment dispatcherAttachmentMsg(CustomAttachmentType msgEventType, String data, long createTime) {
        BaseSocketData attachment = null;
        if (!StringUtil.isBlank(data) && msgEventType != null) {
            // Every type, matched or not, is mapped to some class, so this returns null only when
            // parseMsg does.
            attachment = getBaseSocketData(msgEventType, data);
            if (attachment != null) {
                // The payload JSON carries the time under msgCreateTime, which matches no
                // BaseSocketData field, so it is set here from the value the base parser passed, 0
                // when the envelope had none.
                attachment.setCreateTime(createTime);
                attachment.setMsgEventType(msgEventType);
            }
        }
        // This value becomes the result of the base class's parse, so null here is also what parse
        // returns.
        return attachment;
    }

    /**
     * msgEventType must not be null, because switching on a null enum throws NullPointerException;
     * dispatcherAttachmentMsg checks this before calling. Each payload class must extend
     * BaseSocketData, or its parseMsg result cannot be assigned to attachment and the code does
     * not compile.
     */
    public static BaseSocketData getBaseSocketData(CustomAttachmentType msgEventType, String data) {
        BaseSocketData attachment;
        // Logs the raw data string for every message passing through this method.
        Logger.d("SocketData.msgEventType" + data);
        switch (msgEventType) {
            case msg_chat:
                attachment = parseMsg(data, MessageChatData.class);
                break;
            // Group gift over and ordinary gifts share GiftData; the event type stamped afterwards
            // is what tells them apart.
            case msg_group_gift_over:
            case msg_gift:
                attachment = parseMsg(data, GiftData.class);
                break;
            case msg_follow:
                attachment = parseMsg(data, FollowAnchorData.class);
                break;
            case user_enter:
                attachment = parseMsg(data, UserEnterData.class);
                break;
            case anchor_exit:

                // The analytics event is logged before parsing, with the pid currently held by
                // LiveRoomFragment, so it is recorded even when parseMsg returns null.
                HashMap<String, String> map = new HashMap<>();
                map.put("pid", LiveRoomFragment.mPid);
                MintDataBusController.logCustom("EVENT_USER_RECEIVED_ANCHOR_EXIT_SOCKET", map);

                attachment = parseMsg(data, AnchorExitData.class);
                break;
            // msg_manage, anchor_warning and anchor_notify all produce MsgManageData; callers
            // distinguish them by getMsgEventType.
            case msg_manage:
                attachment = parseMsg(data, MsgManageData.class);
                break;
            case anchor_warning:
                attachment = parseMsg(data, MsgManageData.class);
                break;
            case msg_share:
                attachment = parseMsg(data, MsgShareData.class);
                break;
            case pk_update:
                attachment = parseMsg(data, PkMatchUpData.class);
                break;
            case anchor_notify:
                attachment = parseMsg(data, MsgManageData.class);
                break;
            case msg_level_up:
                attachment = parseMsg(data, MsgLevelUpData.class);
                break;
            case item_guard:
                attachment = parseMsg(data, ItemGuardData.class);
                break;
            case contribution_change:
                attachment = parseMsg(data, ContributionChangeData.class);
                break;
            case user_rank_change:
                attachment = parseMsg(data, UserRankChangeData.class);
                break;
            case msg_global:
                attachment = parseMsg(data, GlobalData.class);
                break;
            case live_user_list:
                attachment = parseMsg(data, LiveUserListData.class);
                break;
            case packet_send:
                attachment = parseMsg(data, PacketSendData.class);
                break;
            case packet_result:
                attachment = parseMsg(data, PacketResultData.class);
                break;
            case packet_get_list:
                attachment = parseMsg(data, PacketGetListData.class);
                break;
            case task_update:
                attachment = parseMsg(data, TaskUpdateData.class);
                break;
            case msg_online_gift:
                attachment = parseMsg(data, MsgOnLiveGiftData.class);
                break;
            case function_update:
                attachment = parseMsg(data, FunctionData.class);
                break;
            case single_novice_task:
                attachment = parseMsg(data, NoviceTaskData.class);
                break;
            case activity_data_update:
                attachment = parseMsg(data, ActivityData.class);
                break;

            case stop_service:
                attachment = parseMsg(data, StopServiceData.class);
                break;
            // Normal and fast questions and answers share QorAData, so the event type is the only
            // mark of which one arrived.
            case hq_question:
            case hq_answer:
            case hq_fast_question:
            case hq_fast_answer:
                attachment = parseMsg(data, QorAData.class);
                break;
            // Ordinary, welfare and fast results share HQResultData and are likewise told apart
            // only by the stamped event type.
            case hq_result:
            case hq_welfare_result:
            case hq_fast_result:
                attachment = parseMsg(data, HQResultData.class);
                break;
            case hq_user_count:
                attachment = parseMsg(data, HQOnlineCountData.class);
                break;
            case hq_msg_chat:
                attachment = parseMsg(data, HQChatMsgData.class);
                break;
            // Start and end events of normal and fast live sessions share one class each:
            // HQLiveStartData here, HQLiveEndData below.
            case hq_live_start:
            case hq_fast_live_start:
                attachment = parseMsg(data, HQLiveStartData.class);
                break;
            case hq_live_end:
            case hq_fast_live_end:
                attachment = parseMsg(data, HQLiveEndData.class);
                break;
            case hq_backup_stream:
                attachment = parseMsg(data, HQBackupStreamData.class);
                break;
            case mintHq_prepare_activity_info:
                attachment = parseMsg(data, HQPayCallBackData.class);
                break;
            // Pulling and cancelling a sponsor both yield HqPullSponsorData.
            case mintHq_pull_sponsor:
                attachment = parseMsg(data, HqPullSponsorData.class);
                break;
            case mintHq_cancel_sponsor:
                attachment = parseMsg(data, HqPullSponsorData.class);
                break;
            case mintHq_sponser_pay_success:
                attachment = parseMsg(data, HqSponserPaySuccessData.class);
                break;
            case mintHq_sponsor_success:
                attachment = parseMsg(data, HqSponsorSuccessData.class);
                break;
            case mintHq_user_sponse_success:
                attachment = parseMsg(data, HqUserSponseSuccessData.class);
                break;
            case mintHq_publish_activity:
                attachment = parseMsg(data, HqPublishActivityData.class);
                break;
            case mintHq_activity_begin:
                attachment = parseMsg(data, HqActivityBeginData.class);
                break;
            case mintHq_anchor_status_change:
                attachment = parseMsg(data, HqAuthorStatusChangeData.class);
                break;
            // mintHq_question and mintHq_answer both yield HqQuestionData.
            case mintHq_question:
                attachment = parseMsg(data, HqQuestionData.class);
                break;
            case mintHq_answer:
                attachment = parseMsg(data, HqQuestionData.class);
                break;
            case mintHq_result:
                attachment = parseMsg(data, HQMintResultData.class);
                break;
            case mintHq_activity_end:
                attachment = parseMsg(data, HqActivityEndData.class);
                break;

            /** 单人直播 **/
            case single_system:
                attachment = parseMsg(data, SingleSystemData.class);
                break;
            case single_chat:
                attachment = parseMsg(data, SingleChatData.class);
                break;
            case single_gift_send:
                attachment = parseMsg(data, SingleGiftData.class);
                break;
            case live_fresh_list:
                attachment = parseMsg(data, LiveFreshListData.class);
                break;
            case suspension_ball_unshow:
                attachment = parseMsg(data, SuspensionUnshowData.class);
                break;
            // Reached by the ten constants without a case, such as msg_p2p, msg_like, user_exit
            // and un_known. They are all parsed as DefaultCustomData, so an unhandled type still
            // produces an attachment when its data parses.
            default:
                attachment = parseMsg(data, DefaultCustomData.class);
                break;

        }
        return attachment;

    }

    /**
     * Returns null for blank input and for any exception Gson throws, such as on malformed JSON,
     * after printing the stack trace. Otherwise Gson ignores keys with no matching field and
     * leaves absent fields at their defaults, so "{}" yields an instance with every field unset
     * rather than null.
     */
    public static <T extends MsgAttachment> T parseMsg(String jsonStr, Class<T> tClass) {
        T t = null;
        try {
            if (StringUtil.isNotBlank(jsonStr)) {
                t = gson.fromJson(jsonStr, tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

}
