/*
 * Drives HomeActivity under Robolectric against the test server's database, changing rows and then
 * checking that tab taps, resumes and EventBus posts reload the matching pages. Other tests reuse
 * the public static helpers. launch waits until the cart and home pages have settled. page reaches
 * a tab's fragment view through the pager adapter. tab clicks a tab and draws one frame so the
 * pager moves. badge reads the cart count off tab 3. Each test calls login(1) before opening the
 * screen.
 */
package eltara.com.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.domain.Addr;
import eltara.com.domain.MessageEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static eltara.com.activity.Order.AfterSalesTest.field;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell: tabs, cart badge, EventBus routes and push registration. */
public class HomeActivityTest extends AppTest {

    /** HomeActivity as the launcher opens it for the logged-in user, its cart page loaded. */
    public static HomeActivity home() {
        // Returns only the activity; tests that must pause and resume it call launch for the
        // controller instead.
        return launch().get();
    }

    public static ActivityController<HomeActivity> launch() {
        // setup runs create, start, resume and makes the window visible, so the fragment pages
        // have views before page() looks them up.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Tab 3's list is the cart; its rows are counted below to tell when the cart request has
        // come back.
        RecyclerView cart = page(controller.get(), 3).findViewById(R.id.sw_rcy);
        PtrFrameLayout refresh = page(controller.get(), 0).findViewById(R.id.ptrRefresh);
        // the home list's refresh lasts at least its minimum time on the host's clock
        waitFor(() -> {
            // The main looper is paused, so each poll moves its clock 100 ms; this lets posted
            // callbacks and delayed refresh completions run while waitFor keeps checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Done when the cart has rows or is not on screen at all, and the home page's
            // pull-to-refresh has stopped.
            return (cart.getChildCount() > 0 || !cart.isShown()) && !refresh.isRefreshing();
        });
        return controller;
    }

    /** The view of the page at the tab's position. */
    public static View page(HomeActivity home, int tab) {
        // getView is the fragment's root view and is null before the fragment has created it,
        // which is why the activity must be set up first.
        return ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(tab).getView();
    }

