/*
 * Robolectric tests of the home page as user 1. The page is a RecyclerView: a header row (banner,
 * three links, a grid of five icons), section rows each holding their own goods list, and a
 * load-more footer. Helpers wait for the asynchronous layout and find rows and cells again after
 * they are rebound. Each test drives taps, scrolls, pulls and dialogs, then checks the next
 * started intent, the fake server's tables (carts, aogs) and the cart badge.
 */
package eltara.com.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.CouponCenterActivity;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.JifenShoppingActivity;
import eltara.com.activity.OrderStatusActivity;
import eltara.com.activity.User.MindCouponActivity;
import eltara.com.activity.VideoActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.domain.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import static eltara.com.activity.HomeActivityTest.badge;
import static eltara.com.activity.HomeActivityTest.home;
import static eltara.com.activity.HomeActivityTest.page;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: header, shortcut icons, sections and their goods cells. */
public class HomeFragment1Test extends AppTest {

    /** The home list, once its first sections have come. */
    static RecyclerView sections(HomeActivity home) {
        // The header and the footer are always present, so more than 2 items means at least one
        // section has arrived.
        RecyclerView list = page(home, 0).findViewById(R.id.sw_rcy);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    /** The row of the list at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only takes effect after the next layout pass, so the row is looked up after
        // waiting.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The goods cell of a section: its position in the list (1 is the first section), its cell. */
    static View cell(RecyclerView list, int section, int cell) {
        // Each section row holds its own goods RecyclerView with the same id as the outer list.
        RecyclerView goods = row(list, section).findViewById(R.id.sw_rcy);
        waitFor(() -> goods.getChildCount() > cell);
        return goods.getLayoutManager().findViewByPosition(cell);
    }

    /** The cart line of user 1 for the goods, or null. */
    static JsonObject line(int goodsId) {
        // The result is null if user 1 has no cart line for that goods.
        return server.db().find("carts", c -> c.get("user_id").getAsInt() == 1 && c.get("goods_id").getAsInt() == goodsId);
    }

    @Test
    public void headerAndIconsLeadWhereTheirLinksSay() {
        login(1);
        String page = server.baseUrl() + "files/poster.png";
        // Icon 4 is made a link of kind 14 to the poster URL, and it is later expected to open in
        // the web screen.
        server.db().byId("icons", 4).addProperty("skip_link", 14);
        server.db().byId("icons", 4).addProperty("skip_id", page);
        HomeActivity home = home();
        View header = row(sections(home), 0);
        ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(4 + 2, banner.getAdapter().getCount()); // with the ring's copies
        bannerPage(banner, 0).performClick();
        Intent catalogue = next(home, CatalogueActivity.class);
        // The first banner opens the catalogue for category 5 with an empty keyword.
        assertEquals("5", catalogue.getStringExtra("cid"));
        assertEquals("", catalogue.getStringExtra("keyword"));
        bannerPage(banner, 1).performClick();
        // The second banner opens goods 24 directly.
        assertEquals(24, next(home, GoodsDetailActivity.class).getIntExtra("id", 0));

        header.findViewById(R.id.ll_1).performClick();
        next(home, CouponCenterActivity.class);
        header.findViewById(R.id.ll_2).performClick();
        // The second header link opens the catalogue for category 12.
        assertEquals("12", next(home, CatalogueActivity.class).getStringExtra("cid"));
        header.findViewById(R.id.ll_3).performClick();
        next(home, JifenShoppingActivity.class);

        RecyclerView icons = header.findViewById(R.id.sw_rcy_fl);
        assertEquals(5, icons.getAdapter().getItemCount());
        assertEquals("我的优惠券", text(icons.getChildAt(1), R.id.tv_name));
        icons.getChildAt(1).performClick();
        next(home, MindCouponActivity.class);
        icons.getChildAt(2).performClick();
        // The tab index travels under the key "positon", spelled that way.
        assertEquals(1, next(home, OrderStatusActivity.class).getIntExtra("positon", 0));
        icons.getChildAt(0).performClick();
        // The first icon switches the home pager to tab 1 rather than starting a screen.
        assertEquals(1, home.viewPager.getCurrentItem());
        icons.getChildAt(3).performClick();
        Intent web = next(home, WebviewActivity.class);
        WebView view = Robolectric.buildActivity(WebviewActivity.class, web).setup().get().findViewById(R.id.web);
        // The web screen loads exactly the skip_id set above.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void videoIconOpensTheVideoOnTheHomeTab() {
        login(1);
        HomeActivity home = home();
        RecyclerView icons = row(sections(home), 0).findViewById(R.id.sw_rcy_fl);
        // The pager is moved to tab 2 first, so the return to tab 0 can be seen.
        home.viewPager.setCurrentItem(2);
        icons.getChildAt(4).performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
        Intent video = next(home, VideoActivity.class);
        // The icon's image and video URLs from the server are both passed on.
        assertEquals(server.baseUrl() + "files/icon-5.png", video.getStringExtra("image"));
        assertEquals("http://media.example/video2.mp4", video.getStringExtra("video"));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        assertTrue(screen.findViewById(R.id.img_cover).isShown());
    }

    @Test
    public void sectionsLoadMoreRefreshAndLeadOn() {
        login(1);
        HomeActivity home = home();
        RecyclerView list = sections(home);
        // a page holds two of the five sections; the header and the load-more footer come with them
        assertEquals(2 + 2, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("中西成药", text(first, R.id.tv_title));
        first.findViewById(R.id.tv_more).performClick();
        // The section's "more" link opens its own category, id 1.
        assertEquals("1", next(home, CatalogueActivity.class).getStringExtra("cid"));
        cell(list, 1, 0).findViewById(R.id.ll_main).performClick();
        // The section's first goods cell opens goods 9.
        assertEquals(9, next(home, GoodsDetailActivity.class).getIntExtra("id", 0));

        scrollToEnd(list);
        // Each scroll to the footer loads the next page of two sections: 2, then 4, then 5 (the
        // last page holds one).
        waitFor(() -> list.getAdapter().getItemCount() == 4 + 2);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 5 + 2);
        assertEquals("特惠专区", text(row(list, 5), R.id.tv_title));

        // pulled down at the top: page 1 again
        server.db().byId("categories", 1).addProperty("name", "常用药");
        // The list is scrolled to the top first, because a pull anywhere else would not refresh.
        row(list, 0);
        pull(page(home, 0).findViewById(R.id.ptrRefresh));
        // A refresh loads page 1 again and replaces the list, so it drops back to 2 sections.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 2);
        assertEquals("常用药", text(row(list, 1), R.id.tv_title));
    }

    private static void scrollToEnd(RecyclerView list) {
        // A smooth scroll runs on the main looper, so two seconds are idled for it to finish and
        // bind the footer.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger drags the view down from its top. */
    static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves in steps of 20 up to 400 (20 moves, each timed y ms
        // after the press), and lifts at 500 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // One idle second lets the refresh header react and start loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addToCartThenChangeTheQuantity() {
        login(1);
        HomeActivity home = home();
        RecyclerView list = sections(home);
        // The quantity stepper stays hidden until the goods is in the cart.
        assertEquals(View.GONE, cell(list, 1, 1).findViewById(R.id.ll_card).getVisibility());
        addThenChange(home, () -> cell(list, 1, 1), 3);
    }

    /**
     * Adds the goods of the cell (found again after each change) to user 1's cart, then steps its
     * quantity up, down and types 5: the cell, the cart line and the badge follow.
     */
    static void addThenChange(HomeActivity home, Supplier<View> cell, int goodsId) {
        // User 1's cart starts with three lines in the server's data.
        waitFor(() -> badge(home).equals("3"));
        cell.get().findViewById(R.id.img_card).performClick();
        waitFor(() -> badge(home).equals("4"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The first add stores a line with quantity 1.
        assertEquals(1, line(goodsId).get("num").getAsInt());
        assertEquals("1", text(cell.get(), R.id.tv_card));
        cell.get().findViewById(R.id.tv_add).performClick();
        waitFor(() -> text(cell.get(), R.id.tv_card).equals("2"));
        // Each step waits for both the cell and the server, since the view updates before the
        // request finishes.
        waitFor(() -> line(goodsId).get("num").getAsInt() == 2);
        cell.get().findViewById(R.id.tv_del).performClick();
        waitFor(() -> line(goodsId).get("num").getAsInt() == 1);

        cell.get().findViewById(R.id.tv_card).performClick();
        // Tapping the quantity opens a MaterialDialog with a text input.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted update, so the typed 5 shows at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", text(cell.get(), R.id.tv_card));
        waitFor(() -> line(goodsId).get("num").getAsInt() == 5);
        // The badge counts cart lines, not quantities, so it stays at 4 while the quantity changes
        // from 1 to 5.
        assertEquals("4", badge(home));
    }

    @Test
    public void soldOutGoodsTakeAnArrivalReminder() {
        UserInfo user = login(1);
        HomeActivity home = home();
        RecyclerView list = sections(home);
        // The first cell of section 2 is goods 14, which is sold out in the server's data.
        View soldOut = cell(list, 2, 0);
        assertEquals("到货提醒", text(soldOut, R.id.tv_tixing));
        soldOut.findViewById(R.id.tv_tixing).performClick();
        View form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // The reminder form is filled in beforehand with the user's nickname and phone.
        assertEquals(user.getNickname(), text(form, R.id.ed_name));
        assertEquals("13800000001", text(form, R.id.ed_phone));
        // One tap on tv_add raises the quantity from 1 to 2, which the stored reminder records.
        form.findViewById(R.id.tv_add).performClick();
        form.findViewById(R.id.tv_comfirm).performClick();
        // The cell is looked up again because rebinding may replace the view.
        waitFor(() -> text(cell(list, 2, 0), R.id.tv_tixing).equals("已设置提醒"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject aog = server.db().find("aogs", a -> a.get("goods_id").getAsInt() == 14);
        assertEquals(2, aog.get("num").getAsInt());
        assertEquals("13800000001", aog.get("mobile").getAsString());

        cell(list, 2, 0).findViewById(R.id.tv_tixing).performClick();
        // The repeat is refused without a request, because the cell already shows the reminder as
        // set.
        assertEquals("已设置到货通知，请勿重复提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortInletListKeepsTheHeaderLinks() {
        login(1);
        // Deleting banner 8 shortens the inlet list the header links are built from.
        server.db().delete("banners", b -> b.get("id").getAsInt() == 8);
        HomeActivity home = home();
        View header = row(sections(home), 0);
        // The wait lets the inlet list arrive, so the first link is tapped after the header has
        // set its listeners.
        waitFor(() -> header.findViewById(R.id.ll_3).hasOnClickListeners());
        header.findViewById(R.id.ll_1).performClick();
        next(home, CouponCenterActivity.class);
    }

    @Test
    public void addedToTheCartWhileTheSectionIsOutOfView() {
        login(1);
        HomeActivity home = home();
        RecyclerView list = sections(home);
        waitFor(() -> badge(home).equals("3"));
        View add = cell(list, 1, 1).findViewById(R.id.img_card);
        // the server answers only once the section has left the screen
        synchronized (server) {
            add.performClick();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The wait ends only once the section row is unbound, so the reply arrives for a view
            // that is no longer shown.
            waitFor(() -> list.getLayoutManager().findViewByPosition(1) == null);
        }
        // The reply is only answered after the lock above is released.
        waitFor(() -> badge(home).equals("4"));
        assertEquals(1, line(3).get("num").getAsInt());
        // Scrolling back rebinds the cell, which must show the quantity stored while it was off
        // screen.
        assertEquals("1", text(cell(list, 1, 1), R.id.tv_card));
    }

    @Test
    public void anArrivalReminderNeedsAQuantity() {
        login(1);
        HomeActivity home = home();
        RecyclerView list = sections(home);
        cell(list, 2, 0).findViewById(R.id.tv_tixing).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getCustomView();
        // An empty quantity and zero are both refused, and the dialog stays open.
        for (String num : new String[]{"", "0"}) {
            ((EditText) form.findViewById(R.id.ed_card)).setText(num);
            form.findViewById(R.id.tv_comfirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // a refused reminder is not reported set
        server.db().byId("users", 1).addProperty("token", "expired");
        ((EditText) form.findViewById(R.id.ed_card)).setText("2");
        // With the token expired, the server refuses the reminder.
        form.findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // No reminder row is stored for goods 14.
        assertNull(server.db().find("aogs", a -> a.get("goods_id").getAsInt() == 14));
    }
}
