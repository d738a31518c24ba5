/*
 * Robolectric tests of CatalogueActivity, each opened by `open` with one extra (a `cid` or a
 * `keyword`) after logging in user 1. They drive the screen through its sort tabs, tag row, layout
 * checkbox, row buttons, dialogs and scrolling, then read the results back from the adapter, the
 * toasts and the test server's database. The public static helpers (`row`, `name`, `inCart`,
 * `typeQuantity`, `remind`, `scrollTo`, `loadMoreEnds`) are imported by other screen tests. Before
 * a new refresh can be started, the main looper is idled for one second after each load, both in
 * `open` and in `reloaded`.
 */
package eltara.com.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.User.MindCartActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods list of a category, tag or keyword with its cart and reminder rows. */
public class CatalogueActivityTest extends AppTest {

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView only has view holders for laid-out positions, so the row is scrolled in
        // first and the lookup is retried until it stops returning null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The goods name of a row, after its tag. */
    public static String name(View row) {
        String title = text(row, R.id.tv_title);
        // Everything after the first space is kept, so "自营 连花清瘟胶囊" gives "连花清瘟胶囊". A title without
        // a space gives indexOf -1 plus 1, which is 0, so the whole title comes back.
        return title.substring(title.indexOf(' ') + 1);
    }

    /** The quantity of the user's cart line of a goods, 0 without one. */
    public static int inCart(int userId, int goodsId) {
        // Sums `num` over every matching cart row, so duplicate lines for one goods add up and a
        // goods with no row gives 0.
        return server.db().rows("carts", c -> c.get("user_id").getAsInt() == userId
                && c.get("goods_id").getAsInt() == goodsId).stream().mapToInt(c -> c.get("num").getAsInt()).sum();
    }

