/*
 * Turns durations, large counts and money amounts into display strings for the Chinese UI.
 */
package com.netease.mint.platform.utils;

import java.text.DecimalFormat;

public class UnitUtil {

    /**
     * time is divided by 60 and 3600, so it is read as seconds; for example 3725 gives 1 hour and
     * 2 minutes, "1小时2分".
     */
    public static String getPlayTimeString(long time) {
        String ret = "";
        if (time < 60) {
            ret = "不足1分钟";
        } else if (time < 3600) {
            int min = (int)(time / 60);
            ret = min + "分";
        } else {
            int hour = (int)(time / 3600);
            int min = (int)(time % 3600 / 60);
            ret = hour + "小时" + min + "分";
        }
        return ret;
    }

    public static String getWNumString(long num) {
        String numStr = num + "";
        String ret = "";
        if (num < 10000) {
            ret = "" + num;
        } else {
            long numK = num / 1000;
            // Truncates to one decimal in units of ten thousand: 45678 gives numK 45 and "4.5万".
            ret = numK / 10 + "." + numK % 10 + "万"; // 4.5万
        }
        return ret;
    }

    /**
     * 格式化金额
     */
    public static String getHQMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.0000");
        String watchNumStr = df.format(money);
        // Formats to four decimals, then drops the last two characters, so 12.3456 becomes
        // "12.34".
        return watchNumStr.substring(0, watchNumStr.length()-2);
    }
}
