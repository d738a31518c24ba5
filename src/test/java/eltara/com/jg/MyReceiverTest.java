package eltara.com.jg;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Opening a push notification. */
public class MyReceiverTest extends AppTest {

    @Test
    public void openingANotificationOpensTheMessages() throws Exception {
        login(1);
        int id = JPushInterface.putNotification(context(), "系统通知", "资质审核通过", "{\"cid\":\"1\"}");
        // Runs the queued NOTIFICATION_RECEIVED broadcast and any main-thread work it posts before
        // the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent sends NOTIFICATION_OPENED to the app's own receivers with the same
        // extras as the posted notification.
        shadowOf(manager).getNotification(id).contentIntent.send();
        // Without this idle the receiver would not yet have run, and no started activity would be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // The alert text must reach MessageActivity under the JPush ALERT key, so the opened
        // broadcast's extras are handed on.
        assertEquals("资质审核通过", opened.getStringExtra("cn.jpush.android.ALERT"));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        RecyclerView list = messages.findViewById(R.id.sw_rcy);
        // Passes once the list holds two child views.
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void aBroadcastWithoutExtrasIsOnlyLogged() {
        context().sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION").setPackage(context().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