    /** Taps the tab as the user does; one frame, which the host does not draw itself, slides the pager there. */
    public static void tab(HomeActivity home, int tab) {
        ((View) home.tabLayout.getTabAt(tab).getCustomView().getParent()).performClick();
        // Runs the work the click posted before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // The window must already be laid out: with a zero width or height, createBitmap throws
        // IllegalArgumentException.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The cart badge on tab 3: its number, or "" when hidden. */
    public static String badge(HomeActivity home) {
        TextView badge = home.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_card);
        // A hidden or gone badge reads as "", so an empty cart never yields a stale count.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void eachTabSelectedReloadsItsPage() {
        login(1);
        HomeActivity home = home();
        // These changes are made after launch, so each one can only appear if its page reloads
        // when its tab is selected again.
        server.db().delete("carts", c -> c.get("user_id").getAsInt() == 1);
        server.db().byId("categories", 1).addProperty("name", "常用药");
        server.db().byId("goods", 22).addProperty("stock", 0);

        // Tab 0 is left first, so coming back to it is a fresh selection.
        tab(home, 2);
        tab(home, 0);
        RecyclerView sections = page(home, 0).findViewById(R.id.sw_rcy);
        // Polls until the renamed category 1 is the title of the home list's first section.
        waitFor(() -> "常用药".equals(firstSection(sections)));
        tab(home, 3);
        assertEquals(3, home.viewPager.getCurrentItem());
        waitFor(() -> page(home, 3).findViewById(R.id.ll_nodata).isShown());
        tab(home, 4);
        RecyclerView recommended = page(home, 4).findViewById(R.id.sw_rcy);
        // Row 1 of tab 4's list is expected to show rl_no once goods 22 has zero stock.
        waitFor(() -> recommended.getChildAt(1).findViewById(R.id.rl_no).isShown());
        tab(home, 1);
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    /**
     * Scrolls so that position 1 gets bound, then reads its title. Returns null while that row is
     * not laid out, so waitFor polls again.
     */
    private static String firstSection(RecyclerView list) {
        list.scrollToPosition(1);
        View row = list.getLayoutManager().findViewByPosition(1);
        return row == null ? null : text(row, R.id.tv_title);
    }

    @Test
    public void cartBadgeFollowsTheCartOnEveryResume() {
        login(1);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        // The badge starts at 3 for user 1's cart.
        waitFor(() -> badge(home).equals("3"));

        server.db().delete("carts", c -> c.get("id").getAsInt() == 3);
        // No relaunch happens, so the new count can only come from the pause and resume. Deleting
        // cart row 3 takes the badge from 3 to 2.
        controller.pause().resume();
        waitFor(() -> badge(home).equals("2"));
        server.db().delete("carts", c -> c.get("user_id").getAsInt() == 1);
        controller.pause().resume();
        // With no rows left the badge is hidden, which badge() reports as empty.
        waitFor(() -> badge(home).isEmpty());
    }

    @Test
    public void eventsReachTheirPages() {
        login(1);
        HomeActivity home = home();
        View partner = page(home, 2);
        View cart = page(home, 3);
        View account = page(home, 4);
        // Waits for the partner page's first load, so the change below is only seen through a
        // reload.
        waitFor(() -> text(partner, R.id.lev).equals("合伙人"));

        // a certification under review: the partner page reloads on "hhr"
        server.db().find("partners", p -> p.get("user_id").getAsInt() == 1).addProperty("type", 4);
        EventBus.getDefault().post(new MessageEvent("hhr", null));
        waitFor(() -> partner.findViewById(R.id.ll_no).isShown());
        // lev is read only after ll_no shows, so both come from the same reload.
        assertEquals("普通会员", text(partner, R.id.lev));

        // an order placed from the cart: "calCard" reloads it
        server.db().delete("carts", c -> c.get("user_id").getAsInt() == 1);
        EventBus.getDefault().post(new MessageEvent("calCard", null));
        waitFor(() -> cart.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);

        server.db().byId("users", 1).addProperty("nickname", "李明大药房");
        // The "updata" post makes the account page fetch user 1 again and show the new nickname.
        EventBus.getDefault().post(new MessageEvent("updata", null));
        waitFor(() -> text(account, R.id.tv_name).equals("李明大药房"));

        Addr addr = new Addr();
        addr.setSide("江苏省南京市鼓楼区");
        EventBus.getDefault().post(new MessageEvent("address", addr));
        // No waitFor is needed here: the cart page shows the posted Addr's side text during the
        // post itself.
        assertEquals("江苏省南京市鼓楼区", text(cart, R.id.tv_po));

        EventBus.getDefault().post(new MessageEvent("card", null));
        // The "card" post switches the pager to the cart, index 3.
        assertEquals(3, home.viewPager.getCurrentItem());
    }

    @Test
    public void registersForPushAndRetriesTheAliasAfterATimeout() {
        login(1);
        // Drops earlier log lines so that the counts below see only this launch.
        ShadowLog.clear();
        HomeActivity home = home();
        // The push SDK's registration id; the app's receiver must have logged it under the
        // MyReceiver tag.
        String id = JPushInterface.getRegistrationID(home);
        assertTrue(ShadowLog.getLogsForTag("MyReceiver").stream()
                .anyMatch(log -> log.msg.equals("--[MyReceiver] 接收Registration Id :" + id)));
        // One successful alias set during launch.
        assertEquals(1, successes());

        // the push service answers a timeout: the alias is set again ten seconds later
        ((TagAliasCallback) field(home, "mAliasCallback")).gotResult(6002, id, null);
        // After 9 virtual seconds the retry has not run yet. One more second reaches the
        // ten-second delay, and the second success is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, successes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, successes());
    }

    private static int successes() {
        // The success line is logged at ERROR level, so the filter matches both the level and the
        // exact text on the jiguang tag.
        return (int) ShadowLog.getLogsForTag("jiguang").stream()
                .filter(log -> log.type == Log.ERROR && log.msg.equals("Set tag and alias success")).count();
    }
}