    /** Types a quantity into the input dialog of a row's count and confirms it. */
    public static void typeQuantity(View row, String count) {
        row.findViewById(R.id.tv_card).performClick();
        // Relies on the count's click having just shown a MaterialDialog, so the latest dialog is
        // that input dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(count);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before the caller checks the cart.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an arrival reminder of two, with the stored user's name and phone as the form fills them in. */
    public static void remind(View button) {
        button.performClick();
        View form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // Checks the prefilled phone against the stored user's phone.
        assertEquals("13800000001", text(form, R.id.ed_phone));
        // One press on tv_add is what makes the count two, the number that
        // soldOutGoodsTakeOneArrivalReminder reads back from `aogs`.
        form.findViewById(R.id.tv_add).performClick();
        form.findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private CatalogueActivity open(String key, String value) {
        // Logs in user 1, whose carts and reminders the tests then query by `user_id` 1.
        login(1);
        CatalogueActivity activity = Robolectric.buildActivity(CatalogueActivity.class,
                new Intent().putExtra(key, value)).setup().get();
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        // getOriginAdapter is the list's own adapter without the swipe list's header or footer. A
        // count above zero means the first page has arrived.
        waitFor(() -> list.getOriginAdapter().getItemCount() > 0);
        // a refresh lasts at least its minimum time before the next one may start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void reloaded(SwipeRecyclerView list, String first) {
        // Used after each tab click: waits for the expected first name, then gives the same
        // one-second pause as `open`, so the next click can start a refresh.
        waitFor(() -> name(row(list, 0)).equals(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void categoryListSortsFiltersPagesAndLeadsOn() {
        CatalogueActivity activity = open("cid", "1");
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        // The category holds eleven goods, and the first page shows ten of them.
        assertEquals(10, list.getOriginAdapter().getItemCount());
        assertEquals("连花清瘟胶囊", name(row(list, 0)));
        assertEquals("¥ 24.50", text(row(list, 0), R.id.tv_price));
        RecyclerView tags = activity.findViewById(R.id.rcy_tag);
        waitFor(() -> tags.getChildCount() == 3);

        ViewGroup tabs = activity.findViewById(R.id.tabLayout);
        // Pressing tab 1 a second time reverses its order: 维生素C片 leads after the first press and
        // 多维元素片 after the second.
        tabs.getChildAt(1).performClick();
        reloaded(list, "维生素C片");
        tabs.getChildAt(1).performClick();
        reloaded(list, "多维元素片");
        tabs.getChildAt(2).performClick();
        reloaded(list, "维生素C片");
        assertEquals("板蓝根颗粒", name(row(list, 1)));

        // the last of the eleven comes with the next page
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The eleventh goods arrives only once the smooth scroll has run for two seconds and
        // reached the end.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 11);

        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        ((CheckBox) activity.findViewById(R.id.cb_list)).setChecked(false);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(11, list.getOriginAdapter().getItemCount());

        // The second tag narrows the list to three goods, led by 健胃消食片.
        tags.getChildAt(1).findViewById(R.id.tv_title).performClick();
        waitFor(() -> list.getOriginAdapter().getItemCount() == 3);
        assertEquals("健胃消食片", name(row(list, 0)));

        row(list, 0).findViewById(R.id.ll_main).performClick();
        // The row opens the detail of its own goods id, 7 here.
        assertEquals(7, next(activity, GoodsDetailActivity.class).getIntExtra("id", 0));
        activity.findViewById(R.id.ll_search).performClick();
        next(activity, SearchActivtiy.class);
    }

    @Test
    public void cartFromTheRowFollowsTheBadge() {
        CatalogueActivity activity = open("cid", "12");
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        View cart = activity.findViewById(R.id.fl_card);
        ViewGroup bar = (ViewGroup) cart.getParent();
        // The badge is looked up as the view right after the cart in their shared parent, not by
        // id.
        TextView badge = (TextView) bar.getChildAt(bar.indexOfChild(cart) + 1);
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertEquals("3", badge.getText().toString());
        Rect onCart = new Rect(), onBadge = new Rect();
        cart.getGlobalVisibleRect(onCart);
        // getGlobalVisibleRect is false for a view that is not drawn, so the badge must be both
        // visible and inside the cart's rectangle.
        assertTrue(badge.getGlobalVisibleRect(onBadge) && onCart.contains(onBadge)); // on the cart's corner
        View row = row(list, 1);
        assertEquals("电子体温计", name(row));

        // Category 12's second row has no cart line yet. Its cart icon creates one with quantity
        // 1, and the badge goes from 3 to 4.
        row.findViewById(R.id.img_card).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(row(list, 1), R.id.tv_card).equals("1"));
        assertEquals(1, inCart(1, 25));
        waitFor(() -> badge.getText().toString().equals("4"));
        row(list, 1).findViewById(R.id.tv_add).performClick();
        // Plus and minus each change the stored quantity by one, 1 to 2 and back to 1. The server
        // needs time to answer, so the test waits on the database.
        waitFor(() -> inCart(1, 25) == 2);
        row(list, 1).findViewById(R.id.tv_del).performClick();
        waitFor(() -> inCart(1, 25) == 1);

        // A typed quantity replaces the line's quantity instead of adding to it: 1 becomes 5.
        typeQuantity(row(list, 1), "5");
        waitFor(() -> inCart(1, 25) == 5);
        assertEquals("5", text(row(list, 1), R.id.tv_card));

        cart.performClick();
        next(activity, MindCartActivity.class);
    }

    @Test
    public void soldOutGoodsTakeOneArrivalReminder() {
        CatalogueActivity activity = open("keyword", "口罩");
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        View row = row(list, 0);
        assertEquals("到货提醒", text(row, R.id.tv_tixing));
        // isShown is false for a hidden view or one with a hidden parent, so a sold-out row offers
        // no cart icon.
        assertFalse(row.findViewById(R.id.img_card).isShown());

        remind(row.findViewById(R.id.tv_tixing));
        // Read right away, since `remind` has already waited for the success toast. The first
        // `aogs` row of goods 14 holds the two asked for.
        assertEquals(2, server.db().rows("aogs", a -> a.get("goods_id").getAsInt() == 14).get(0).get("num").getAsInt());
        waitFor(() -> text(row(list, 0), R.id.tv_tixing).equals("已设置提醒"));
        // A second press on the same row only toasts and stores nothing further.
        row(list, 0).findViewById(R.id.tv_tixing).performClick();
        assertEquals("已设置到货通知，请勿重复提交", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls the list from its top to the row, so that a row at the end loads more. */
    public static void scrollTo(SwipeRecyclerView list, int position) {
        // Starting from the top makes the smooth scroll travel to the end, so the list's load-more
        // starts. The two idle seconds let the scroll finish.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls to the footer at the position, and waits until the load it starts has ended with more to come. */
    public static void loadMoreEnds(SwipeRecyclerView list, int footer) {
        scrollTo(list, footer);
        View view = list.findViewHolderForAdapterPosition(footer).itemView;
        // The footer's state once a load has ended with more to come: the footer itself invisible
        // while its progress bar stays visible.
        waitFor(() -> view.getVisibility() == View.INVISIBLE
                && view.findViewById(com.yanzhenjie.recyclerview.R.id.progress_bar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedLoadsEndTheirSpinnersAndATagPagesAnew() throws Exception {
        CatalogueActivity activity = open("cid", "1");
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        PtrFrameLayout pull = activity.findViewById(R.id.ptrRefresh);
        RecyclerView tags = activity.findViewById(R.id.rcy_tag);
        waitFor(() -> tags.getChildCount() == 3);

        // The sort tab's refresh starts with the network down, so it must end on its own without
        // data.
        networkDown();
        ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        assertTrue(pull.isRefreshing());
        waitFor(() -> {
            // Each check advances the main looper by 100 ms, so the refresh's timed end can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !pull.isRefreshing();
        });
        // The failed refresh leaves the ten rows already shown.
        assertEquals(10, list.getOriginAdapter().getItemCount());
        // the page that failed at the end comes once the network is back
        loadMoreEnds(list, 10);
        // Pointing `api.base` back at the test server brings the network back for the next scroll.
        System.setProperty("api.base", server.baseUrl());
        scrollTo(list, 10);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 11);

        // at the end of the list, a tag with more than a page of goods
        server.db().rows("goods", g -> g.get("cid").getAsInt() >= 8 && g.get("cid").getAsInt() <= 10)
                .forEach(g -> g.addProperty("cid", 5));
        // With the goods of cids 8 to 10 moved to cid 5, the first tag has more than ten goods.
        // Its list starts again at a first page of ten, although eleven were loaded before.
        tags.getChildAt(0).findViewById(R.id.tv_title).performClick();
        waitFor(() -> list.getOriginAdapter().getItemCount() == 10);
        scrollTo(list, 10);
        // The scroll loads the tag's second page, which holds the eleventh goods.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 11);
    }
}
