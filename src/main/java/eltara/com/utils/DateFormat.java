package eltara.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间日期格式化工具
 */

public class DateFormat {
    /**
     * 实现 Date转String
     * 传入 Date对象和时间格式
     * 输出对应时间格式的 String对象
     */

    public static String date2str(Date date, String target){
        // Converts via the millisecond timestamp string, which is longer than 10 digits, so
        // time2str treats it as milliseconds. A null date throws here.
        return time2str(String.valueOf(date.getTime()),target);
    }

    /**
     * 实现 时间戳（String）转换为指定格式String
     * 传入 时间戳（10或13为均可）时间格式（为空则默认格式）
     * 返回 对应格式的字符串
     * time：时间戳  可以为10位和13位
     * target:输出的时间格式：
     *  yyyy-MM-dd HH:mm:ss
     *  yyyy-MM-dd
     *  HH:mm:ss
     *  ...
     */

    public static String time2str(String time, String target){

        // The literal text "null" is handled like a missing value, so String.valueOf(null) input
        // yields an empty string.
        if (time == null || time.isEmpty() || time.equals("null")){
            return "";
        }

        //时间格式化
        if (target == null || target.isEmpty()){
            target = "yyyy-MM-dd HH:mm:ss";
        }

        //获取 时间戳 细节准备
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(target);
        String d;
        Date date;

        // Up to 10 characters is read as seconds and padded to milliseconds, e.g. "1600000000"
        // becomes 1600000000000. Non-digit input throws NumberFormatException.
        if (time.length() <= 10){
            //10位时间戳
            date = new Date(Long.valueOf(time+"000"));
            d = simpleDateFormat.format(date);
        }else {
            //13位时间戳
            date = new Date(Long.valueOf(time));
            d = simpleDateFormat.format(date);
        }

        return d;
    }

    /**
     * 实现 String转Date
     * 传入 yyyy-MM-dd HH:mm:ss 格式的字符串
     * 返回 Date对象或 null
     */
    public static Date str2date(String dateStr){
        // Returns null when parsing fails, so callers must check for null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

}
