/*
 * Shared constants: the user status values that HQGameCacheManager stores and compares, plus
 * result codes for answer submissions.
 */
package com.netease.mint.platform.mvp.hqgame;

public class HQMintConstants {

    // 用户当前是正常参与答题状态
    public static final int HQMINT_STATUS_NORMAL = 1;

    // 用户当前是迟到状态,可以使用复活卡进入答题中
    public static final int HQMINT_STATUS_LATE = 2;

    // 用户当前是淘汰状态
    public static final int HQMINT_STATUS_OUT = 3;

    public static final int CODE_ANSWER_SUCCESS = 200;
    public static final int CODE_ANSWER_ABNORMAL = 9823;
    public static final int CODE_QUESTION_NOT_EXIST = 9824;
    public static final int CODE_ANSWER_REPETITION = 9825;
    public static final int CODE_ANSWER_TIMEOUT = 9826;

}
