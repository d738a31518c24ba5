/*
 * Reads the platform's ANDROID_ID secure setting through the given context's content resolver and
 * returns it unchanged as the device identifier.
 */
package eltara.com.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUuidFactory{

    public static String getUuid(Context mContext){

        //android_id | 设备唯一标示
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        return id;
    }
}
