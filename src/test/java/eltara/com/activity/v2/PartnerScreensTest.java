/*
 * Tests the partner screens for commission, withdrawal history and detail, team and rules, run as
 * user 1 against the seeded server data. Most checks wait until a figure or list shows data, then
 * read the row views. The static helpers are shared with other test classes: text reads a
 * TextView, page and shown find the list inside a pager tab, recreated re-creates the activity and
 * finds it again, and loadMoreFailsThenGoesOn checks that a failed next page loads again.
 */
package eltara.com.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My commission, withdrawal history, team and rules. */
public class PartnerScreensTest extends AppTest {

    public static String text(View root, int id) {
        // The id must name a TextView in the tree; any other view fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searches the whole window from the decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list of the pager's page, once it shows rows. */
    public static RecyclerView page(ViewPager pager, int position) {
        // Takes the fragment the pager adapter returns for the position and looks for its sw_rcy
        // list.
        RecyclerView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(position).getView().findViewById(R.id.sw_rcy);
        // Returns only after the list has at least one row laid out.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void commissionFiguresHintAndWithdraw() {
        login(1);
        MindYJActivity activity = Robolectric.buildActivity(MindYJActivity.class).setup().get();
        // The total shows only once the figures have loaded, so the other five fields are read
        // after it.
        waitFor(() -> text(activity, R.id.tv_count).equals("113.34"));
        assertEquals("21.00", text(activity, R.id.tv2));
        assertEquals("6.00", text(activity, R.id.tv3));
        assertEquals("38.24", text(activity, R.id.tv4));
        assertEquals("31.40", text(activity, R.id.tv5));
        assertEquals("16.70", text(activity, R.id.tv6));

        activity.findViewById(R.id.rl_hint).performClick();
        // Tapping the hint row hides the hint.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hint).getVisibility());
        activity.findViewById(R.id.tv_tx).performClick();
        assertEquals(TXActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalHistoryTotalTabsAndDetail() {
        login(1);
        TXDetailActivity activity = Robolectric.buildActivity(TXDetailActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_count).equals("37.40"));
        // The first page of the history pager holds every withdrawal, newest first.
        RecyclerView all = page(activity.findViewById(R.id.viewPager), 0);
        View newest = all.getChildAt(0);
        assertEquals("待审核", text(newest, R.id.tv4));
        assertEquals("6.00", text(newest, R.id.tv3));
        assertEquals("支付宝", text(newest, R.id.tv1));

        newest.findViewById(R.id.tv_check).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The withdrawal id travels as a String extra, which the detail screen uses to load the
        // orders counted in it.
        assertEquals("2", next.getStringExtra("id"));
        TXXiangqingActivity detail = Robolectric.buildActivity(TXXiangqingActivity.class, next).setup().get();
        RecyclerView orders = detail.findViewById(R.id.sw_rcy);
        waitFor(() -> orders.getChildCount() > 0);
        assertEquals("P17642000000003", text(orders.getChildAt(0), R.id.out_trade_no));
        assertEquals("6.00元", text(orders.getChildAt(0), R.id.contribute));
    }

    @Test
    public void teamTotalsAndLevelOneMembers() {
        login(1);
        MindTeamActivity activity = Robolectric.buildActivity(MindTeamActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // Tab titles carry member counts: 2 at level one and 1 at level two.
        assertEquals("一级(2)", pager.getAdapter().getPageTitle(0));
        assertEquals("二级(1)", pager.getAdapter().getPageTitle(1));
        View first = page(pager, 0).getChildAt(0);
        assertEquals("陈静", text(first, R.id.nickname));
        assertEquals("+49.45", text(first, R.id.contribute));
        assertEquals("刘洋药店", text(page(pager, 1).getChildAt(0), R.id.nickname));
    }

    @Test
    public void rulesImageIsShown() {
        login(1);
        RuleActivity activity = Robolectric.buildActivity(RuleActivity.class).setup().get();
        ImageView img = activity.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
    }

    /** The list of the tab's page that the pager shows, also after the activity was re-created. */
    public static SwipeRecyclerView shown(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>".
        // Looking it up by tag finds the fragment the FragmentManager holds, including the one it
        // restores after re-creation.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null
                    && ((RecyclerView) fragment.getView().findViewById(R.id.sw_rcy)).getChildCount() > 0;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.sw_rcy);
    }

    /** The list of the tab's page once the system has re-created the activity. */
    public static SwipeRecyclerView recreated(ActivityController<? extends FragmentActivity> controller, int position) {
        shown(controller.get(), position);
        // recreate replaces the activity, so controller.get() below returns the new instance.
        controller.recreate();
        return shown(controller.get(), position);
    }

    @Test
    public void historyAndTeamTabsKeepTheirListWhenRecreated() {
        login(1);
        SwipeRecyclerView waiting = recreated(Robolectric.buildActivity(TXDetailActivity.class).setup(), 1);
        // Tab 1 holds the one pending withdrawal, and it is still there after re-creation.
        assertEquals(1, waiting.getOriginAdapter().getItemCount());
        assertEquals("待审核", text(waiting.getChildAt(0), R.id.tv4));
        SwipeRecyclerView levelOne = recreated(Robolectric.buildActivity(MindTeamActivity.class).setup(), 0);
        assertEquals("陈静", text(levelOne.getChildAt(0), R.id.nickname));
    }

    /** Drags the list to its last item, the load-more footer, and returns that. */
    private static View scrollToEnd(RecyclerView list) {
        // The footer is the adapter's last position, itemCount - 1.
        int last = list.getAdapter().getItemCount() - 1;
        list.smoothScrollToPosition(last);
        // Two seconds of main-looper time let the smooth scroll run and bind the footer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list.getLayoutManager().findViewByPosition(last);
    }

    /** Loads more while the network is down, then once it is back: the page that failed comes, to the rows in all. */
    public static void loadMoreFailsThenGoesOn(SwipeRecyclerView list, int rows) throws IOException {
        // The list starts with a first page of 10 rows.
        assertEquals(10, list.getOriginAdapter().getItemCount());
        networkDown();
        View footer = scrollToEnd(list);
        // The footer hides once the load-more request fails.
        waitFor(() -> footer.getVisibility() != View.VISIBLE);
        // Points api.base back at the test server so requests reach it again.
        System.setProperty("api.base", server.baseUrl());
        list.scrollToPosition(0);
        // Scrolling back to the top and idling lets the next drag reach the end afresh and ask for
        // the page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scrollToEnd(list);
        // The retried page must bring the list to the expected total; with 10 on the first page
        // and 12 in all, the second page holds 2.
        waitFor(() -> list.getOriginAdapter().getItemCount() == rows);
    }

    @Test
    public void historyAndTeamLoadAFailedPageAgain() throws Exception {
        login(1);
        JsonObject withdrawal = server.db().byId("withdrawals", 1);
        JsonObject member = server.db().byId("users", 5);
        // Ten copies of withdrawal 1 and of user 5 are added. Each has a create_time i lower, so
        // they sort after the originals, and each user copy gets its own token.
        for (int i = 1; i <= 10; i++) {
            JsonObject older = withdrawal.deepCopy();
            older.addProperty("create_time", withdrawal.get("create_time").getAsLong() - i);
            server.db().insert("withdrawals", older);
            JsonObject joined = member.deepCopy();
            joined.addProperty("token", "member" + i);
            joined.addProperty("create_time", member.get("create_time").getAsLong() - i);
            server.db().insert("users", joined);
        }
        TXDetailActivity history = Robolectric.buildActivity(TXDetailActivity.class).setup().get();
        // The history and the level-one team list each reach 12 rows, so both need a second page.
        loadMoreFailsThenGoesOn(shown(history, 0), 12);
        MindTeamActivity team = Robolectric.buildActivity(MindTeamActivity.class).setup().get();
        loadMoreFailsThenGoesOn(shown(team, 0), 12);
    }

    @Test
    public void withdrawalDetailRowsKeepOneDividerWhenRecycled() {
        login(1);
        JsonObject withdrawal = server.db().byId("withdrawals", 1);
        JsonArray orders = new JsonArray();
        // Attaching all of user 1's partner orders to withdrawal 1 gives its detail list 12
        // records.
        server.db().rows("partner_orders", o -> o.get("user_id").getAsInt() == 1).forEach(o -> orders.add(o.get("id")));
        withdrawal.add("order_ids", orders);
        TXXiangqingActivity detail = Robolectric.buildActivity(TXXiangqingActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        RecyclerView records = detail.findViewById(R.id.sw_rcy);
        waitFor(() -> records.getAdapter().getItemCount() == 12 && records.getChildCount() > 0);
        // Scrolling to the last record and back makes rows leave the screen and be bound again.
        records.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        records.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < records.getChildCount(); i++) {
            // Each row's inner list must hold exactly one item decoration after being bound again.
            assertEquals(1, ((RecyclerView) records.getChildAt(i).findViewById(R.id.rcy)).getItemDecorationCount());
        }
    }
}
