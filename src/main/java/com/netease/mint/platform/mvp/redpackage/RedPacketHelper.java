/*
 * Checks a red packet's count or total amount against the inclusive min/max limits of the config
 * that matches the chosen type. Each method returns a tip holding that range when the value falls
 * outside it, or an empty string otherwise. An unknown type or a null config also yields an empty
 * string, so callers treat it as acceptable.
 */
package com.netease.mint.platform.mvp.redpackage;

import com.netease.mint.platform.mvp.redpackage.bean.RedPacketConfigBean;

public class RedPacketHelper {

    /**
     * Uses inclusive bounds. For example, with minNum 1 and maxNum 100, an rpNum of 0 or 101
     * returns the tip containing "1-100", while 1 or 100 returns "".
     */
    public static String checkRpNum(int redPacketType, RedPacketConfigBean normalPacketConfig, RedPacketConfigBean sharePacketConfig, int rpNum) {
        String rpTipMsg = "";
        if (redPacketType == SendRedPacketDialog.REDPACKET_NORMAL_TYPE) {
            if (normalPacketConfig != null && (rpNum < normalPacketConfig.getMinNum() || rpNum > normalPacketConfig.getMaxNum())) {
                rpTipMsg = "红包个数范围为" + normalPacketConfig.getMinNum() + "-" + normalPacketConfig.getMaxNum();
            }
        } else if (redPacketType == SendRedPacketDialog.REDPACKET_SHARE_TYPE) {
            if (sharePacketConfig != null && (rpNum < sharePacketConfig.getMinNum() || rpNum > sharePacketConfig.getMaxNum())) {
                rpTipMsg = "红包个数范围为" + sharePacketConfig.getMinNum() + "-" + sharePacketConfig.getMaxNum();
            }
        }
        return rpTipMsg;
    }

    /**
     * Mirrors checkRpNum but tests the currency limits. For example, with minCurrency 10 and
     * maxCurrency 1000, an rpBalance of 5 returns the tip containing "10-1000".
     */
    public static String checkRpBalance(int redPacketType, RedPacketConfigBean normalPacketConfig, RedPacketConfigBean sharePacketConfig, int rpBalance) {
        String balanceTipMsg = "";
        if (redPacketType == SendRedPacketDialog.REDPACKET_NORMAL_TYPE) {
            if (normalPacketConfig != null && (rpBalance < normalPacketConfig.getMinCurrency() || rpBalance > normalPacketConfig.getMaxCurrency())) {
                balanceTipMsg = "红包总金额范围为" + normalPacketConfig.getMinCurrency() + "-" + normalPacketConfig.getMaxCurrency();
            }
        } else if (redPacketType == SendRedPacketDialog.REDPACKET_SHARE_TYPE) {
            if (sharePacketConfig != null && (rpBalance < sharePacketConfig.getMinCurrency() || rpBalance > sharePacketConfig.getMaxCurrency())) {
                balanceTipMsg = "红包总金额范围为" + sharePacketConfig.getMinCurrency() + "-" + sharePacketConfig.getMaxCurrency();
            }
        }
        return balanceTipMsg;
    }
}
