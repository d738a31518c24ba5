/*
 * Receives JPush broadcasts, logs each one by its action, and opens MessageActivity when the user
 * taps a notification. printBundle turns the extras into a readable string for the log line that
 * opens onReceive. That string is built before the action is checked, so printBundle's own per-key
 * log lines appear ahead of it.
 */
package eltara.com.jg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import eltara.com.activity.MessageActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    public static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null for a broadcast without extras; an empty bundle stands in for it.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        Log.e(TAG, "--[MyReceiver]onReceive--" + intent.getAction() + ",extras:" + printBundle(bundle));
        // Each comparison calls equals on the constant, so a broadcast with a null action falls
        // through to the last branch without throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "--[MyReceiver] 接收Registration Id :" + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "--[MyReceiver] 接收到推送下来的自定义消息：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "----接收到推送下来的通知");
            // getInt returns 0 when the bundle has no notification id.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.e(TAG, "----接收到推送下来的通知ID：" + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "----用户点击了通知");
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            // CLEAR_TOP removes any activities above an existing MessageActivity, and all push
            // extras are forwarded to it.
            Intent i = new Intent(context, MessageActivity.class);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.e(TAG, "--[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection state is read from the intent itself and is false when the extra is
            // absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "--[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "--[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e(TAG, "--message:" + message + "\nextras:" + extras);
    }

    /**
     * Builds one line per key and reads each value with the type that key is expected to hold. The
     * notification id is read as an int, the connection change as a boolean, and the extra data as
     * a JSON object, one line per field. Every other key is read as a string.
     */
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                Log.e(TAG, "----收到通知");
                sb.append("\nkey:" + key + ",value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                Log.e(TAG, "----网络发生变化");
                sb.append("\nkey:" + key + ",value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                Log.e(TAG, "----This message has no Extra data");
                try {
                    // For extra data {"a":"1","b":"2"} this adds one line per field, shown as
                    // [a-1] and [b-2]. Text that is not a JSON object is caught and logged, and
                    // the remaining keys are still printed.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ",value:[" + myKey + "-" + json.optString(myKey) + "]");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Bundle.getString returns null when a key holds a value that is not a string, so
                // such a value is printed as null.
                sb.append("\nkey:" + key + ",value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
