/*
 * Lists the custom message event types a parser can recognize, and each constant carries a msgType
 * string equal to its own name. The base parser resolves the envelope's "type" text with valueOf,
 * so the constant name itself must match the incoming text exactly, case included, and type text
 * with no matching constant becomes un_known. MintCustomDataParser switches on these constants to
 * choose the payload class, and constants without a case there are parsed as DefaultCustomData.
 */
package com.netease.mint.platform.nim.socketdata.base;

public enum  CustomAttachmentType {

    msg_level_up("msg_level_up"),
    task_update("task_update"),
    msg_online_gift("msg_online_gift"),
    item_guard("item_guard"),
    msg_p2p("msg_p2p"),
    msg_chat("msg_chat"),
    msg_gift("msg_gift"),
    msg_group_gift_over("msg_group_gift_over"),
    msg_like("msg_like"),
    msg_manage("msg_manage"),
    msg_follow("msg_follow"),
    user_enter("user_enter"),
    user_exit("user_exit"),
    user_update("user_update"),
    user_rank_change("user_rank_change"),
    contribution_change("contribution_change"),
    contribution_rank("contribution_rank"),
    live_update("live_update"),
    live_user_list("live_user_list"),
    live_refresh_pull("live_refresh_pull"),
    anchor_exit("anchor_exit"),
    msg_share("msg_share"),
    anchor_link_mic("anchor_link_mic"),
    anchor_lianmai_no("anchor_lianmai_no"),
    pk_update("pk_update"),
    msg_global("msg_global"),
    anchor_warning("anchor_warning"),
    anchor_notify("anchor_notify"),
    packet_send("packet_send"),
    packet_result("packet_result"),
    packet_get_list("packet_get_list"),
    function_update("function_update"),
    single_novice_task("single_novice_task"),
    stop_service("stop_service"),
    hq_question("hq_question"),
    hq_answer("hq_answer"),
    hq_result("hq_result"),
    hq_backup_stream("hq_backup_stream"),
    /** 极速答题 **/
    hq_fast_question("hq_fast_question"),
    hq_fast_answer("hq_fast_answer"),
    hq_fast_result("hq_fast_result"),
    hq_user_count("hq_user_count"),
    hq_msg_chat("hq_msg_chat"),
    hq_live_start("hq_live_start"),
    hq_live_end("hq_live_end"),
    hq_fast_live_start("hq_fast_live_start"),
    hq_fast_live_end("hq_fast_live_end"),
    hq_welfare_result("hq_welfare_result"),

    mintHq_prepare_activity_info("mintHq_prepare_activity_info"),
    mintHq_pull_sponsor("mintHq_pull_sponsor"),
    mintHq_cancel_sponsor("mintHq_cancel_sponsor"),
    mintHq_sponsor_success("mintHq_sponsor_success"),
    /**
     * Spellings here, such as sponser and sponse, must match the incoming type text as written,
     * since valueOf compares names exactly.
     */
    mintHq_sponser_pay_success("mintHq_sponser_pay_success"),
    mintHq_user_sponse_success("mintHq_user_sponse_success"),
    mintHq_publish_activity("mintHq_publish_activity"),
    mintHq_activity_begin("mintHq_activity_begin"),
    mintHq_question("mintHq_question"),
    mintHq_anchor_status_change("mintHq_anchor_status_change"),
    mintHq_answer("mintHq_answer"),
    mintHq_result("mintHq_result"),
    mintHq_activity_end("mintHq_activity_end"),



    /** 单人直播 **/
    single_system("single_system"),
    single_chat("single_chat"), // 消息
    single_gift_send("single_gift_send"), // 礼物
    live_fresh_list("live_fresh_list"), // 刷新和开播互推
    activity_data_update("activity_data_update"), // 用戶活跃度
    suspension_ball_unshow("suspension_ball_unshow"), // 活动悬浮球隐藏


   /**
    * Fallback for a missing or unrecognized "type"; the event still reaches dispatch and, having
    * no case of its own, is parsed as DefaultCustomData.
    */
   un_known("un_known")

    ;




    /**
     * The shown parsing path looks constants up by name and never reads msgType, so a constant
     * whose msgType differed from its name would still be matched by its name.
     */
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    CustomAttachmentType(String msgType) {
        this.msgType = msgType;
    }
}
