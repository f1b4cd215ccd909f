/*
 * Classifies a timestamp by how many calendar days it lies from now, in the default time zone, and
 * turns that offset into a time string, a category code or a Chinese day label. Each method finds
 * the offset the same way: the difference in day of year, corrected by the lengths of the whole
 * years between the two dates under the Gregorian leap-year rule. Offsets count calendar days, not
 * 24-hour spans, so 23:50 today to 00:10 tomorrow counts as 1.
 */
package com.netease.mint.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Codes returned by getDate: INVALID for past times or a negative offset, TODAY for 0,
     * TOMORROW for 1 and OVER for 2 or more.
     */
    public static final int INVALID = 400;

    public static final int TODAY = 100;

    public static final int TOMORROW = 200;

    public static final int OVER = 300;

    public static String getDateTime(long value) {
        String timeTemp;
        try {
            Calendar newCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(value);
            currentCalendar.setTime(new Date());
            int newDay = newCalendar.get(Calendar.DAY_OF_YEAR);
            int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int newYear = newCalendar.get(Calendar.YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int day;
            // The first loop adds whole years for a future year and the second subtracts them for
            // a past year; only one of the two runs. Example: from day 365 of a non-leap year to
            // day 1 of the next, days = 365 and day = 365 + (1 - 365) = 1.
            if (currentYear != newYear) {
                int days = 0;
                for (int i = currentYear; i < newYear; i++) {
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0))
                        days += 366;
                    else
                        days += 365;
                }
                for (int i = newYear; i < currentYear; i++) {
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0))
                        days -= 366;
                    else
                        days -= 365;
                }
                day = days + (newDay - currentDay);
            }else {
                day = (newDay - currentDay);
            }
            SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm");
            timeTemp = sdFormat.format(newCalendar.getTime());
            // Same-day or later times drop a leading zero, so "09:05" becomes "9:05"; earlier days
            // keep the padded form.
            if (day >= 0) {
                if (timeTemp.startsWith("0")) {
                    timeTemp = timeTemp.substring(1);
                }
            } else if (day > 1) {
                timeTemp = null;
            }
        } catch (Exception e) {
            // Any failure yields an empty string.
            timeTemp = "";
            e.printStackTrace();
        }
        return timeTemp;
    }

    /**
     * 获取日期类型
     */
    public static int getDate(long value) {
        // Times already past return INVALID before any calendar work, so the year loop below only
        // needs to count forward.
        if (value < System.currentTimeMillis())
            return INVALID;
        // If the calendar work throws, the caller gets OVER.
        int result = OVER;
        try {
            Calendar newCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(value);
            currentCalendar.setTime(new Date());
            int newDay = newCalendar.get(Calendar.DAY_OF_YEAR);
            int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int newYear = newCalendar.get(Calendar.YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int day;
            if (currentYear != newYear) {
                int days = 0;
                for (int i = currentYear; i < newYear; i++) {
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0))
                        days += 366;
                    else
                        days += 365;
                }
                day = days + (newDay - currentDay);
            } else {
                day = (newDay - currentDay);
            }
            result = day==0?TODAY:(day==1?TOMORROW:(day>1?OVER:INVALID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取日期描述
     */
    public static String getDateFormat(long value) {
        // Past times, and failures below, get the generic label.
        if (value < System.currentTimeMillis())
            return "时间";
        String time ;
        try {
            Calendar newCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(value);
            currentCalendar.setTime(new Date());
            int newDay = newCalendar.get(Calendar.DAY_OF_YEAR);
            int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int newYear = newCalendar.get(Calendar.YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1 for the displayed month.
            int monthInt = newCalendar.get(Calendar.MONTH)+1;
            int dayInt = newCalendar.get(Calendar.DAY_OF_MONTH);
            int day;
            if (currentYear != newYear) {
                int days = 0;
                for (int i = currentYear; i < newYear; i++) {
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0))
                        days += 366;
                    else
                        days += 365;
                }
                day = days + (newDay - currentDay);
            } else {
                day = (newDay - currentDay);
            }
            // Offsets 0, 1 and 2 get word labels, and anything later shows month and day; for
            // example, a time on March 5 that is 10 days ahead reads 3月5日.
            time = day==0?"今天":(
                    day==1?"明天":(
                            day==2?"后天":
                            (day>2?(monthInt+"月"+dayInt+"日"):("过期"))));
        } catch (Exception e) {
            time = "时间";
            e.printStackTrace();
        }
        return time;
    }
}
