/*
 * Part of the JPush stand-in (a push service, not rebuilt): the base of the app's push service.
 * The stand-in keeps no connection, so the service does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
