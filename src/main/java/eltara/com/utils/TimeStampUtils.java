/*
 * Converts numeric timestamp strings into display text or day counts. Every method first
 * normalises its input the same way: a value of at least 10^9 but under 10^12 is taken as seconds
 * and turned into milliseconds by appending three zeros, and any other value is used as given. The
 * methods share no state. Each builds its own SimpleDateFormat, so results follow the default time
 * zone and locale.
 */
package eltara.com.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampUtils {
    public static String getTimeStateNew(String timeStamp) {
        // Example: "1600000000" gives 0 here and 1 from the 10^9 division, so it becomes
        // "1600000000000". A 13-digit value gives at least 1 here and is kept. A non-numeric
        // string makes Long.valueOf throw NumberFormatException.
        long timemis = Long.valueOf(timeStamp) / Long.valueOf("1000000000000");
        String newmiles = timeStamp;
        if (timemis < 1 && Long.valueOf(timeStamp) / Long.valueOf("1000000000") >= 1) {
            newmiles = timeStamp + "000";
        }

        Timestamp t1 = new Timestamp(Long.valueOf(newmiles));//先将时间戳转换成时间
        Timestamp t2 = new Timestamp(System.currentTimeMillis());//当前时间
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

        // Past times give a positive difference. A future time makes between negative, so day,
        // hour and minute all fall below 1 and the result is the 刚刚 text.
        long between = (t2.getTime() - t1.getTime());
        long day = between / (24 * 60 * 60 * 1000);
        // From 30 whole days on, the plain yyyy-MM-dd date is returned instead of a relative
        // phrase. Day counts truncate, so 29 days 23 hours still reads as 29天前.
        if (day < 30) {
            String showtime = "";
            if (day <= 30 && day >= 1) {
                showtime = day + "天前";
            } else {
                //天数数小于1天，计算小时
                long hour = between / (60 * 60 * 1000);
                if (hour >= 1) {
                    showtime = hour + "小时前";
                } else {
                    long minute = between / (60 * 1000);
                    if (minute >= 1) {
                        showtime = minute + "分钟前";
                    } else {
                        showtime = "刚刚";
                    }
                }
            }
            return showtime;
        }
        return sd.format(t1);
    }

    public static String stampToDate(String str_time) {
        long timemis = Long.valueOf(str_time) / Long.valueOf("1000000000000");
        String newmiles = str_time;
        if (timemis < 1 && Long.valueOf(str_time) / Long.valueOf("1000000000") >= 1) {
            newmiles = str_time + "000";
        }

        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(newmiles);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String stampToFormatDate(String str_time,String matchs) {
        long timemis = Long.valueOf(str_time) / Long.valueOf("1000000000000");
        String newmiles = str_time;
        if (timemis < 1 && Long.valueOf(str_time) / Long.valueOf("1000000000") >= 1) {
            newmiles = str_time + "000";
        }

        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(matchs);
        long lt = new Long(newmiles);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static int stamp_currentDate(String str_time) {
        long timemis = Long.valueOf(str_time) / Long.valueOf("1000000000000");
        String newmiles = str_time;
        if (timemis < 1 && Long.valueOf(str_time) / Long.valueOf("1000000000") >= 1) {
            newmiles = str_time + "000";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(newmiles);
        Date date = new Date(lt);
        Date date2 = new Date();
        // The result is target minus now, so a past timestamp gives a negative count. Division
        // truncates toward zero, so anything within 24 hours either side gives 0.
        int day = (int) ((date.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));
        return day;
    }
}
