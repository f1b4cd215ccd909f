/*
 * Turns millisecond timestamps and second or millisecond durations into display strings, using
 * Calendar and SimpleDateFormat with the default time zone and locale. Timestamp formatters
 * compare the target against the current clock, so the same input can yield a different string on
 * a later day or year. Three methods share a day-distance calculation built from DAY_OF_YEAR and
 * whole-year lengths, classifying a due time as today, tomorrow, later or expired. getDate returns
 * those cases as the codes declared here; the others return text. Each call builds fresh formatter
 * and calendar objects, so no state is kept between calls.
 */
package com.netease.mint.platform.utils;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * Result codes of getDate: same calendar day, next day, two or more days ahead, and a time
     * already passed.
     */
    public final static int
            TODAY = 100,
            TOMORROW = 200,
            OVER = 300,
            INVALID = 400;

    //根据时间戳返回 月-日 小时:分钟格式的时间字段
    public static String getMDHMFormatTime(long time) {
        // Only the year decides the pattern. A timestamp in the current calendar year omits the
        // year; any other year, past or future, gets a two-digit year prefix.
        String formatTime;
        Date date = new Date(time);
        if (isSameYear(date)) {//如果两个时间在同一年
            formatTime = new SimpleDateFormat("MM.dd HH:mm").format(date);
        } else {
            formatTime = new SimpleDateFormat("yy.MM.dd HH:mm").format(date);
        }
        return formatTime;
    }



    //判断两个时间是否在同一年
    private static boolean isSameYear(Date date) {
        // Only the YEAR fields of two default-zone calendars are compared. A time late on the last
        // day of the previous year counts as a different year even if it was minutes ago.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(System.currentTimeMillis()));
        int dateYear = dateCal.get(Calendar.YEAR);
        int nowYear = nowCal.get(Calendar.YEAR);
        if (dateYear == nowYear) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Always includes the two-digit year, whatever year the time falls in.
     */
    public static String getCashRecordTime(long time){
        String formatTime;
        Date date = new Date(time);
        formatTime = new SimpleDateFormat("yy.MM.dd HH:mm").format(date);
        return formatTime;
    }

    //返回关注回放列表的时间 格式为：yyyy.MM.dd
    public static String getReplayDate(long time) {

        // Date only, with a four-digit year; the time of day is dropped.
        String formatTime = null;
        Date date = new Date(time);
        formatTime = new SimpleDateFormat("yyyy.MM.dd").format(date);
        return formatTime;
    }

    /**
     * 关注页面回放展示日期
     */
    public static String getTrendReplayDate(long time){
        String formatTime = null;
        Date replayDate = new Date(time);
        // One Calendar is reused: it reads the replay time's year first, then is reset to now, so
        // the order of these reads matters.
        Calendar c = Calendar.getInstance();
        c.setTime(replayDate);
        int replayYear = c.get(Calendar.YEAR);
        Logger.d("getFocusReplayDate: year" + replayYear);
        Date date = new Date(System.currentTimeMillis());
        c.setTime(date);
        int year = c.get(Calendar.YEAR);

        // The same year shows month, day and time; any other year adds a four-digit year, where
        // getMDHMFormatTime uses two digits.
        if(year == replayYear){
            formatTime = new SimpleDateFormat("MM.dd HH:mm").format(replayDate);
        }else{
            formatTime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(replayDate);
        }
        return formatTime;
    }

    /**
     * 关注页面回放展示时间列表
     * @return 格式为上午 h:mm 或 下午 h:mm 例如：上午 8:04/下午 8:24
     */
    public static String getReplayTime(long time){

        String formatTime = null;
        Date date = new Date(time);
        // The AM/PM marker comes first, followed by the zero-padded 12-hour value; with a marker
        // such as 下午 this yields 下午08:24.
        String am_pm = new SimpleDateFormat("ahh:mm").format(date);
        StringBuffer strBuf = new StringBuffer(am_pm);
        // Index 2 assumes a two-character marker, as with 上午/下午, and puts the space between marker
        // and hour: 下午 08:24.
        strBuf.insert(2," ");
        // Index 3 now holds the hour's first digit. Removing a zero turns 下午 08:24 into 下午 8:24,
        // while 下午 10:05 is left alone.
        if(strBuf.charAt(3) == '0'){
            strBuf.deleteCharAt(3);
        }
        formatTime = strBuf.toString();
        return formatTime;
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds: 3725 gives 1, 2 and
     * 5, so "01:02:05". Hours above 99 print with more digits.
     */
    public static String getFormatTime(int formatTime){
        int hour = formatTime/3600;
        int minu = (formatTime - hour*3600)/(60);
        int second = formatTime - hour*3600 - minu*60;
        return String.format("%02d:%02d:%02d", hour, minu, second);
    }
    /**
     * Same split as getFormatTime but prints only minutes and seconds, so whole hours are dropped:
     * 3725 gives "02:05".
     */
    public static String getShortFormatTime(int formatTime){
        int hour = formatTime/3600;
        int minu = (formatTime - hour*3600)/(60);
        int second = formatTime - hour*3600 - minu*60;
        return String.format("%02d:%02d", minu, second);
    }

    public static String generateTime(long time) {
        // The input is in milliseconds, and hours are not reduced modulo 24, so a 25-hour span
        // shows 25.
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The hour field appears only when non-zero: 3,725,000 ms gives "01:02:05" and 125,000 ms
        // gives "02:05".
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }
    public static String formatDuring(long mss) {
        // Each unit is the remainder within the next larger one. Hours stay in 0–23, minutes and
        // seconds in 0–59, and milliseconds below a second are truncated.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;


        // Zero-valued parts are left out and every part ends with a space: 3,661,000 ms gives "1小时
        // 1分钟 1秒钟 ", and 3,600,000 ms gives "1小时 ".
        if(hours>0){
            if(minutes>0&&seconds>0){
                return hours + "小时 " + minutes + "分钟 " + seconds + "秒钟 ";
            }else if(minutes>0){
                return hours + "小时 " + minutes + "分钟 ";
            }else if(seconds>0){
                return hours + "小时 " + seconds + "秒钟 ";
            }else{
                return hours + "小时 ";
            }

        }else {
            if(minutes>0&&seconds>0){
                return minutes + "分钟 " + seconds + "秒钟 ";
            }else if(minutes>0){
                return minutes + "分钟 ";
            }else if(seconds>0) {
                return seconds + "秒钟 ";
            }else {
                // When minutes and seconds are both zero, as for any input under one second, the
                // result is "0分钟 " rather than an empty string.
                return minutes + "分钟 ";
            }
        }

    }
    /**
     * Builds colon-separated clock text in which the hour part appears only when non-zero and
     * append0 pads every shown part to two digits. For example, 3,725,000 ms gives "01:02:05" and
     * 65,000 ms gives "01:05".
     */
    public static String formatTaskStatusDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        StringBuffer stringBuffer = new StringBuffer();
        if(hours>0){
            append0(hours,stringBuffer);
            stringBuffer.append(hours).append(":");
        }
        append0(minutes,stringBuffer);
        stringBuffer.append(minutes).append(":");
        append0(seconds,stringBuffer);
        stringBuffer.append(seconds);
        return stringBuffer.toString();
    }

    /**
     * Adds one leading zero for values 0 to 9; the caller appends the number itself afterwards.
     */
    private static void append0(long times,StringBuffer stringBuffer){
        if(times>=0&&times<10){
            stringBuffer.append("0");
        }
    }

    /**
     * Counts calendar days as the DAY_OF_YEAR difference plus the lengths of whole years between
     * the current and target years (subtracted when the target is earlier), using the Gregorian
     * leap rule. Day 365 of a common year to day 1 of the
     * next gives 365 + 1 − 365 = 1.
     */
    public static String getDateTime(long dueTime) {
        String dateTime;
        try {
            Calendar selectedCalendar = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();

            selectedCalendar.setTimeInMillis(dueTime);
            calendar.setTime(new Date());

            int selectedDayOfYear = selectedCalendar.get(Calendar.DAY_OF_YEAR);
            int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int currentYear = calendar.get(Calendar.YEAR);
            int timeDistance = 0;
            if(currentYear != selectedYear) {
                for(int i = currentYear;i < selectedYear;i++) {
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                        timeDistance += 366;
                    } else {
                        timeDistance += 365;
                    }
                }
                for(int i = selectedYear;i < currentYear;i++) {
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                        timeDistance -= 366;
                    } else {
                        timeDistance -= 365;
                    }
                }
                timeDistance += selectedDayOfYear - currentDayOfYear;
            } else {
                timeDistance = selectedDayOfYear - currentDayOfYear;
            }

            // Only the time of day is returned; timeDistance decides only whether the hour's
            // leading zero is kept.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            dateTime = simpleDateFormat.format(selectedCalendar.getTime());
            // For today or any later day "08:30" becomes "8:30"; earlier days keep the padded
            // hour.
            if (timeDistance >= 0) {
                //去掉小时的前导零
                if (dateTime.startsWith("0")) {
                    dateTime = dateTime.substring(1);
                }
            }else if(timeDistance > 1){
                dateTime = null;
            }
        } catch (Exception e) {
            // Any exception during the calendar work yields an empty string instead of
            // propagating.
            dateTime = "";
            e.printStackTrace();
        }

        return dateTime;
    }

    public static int getDate(long dueTime) {
        int result = INVALID;

        // A time before now is INVALID before any calendar work, so the rest only handles targets
        // at or after the current instant.
        if(dueTime < System.currentTimeMillis()) {
            result = INVALID;
        } else {
            try {
                Calendar selectedCalendar = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();

                selectedCalendar.setTimeInMillis(dueTime);
                calendar.setTime(new Date());

                int selectedDayOfYear = selectedCalendar.get(Calendar.DAY_OF_YEAR);
                int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int selectedYear = selectedCalendar.get(Calendar.YEAR);
                int currentYear = calendar.get(Calendar.YEAR);
                int timeDistance = 0;
                // Since the target is not earlier than now, its year is at least the current one,
                // and only the forward loop is needed. It adds 366 for leap years and 365
                // otherwise: current day 365 of a common year and target day 1 of the next give
                // 365 + 1 − 365 = 1, TOMORROW.
                if(currentYear != selectedYear) {
                    for(int i = currentYear;i < selectedYear;i++) {
                        if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                            timeDistance += 366;
                        } else {
                            timeDistance += 365;
                        }
                    }
                    timeDistance += selectedDayOfYear - currentDayOfYear;
                } else {
                    timeDistance = selectedDayOfYear - currentDayOfYear;
                }

                // Distance is counted in calendar days, not 24-hour spans: checked a minute before
                // midnight, a target two minutes later is TOMORROW.
                if (timeDistance == 0) {
                    result = TODAY;
                } else if(timeDistance == 1) {
                    result = TOMORROW;
                } else if (timeDistance > 1) {
                    result = OVER;
                } else {
                    result = INVALID;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the calendar work is reported as OVER, not INVALID.
                result = OVER;
            }
        }

        return result;
    }

    /**
     * Compares year, then month, then day of month, and reports the first field that differs as
     * the raw difference of that field alone; lower fields are ignored once a higher one differs.
     */
    public static String getShortVedioPublishData(long timeByLong) {
        String timeByString = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeByLong);
        int creatYear = calendar.get(Calendar.YEAR);
        int creatMonth = calendar.get(Calendar.MONTH);
        int creatDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (nowYear != creatYear) {
            // A different year always yields the year difference, so a time in the last month of
            // the previous year reads "1年前" even if only days have passed.
            timeByString = (nowYear - creatYear) + "年前";
        } else {
            if (nowMonth != creatMonth) {
                // MONTH is zero-based in Calendar, but only the difference is used, so the offset
                // cancels: month index 2 to 5 gives "3月前".
                timeByString = (nowMonth - creatMonth) + "月前";
            } else {
                if (nowDay != creatDay) {
                    // A one-day difference within the same month reads "昨天"; larger ones read
                    // "N天前".
                    if (nowDay - creatDay == 1) {
                        timeByString = "昨天";
                    } else {
                        timeByString = (nowDay - creatDay) + "天前";
                    }
                } else {
                    timeByString = "今天";
                }
            }
        }
        return timeByString;
    }


    // 剩余时间 今天 明天 后天 M月d日
    public static String getDateFormat(long dueTime){
        String result;

        // Past times yield the placeholder "时间", the same text the exception path returns.
        if(dueTime < System.currentTimeMillis()) {
            result = "时间";
        } else {
            try {
                Calendar selectedCalendar = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();

                selectedCalendar.setTimeInMillis(dueTime);
                calendar.setTime(new Date());

                int selectedDayOfYear = selectedCalendar.get(Calendar.DAY_OF_YEAR);
                int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int selectedYear = selectedCalendar.get(Calendar.YEAR);
                int currentYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added to get the displayed month number.
                int selectedMonth = selectedCalendar.get(Calendar.MONTH)+1;
                int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

                int timeDistance = 0;
                // Same day-distance computation as getDate; the past-time check above keeps the
                // target year at or after the current one.
                if(currentYear != selectedYear) {
                    for(int i = currentYear;i < selectedYear;i++) {
                        if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                            timeDistance += 366;
                        } else {
                            timeDistance += 365;
                        }
                    }
                    timeDistance += selectedDayOfYear - currentDayOfYear;
                } else {
                    timeDistance = selectedDayOfYear - currentDayOfYear;
                }

                // Distances 0, 1 and 2 get relative words. Three or more days ahead show the
                // target's month and day as M月d日, with no year or padding.
                if (timeDistance == 0) {
                    result = "今天";
                } else if(timeDistance == 1) {
                    result = "明天";
                } else if (timeDistance==2){
                    result = "后天";
                } else if (timeDistance > 2) {
                    result =selectedMonth+"月" + selectedDay + "日";
                } else {
                    result = "过期";
                }} catch (Exception e) {
                result = "时间";
                e.printStackTrace();
            }

        }

        return result;
    }

}
