/*
 * Formats durations, counts and money amounts into short Chinese display strings.
 */
package com.netease.mint.tools;

import java.text.DecimalFormat;

public class UnitUtil {

    public static String getPlayTimeString(long second){
        String ret = "";
        if(second < 60) {
            ret = "不足1分钟";
        }else if(second < 3600) {
            int min = (int) (second / 60);
            ret = min + "分";
        }else  {
            // From one hour up, the string shows hours and leftover minutes and drops the seconds,
            // so 3725 gives 1小时2分.
            int hour = (int) (second / 3600);
            int min = (int) ((second % 3600) / 60);
            ret = hour + "小时" + min + "分";
        }
        return ret;
    }

    public static String getWNumString(long num){
        String watchNumStr = ""+num;
        String ret = "";
        if(num < 10000){
            ret = ""+ num;
        }else{
            // From 10000 up, counts are shown in units of ten thousand with one truncated decimal:
            // 12345 gives 12 thousands and prints 1.2万.
            long thousands = num / 1000;
            ret = ""+ (thousands / 10) + "." + (thousands % 10)+"万";
        }
        return ret;
    }


    public static String getHQNumString(long num){
        String ret = "";
        if(num < 100000){
            ret = ""+ num;
        }else{
            ret = "" + 99999+"+";
        }
        return ret;
    }

    public static String getHQMoney(double money){
        DecimalFormat df = new DecimalFormat("0.0000");
        String watchNumStr = df.format(money);
        // Formats to four decimals and then drops the last two characters, so the value is rounded
        // at the fourth decimal and then cut to two: 1.23456 becomes 1.2346, then 1.23.
        return watchNumStr.substring(0,watchNumStr.length()-2);
    }
}
