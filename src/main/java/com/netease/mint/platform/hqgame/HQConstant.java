/*
 * Shared integer codes for answer states, game types, withdrawal eligibility and one radius value,
 * kept as plain int constants with no enum checks.
 */
package com.netease.mint.platform.hqgame;

public class HQConstant {

    public static final int ANSWER_RIGHT = 1;
    public static final int ANSWER_MISS = 2;

    //    废弃干扰项状态
    public static final int ANSWER_NO_DISABLE = 3;



    public final static int STYLE_ANSWER_WORG = 6;
    /**
     * Shares the value 1 with ANSWER_RIGHT, so the two cannot be told apart by value alone.
     */
    public final static int ANSWER_ALL_RIGHT = 1;


//    1-8 用户在屏蔽答案之后  无法进行 再选择
    public final static int ANSWER_STOP_ON_IN_1_8 = 16;
//    9-12 用户在屏蔽答案之后  无法进行 再选择

    public final static int ANSWER_STOP_ON_IN_9_12 = 17;

    public static final int HQ_WELFARE_TYPE = 22;
    public static final int HQ_NORMAL_TYPE = 23;
    /**
     * 领取提现
     */
    public static final int CAN_WITHDRAWS = 1;
    public static final int NOT_CAN_WITHDRAWS = 0;

    public static final int HQ_ADVISE_RADIUS = 12;

}
