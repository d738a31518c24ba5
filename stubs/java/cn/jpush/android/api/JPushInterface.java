/*
 * Stand-in for the JPush push service's client (cn.jpush.android, a push service, not rebuilt):
 * a registration id made once per install and kept; init announces it as the service would, with
 * the REGISTRATION broadcast; setAliasAndTags answers success (0) through its callback on the main
 * thread. There is no push server: a run or a test puts a notification in with putNotification.
 * It arrives as the NOTIFICATION_RECEIVED broadcast and shows in the status bar; opening it (its
 * content intent) sends the NOTIFICATION_OPENED broadcast, with the same extras, to the app's
 * receivers.
 */
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    /** The broadcasts of the service to the app's receivers, and the extras they carry. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String CHANNEL = "jpush";
    private static int notificationId;

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        context.sendBroadcast(broadcast(context, ACTION_REGISTRATION_ID)
                .putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context)));
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /**
     * Puts in a notification as if the push server had sent it: title, text and the extras JSON
     * (for example "{}"). Returns its notification id.
     */
    public static int putNotification(Context context, String title, String alert, String extras) {
        int id = ++notificationId;
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_NOTIFICATION_ID, id);
        bundle.putString(EXTRA_NOTIFICATION_TITLE, title);
        bundle.putString(EXTRA_ALERT, alert);
        bundle.putString(EXTRA_EXTRA, extras);
        context.sendBroadcast(broadcast(context, ACTION_NOTIFICATION_RECEIVED).putExtras(bundle));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent opened = PendingIntent.getBroadcast(context, id,
                broadcast(context, ACTION_NOTIFICATION_OPENED).putExtras(bundle), flags);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(opened)
                .setAutoCancel(true)
                .build());
        return id;
    }

    /** A broadcast to this app's own receivers only. */
    private static Intent broadcast(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }
}
