/*
 * Writes error-level log messages, splitting any message over 3072 characters into consecutive
 * chunks. A null or empty tag or message is dropped.
 */
package eltara.com.utils;

import android.util.Log;

public class Logs {

    /**
     * 解决日志字符串过长
     */
    public static void e(String tag,String msg){

        if(tag==null||tag.length()==0||msg==null||msg.length()==0)
            return;

        long segmentSize = 3*1024;
        long length=msg.length();
        if(length<=segmentSize){//长度小于等于限制直接打印
            Log.e(tag, msg);
        }else{
            // For example, a 7000-character message prints as 3072, then 3072, then the remaining
            // 856 characters.
            while (msg.length()>segmentSize){                    //循环分段打印日志
                String logContent=msg.substring(0,(int)segmentSize);
                msg=msg.substring((int)segmentSize);
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);    //打印剩余日志
        }
    }
}
