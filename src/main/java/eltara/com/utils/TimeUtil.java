/*
 * Formats, parses and compares dates for display, mostly through short-lived SimpleDateFormat and
 * Calendar objects in the default time zone. Chat timestamps are labelled by calling getOffsetDay,
 * which counts calendar days rather than 24-hour spans; older or future moments fall back to
 * getTime. getOffsetHour and getOffsetMinutes build on the same day count. Other helpers give
 * weekday names, month offsets, and the first or last day of the current month or a chosen day of
 * the current week as formatted strings. Apart from the pattern constants, no state is shared
 * between calls.
 */
package eltara.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {
    /**标准格式日期与时间*/
    public static final String FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /**时间：时+分*/
    public static final String FORMAT_TIME = "HH:mm";
    /**标准格式日期与时间，不包含秒*/
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    /**标准格式月日与时间*/
    public static final String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";
    /**
     * 获取当前系统时间，并指定时间格式
     * */
    public static String getFormatToday(String fomat){
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(fomat);
        String dstr=sdf.format(date);
        return dstr;
    }

    /**
     * String 转Date
     * */
    public static Date stringToDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // A string the pattern cannot parse is reported as null rather than thrown, so callers
            // must check the result.
            Date date = sdf.parse(dateStr);
            return date;
        } catch (ParseException e) {
            return null;
        }
    }
    /**Date 转String*/
    public static String dateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String str=sdf.format(date);
        return str;
    }

    /**
     * 获取聊天显示时间
     * @param isFullTime 是否显示年份
     */
    public static String getChatTime(boolean isFullTime, long time_millis) {
        String time = null;

        //获得日期差
        int day_gap = getOffsetDay(System.currentTimeMillis(), time_millis);
        // Only gaps of 0, 1 and 2 get the today, yesterday and day-before labels with HH:mm. A
        // negative gap (a future time) or a gap of 3 or more days falls to the default full
        // format.
        switch (day_gap) {
            case 0: {//则该时间为当天

                time = "今天 " + getHourAndMin(time_millis);
                break;
            }
            case 1: {//则该时间为昨天

                time = "昨天 " + getHourAndMin(time_millis);
                break;
            }
            case 2: {//则该时间为前天

                time = "前天 " + getHourAndMin(time_millis);
                break;
            }
            default: {//则该时间已不是近三天，显示全部时间

                time = getTime(isFullTime, time_millis);
                break;
            }
        }
        return time;
    }

    //获取 时+分
    private static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    //获取完整时间
    private static String getTime(boolean isFullTime, long datatime) {
        SimpleDateFormat format;
        if (isFullTime) {
            //获取完整的日期与时间
            format = new SimpleDateFormat(FORMAT_DATE_TIME);
        } else {
            //获取月份与时间，（不要年份）
            format = new SimpleDateFormat(FORMAT_MONTH_DAY_TIME);
        }
        return format.format(new Date(datatime));
    }

    /**
     * 获取指定日期是星期几
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the array
        // with Sunday first. The clamp keeps the index from going below 0.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**取时间月份偏差值*/
    public static int getOffsetYear(String nowTime,String afterTime){
        int offset=0;
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            Date date=new Date();
            Calendar calendar1= Calendar.getInstance();
            date=sdf.parse(nowTime);
            calendar1.setTime(date);
            int year1=calendar1.get(Calendar.YEAR);
            int month1=calendar1.get(Calendar.MONTH);
            date=sdf.parse(afterTime);
            calendar1.setTime(date);
            int year2=calendar1.get(Calendar.YEAR);
            int month2=calendar1.get(Calendar.MONTH);
            // Within one year the result is the signed month difference, first minus second, so
            // March against January gives 2. Across years it is only the absolute year gap, with
            // months ignored. A parse failure leaves the result at 0.
            if(year1==year2){
                offset=month1-month2;
            }else {
                offset=Math.abs(year1 - year2);
            }
        }catch (Exception e){

        }
        return offset;
    }

    /**取时间月份偏差值*/
    public static int getOffsetYear(String nowTime,String afterTime, String format){
        int offset=0;
        try {
            SimpleDateFormat sdf=new SimpleDateFormat(format);
            Date date=new Date();
            Calendar calendar1= Calendar.getInstance();
            date=sdf.parse(nowTime);
            calendar1.setTime(date);
            int year1=calendar1.get(Calendar.YEAR);
            int month1=calendar1.get(Calendar.MONTH);
            date=sdf.parse(afterTime);
            calendar1.setTime(date);
            int year2=calendar1.get(Calendar.YEAR);
            int month2=calendar1.get(Calendar.MONTH);
            // Same rule as the two-argument form, but both strings are parsed with the caller's
            // pattern. A pattern or parse error is swallowed and 0 returned.
            if(year1==year2){
                offset=month1-month2;
            }else {
                offset=Math.abs(year1 - year2);
            }
        }catch (Exception e){

        }
        return offset;
    }

    /**取时间日期偏差值*/
    public static int getOffsetDay(long MIllisTime,long StampTime){
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(MIllisTime);
        Calendar calendarStamp = Calendar.getInstance();
        calendarStamp.setTimeInMillis(StampTime);
        int nowYear=calendarNow.get(Calendar.YEAR);
        int afterYear=calendarStamp.get(Calendar.YEAR);
        int nowDay=calendarNow.get(Calendar.DAY_OF_YEAR);
        int afterDay=calendarStamp.get(Calendar.DAY_OF_YEAR);
        int offset=0;
        // Days are compared by DAY_OF_YEAR, so the gap counts midnights crossed, not 24-hour
        // periods. When the years differ, the length of one year is added or subtracted once.
        // Example: now 2 January 2024 and stamp 31 December 2023 give 2 - 365 + 365 = 2.
        if(nowYear-afterYear>0){
            offset=nowDay-afterDay+calendarStamp.getActualMaximum(Calendar.DAY_OF_YEAR);
        }else if(nowYear-afterYear<0){
            offset=nowDay-afterDay-calendarNow.getActualMaximum(Calendar.DAY_OF_YEAR);
        }else {
            offset=nowDay-afterDay;
        }
        return offset;
    }

    /**取时间小时偏差值*/
    public static int getOffsetHour(long MIllisTime,long StampTime){
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(MIllisTime);
        Calendar calendarStamp = Calendar.getInstance();
        calendarStamp.setTimeInMillis(StampTime);
        int hour1=calendarNow.get(Calendar.HOUR_OF_DAY);
        int hour2=calendarStamp.get(Calendar.HOUR_OF_DAY);
        // The result is the hour-of-day difference plus 24 per calendar day. Now 01:00 with the
        // stamp at 23:00 the previous day gives (1 - 23) + 1 * 24 = 2. Minutes are ignored, so
        // 10:59 against 10:00 counts as 0.
        return (hour1-hour2)+getOffsetDay(MIllisTime,StampTime)*24;
    }

    /**取时间分钟偏差值*/
    public static int getOffsetMinutes(long MIllisTime,long StampTime){
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(MIllisTime);
        Calendar calendarStamp = Calendar.getInstance();
        calendarStamp.setTimeInMillis(StampTime);
        int minute1=calendarNow.get(Calendar.MINUTE);
        int minute2=calendarStamp.get(Calendar.MINUTE);
        // Built the same way on top of getOffsetHour: now 10:05 with the stamp at 09:55 the same
        // day gives (5 - 55) + 1 * 60 = 10.
        return (minute1-minute2)+(getOffsetHour(MIllisTime,StampTime)*60);
    }

    /**
     * 获取本周指定星期几的日期
     */
    private static String getDayOfWeek(String pattern, int setDayOfWeek) {
        // 设置一个参照日历对象
        Calendar calendar = null;
        String dateAfter = null;
        try {
            calendar = new GregorianCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // num moves from today to the target weekday within a Sunday-first week, so it may be
            // negative. Wednesday to Monday gives -2, the Monday just past.
            int num = setDayOfWeek - dayOfWeek;

            if (dayOfWeek == setDayOfWeek) {
                dateAfter = dateFormat.format(calendar.getTime());
            } else {
                // A Sunday target is pushed forward to the end of the week instead. From
                // Wednesday, num = 1 - 4 = -3 becomes 7 - 3 = 4, the coming Sunday.
                if (setDayOfWeek == Calendar.SUNDAY) {
                    num = 7 - (Math.abs(num));
                }
                calendar.add(Calendar.DATE, num);
                dateAfter = dateFormat.format(calendar.getTime());
            }
        } catch (Exception e) {
            // On failure, such as an invalid pattern, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return dateAfter;
    }

    public static String getWeekOfDateStr(Date date) {
        String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**取本月的第一天时间*/
    public static String getFirstDayOfMonth(String pattern) {
        Calendar calendar = null;
        String dateAfter = null;
        try {
            calendar = new GregorianCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            // Only the day field changes, so the result keeps the current year, month and time of
            // day.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            dateAfter = dateFormat.format(calendar.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        return dateAfter;
    }

    /**取本月的最后一天时间*/
    public static String getLastDayOfMonth(String pattern) {
        Calendar calendar = null;
        String dateAfter = null;
        try {
            calendar = new GregorianCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // roll wraps the day within the same month without touching the month, so stepping
            // back one day from the 1st lands on the month's last day: 31 for March, 28 or 29 for
            // February.
            calendar.roll(Calendar.DATE, -1);
            dateAfter = dateFormat.format(calendar.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        return dateAfter;
    }

}
