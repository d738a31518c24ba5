/*
 * Robolectric tests of the commission screens for user 1: the total, the paged order tabs in a
 * ViewPager, and the detail of one order. Shared helpers from PartnerScreensTest fetch a tab's
 * list, recreate the activity and run a failing then succeeding load-more. The detail screen's
 * pull-to-refresh is checked to stop its spinner after a server rejection and after a network
 * failure.
 */
package eltara.com.activity.v2.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

import static eltara.com.activity.v2.PartnerScreensTest.loadMoreFailsThenGoesOn;
import static eltara.com.activity.v2.PartnerScreensTest.page;
import static eltara.com.activity.v2.PartnerScreensTest.recreated;
import static eltara.com.activity.v2.PartnerScreensTest.shown;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commission history and one commission order. */
public class YJDetailActivityTest extends AppTest {

    @Test
    public void commissionTotalPagedOrdersAndOneOrder() {
        login(1);
        YJDetailActivity activity = Robolectric.buildActivity(YJDetailActivity.class).setup().get();
        // The total arrives asynchronously; 113.34 is the sum in the server's data.
        waitFor(() -> text(activity, R.id.tv_count).equals("113.34"));
        SwipeRecyclerView all = (SwipeRecyclerView) page(activity.findViewById(R.id.viewPager), 0);
        // Page 0 is the tab with all orders, and its first page holds 10 of them.
        assertEquals(10, all.getOriginAdapter().getItemCount());
        View newest = all.getChildAt(0);
        assertEquals("陈静", text(newest, R.id.tv1));
        assertEquals("待付款", text(newest, R.id.tv_state));
        assertEquals("+7.55", text(newest, R.id.tv4));

        newest.findViewById(R.id.tv_check).performClick();
        // The tv_check tap starts the order detail screen, and its intent is replayed to build
        // that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        YjDetailListActivity order = Robolectric.buildActivity(YjDetailListActivity.class, next).setup().get();
        waitFor(() -> text(order, R.id.out_trade_no).equals("P17651000000012"));
        assertEquals("¥7.55", text(order, R.id.contribute));
        assertEquals("¥75.50", text(order, R.id.order_price));
        RecyclerView goods = order.findViewById(R.id.sw_rcy);
        // The order in the server's data holds two goods.
        assertEquals(2, goods.getAdapter().getItemCount());
    }

    @Test
    public void unpaidTabKeepsItsOrdersWhenRecreated() {
        login(1);
        // The helper recreates the activity and returns the list on tab 1, the unpaid tab, which
        // should still hold its three orders.
        SwipeRecyclerView unpaid = recreated(Robolectric.buildActivity(YJDetailActivity.class).setup(), 1);
        assertEquals(3, unpaid.getOriginAdapter().getItemCount());
        assertEquals("待付款", text(unpaid.getChildAt(0), R.id.tv_state));
    }

    @Test
    public void failedLoadMoreLoadsThatPageAgain() throws Exception {
        login(1);
        YJDetailActivity activity = Robolectric.buildActivity(YJDetailActivity.class).setup().get();
        // The helper receives the all-orders list as it is shown, along with 12.
        loadMoreFailsThenGoesOn(shown(activity, 0), 12);
    }

    @Test
    public void orderRefreshEndsWhenItFails() throws Exception {
        login(1);
        YjDetailListActivity order = Robolectric.buildActivity(YjDetailListActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        waitFor(() -> text(order, R.id.out_trade_no).equals("P17651000000012"));
        PtrFrameLayout refresh = order.findViewById(R.id.ptrRefresh);

        // An expired token makes the server refuse the first refresh, and the network being down
        // makes the second fail in transport; both must leave the loaded order in place.
        server.db().byId("users", 1).addProperty("token", "expired");
        refreshAndWait(refresh);
        networkDown();
        refreshAndWait(refresh);
        assertEquals("P17651000000012", text(order, R.id.out_trade_no));
    }

    /** Pulls to refresh and waits until the spinner has stopped and the header has gone back. */
    private static void refreshAndWait(PtrFrameLayout refresh) {
        refresh.autoRefresh();
        // autoRefresh sets the refreshing state at once, so the check needs no idling.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> {
            // The main looper is advanced inside the wait, or the refresh result would never be
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isRefreshing();
        });
        // Two more seconds let the header finish sliding back before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
