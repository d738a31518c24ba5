/*
 * Checks the message screens for user 1 against the test server: which message kinds the list
 * shows, how it looks with no messages, how tapping a kind opens its detail, and the detail's text
 * and time formatting.
 */
package eltara.com.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTest {

    @Test
    public void listsTheUsersMessageKindsAndOpensOne() {
        login(1);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        // Waits for the first bound rows.
        waitFor(() -> list.getChildCount() > 0);

        // user 1 has system and activity messages; the logistics message is another user's
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 carries the kind's heading in tv_head and a message text in tv_msg.
        View first = list.getChildAt(0);
        assertEquals("系统通知", ((TextView) first.findViewById(R.id.tv_head)).getText().toString());
        assertEquals("资质审核通过", ((TextView) first.findViewById(R.id.tv_msg)).getText().toString());

        // Tapping ll_main starts the detail screen and passes the kind's id as cid.
        first.findViewById(R.id.ll_main).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("cid", 0));
    }

    @Test
    public void noMessagesHidesTheList() {
        login(1);
        // With every message deleted, the list view is expected to become GONE, not just stay
        // empty.
        server.db().delete("messages", m -> true);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View list = activity.findViewById(R.id.sw_rcy);
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void detailShowsTheKindsMessagesWithTime() {
        login(1);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("cid", 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        waitFor(() -> list.getChildCount() > 0);
        // Runs the remaining posted work so the rows' bound text is final before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("您提交的药房资质已审核通过。",
                ((TextView) newest.findViewById(R.id.tv_content)).getText().toString().trim());
        // SimpleDateFormat uses the default time zone, so the expected text is built from the same
        // stored millis with the same pattern and zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1765100000000L)),
                ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
    }
}
