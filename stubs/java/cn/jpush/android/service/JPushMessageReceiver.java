/*
 * Part of the JPush stand-in (a push service, not rebuilt): the base of the app's receiver of the
 * service's own messages. The stand-in service sends it none, so it does nothing.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
