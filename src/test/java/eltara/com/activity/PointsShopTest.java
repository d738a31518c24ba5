/*
 * Tests the points shop screens: the shop home, the category list JFListActivity, the balance
 * screen, goods detail with its exchange confirm and result, and the exchange record tabs. next is
 * the helper the other test classes import: it takes the next started intent and asserts its
 * target class. Tests read the test server's database around an action, for example user 1's
 * balance going from 2600 to 600 after a 2000-point exchange. The paging test adds goods rows and
 * takes the network down, then points api.base at server.baseUrl() again.
 */
package eltara.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.js.JFListActivity;
import eltara.com.widget.LineControllerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static eltara.com.activity.CatalogueActivityTest.loadMoreEnds;
import static eltara.com.activity.CatalogueActivityTest.scrollTo;
import static eltara.com.activity.v2.PartnerScreensTest.page;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points shop. */
public class PointsShopTest extends AppTest {

    public static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue and returns null when none is
        // queued. A missing start therefore fails as a NullPointerException rather than an
        // assertion.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without an explicit component makes getComponent null and throws here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void shopHomeShowsTheBestSellersAndLeadsOn() {
        login(1);
        JifenShoppingActivity activity = Robolectric.buildActivity(JifenShoppingActivity.class).setup().get();
        SwipeRecyclerView grid = activity.findViewById(R.id.rcy);
        waitFor(() -> grid.getChildCount() > 0);
        // getOriginAdapter is the adapter inside SwipeRecyclerView's wrapper, and it holds the six
        // best sellers.
        assertEquals(6, grid.getOriginAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("环保购物袋", text(first, R.id.tv_name));
        assertEquals("200", text(first, R.id.tv_price));
        // The banner's first child is taken as its ViewPager, and it holds one page.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());

        first.findViewById(R.id.ll_main).performClick();
        // The first best seller is points goods 8.
        assertEquals(8, next(activity, JSGoodDetailActivity.class).getIntExtra("id", 0));
        activity.findViewById(R.id.rl_record).performClick();
        next(activity, ChangeRecordActivity.class);
        activity.findViewById(R.id.rl_mind_jf).performClick();
        next(activity, MindjfActivity.class);
    }

    @Test
    public void allGoodsByCategory() {
        JFListActivity activity = Robolectric.buildActivity(JFListActivity.class).setup().get();
        RadioGroup categories = activity.findViewById(R.id.rg);
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        // Four category buttons and eight goods mean the first, unfiltered load has finished.
        waitFor(() -> categories.getChildCount() == 4 && list.getOriginAdapter().getItemCount() == 8);
        assertEquals("全部", ((RadioButton) categories.getChildAt(0)).getText().toString());
        // Robolectric's clock stands still while the pull header slides: let it refresh in place,
        // once the first refresh has had its minimum time
        ((PtrFrameLayout) activity.findViewById(R.id.ptrRefresh)).setRatioOfHeaderHeightToRefresh(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RadioButton) categories.getChildAt(3)).setChecked(true);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 2);
        // The first row's name is awaited separately, after the count is reached.
        waitFor(() -> text(list.getChildAt(0), R.id.tv_name).equals("10元话费卡"));
    }

    @Test
    public void myPointsShowTheBalanceAndWhatItBuys() {
        login(1);
        MindjfActivity activity = Robolectric.buildActivity(MindjfActivity.class).setup().get();
        SwipeRecyclerView grid = activity.findViewById(R.id.sw_rcy);
        waitFor(() -> grid.getChildCount() > 0);
        // 2600 is user 1's points on the server.
        assertEquals("2600", text(activity, R.id.tv_intrgra));
        // goods 4 costs more than the balance and goods 5 is sold out
        assertEquals(6, grid.getOriginAdapter().getItemCount());
        assertEquals("声波电动牙刷", text(grid.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void exchangeLowersTheBalanceAndAddsARecord() {
        login(1);
        JSGoodDetailActivity detail = Robolectric.buildActivity(JSGoodDetailActivity.class,
                new Intent().putExtra("id", 3)).setup().get();
        // The price is 2000 against an original 2500. User 1 has 2600, so the exchange is allowed,
        // unlike goods 4 at 5000.
        waitFor(() -> text(detail, R.id.tv_price).equals("2000"));
        assertEquals("原价:2500", text(detail, R.id.tv_org_price));
        assertEquals("江苏省南京市雨花台区", ((LineControllerView) detail.findViewById(R.id.line_address)).getContent());
        detail.findViewById(R.id.tv_next).performClick();
        Intent settle = next(detail, SettleDownJFActivity.class);
        // The detail was started with the int id 3 but passes the id on as a string.
        assertEquals("3", settle.getStringExtra("id"));

        SettleDownJFActivity confirm = Robolectric.buildActivity(SettleDownJFActivity.class, settle).setup().get();
        waitFor(() -> text(confirm, R.id.tv_jf).equals("2000积分"));
        assertEquals("李明", text(confirm, R.id.tv_name2));
        confirm.findViewById(R.id.tv_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the AlertDialog confirms, and the confirm screen finishes once
        // the exchange goes through.
        waitFor(confirm::isFinishing);
        // 2600 − 2000 = 600 points left.
        assertEquals(600, server.db().byId("users", 1).get("points").getAsInt());

        JSResultActivity result = Robolectric.buildActivity(JSResultActivity.class, next(confirm, JSResultActivity.class)).setup().get();
        waitFor(() -> text(result, R.id.tv_js).equals("2000积分"));
        // startsWith is used because the info text continues after the address.
        assertTrue(text(result, R.id.info).startsWith("联系人: 李明\n联系电话: 13800000001\n江苏省南京市雨花台区"));
        result.findViewById(R.id.tv_next).performClick();
        // tv_next on the result finishes both the result and the detail screen beneath it.
        assertTrue(detail.isFinishing() && result.isFinishing());

        ChangeRecordActivity records = Robolectric.buildActivity(ChangeRecordActivity.class).setup().get();
        SwipeRecyclerView all = (SwipeRecyclerView) page(records.findViewById(R.id.viewPager), 0);
        // There are now three records: the two user 1 had plus this exchange, shown first with
        // state 待发货 and −2000.
        waitFor(() -> all.getOriginAdapter().getItemCount() == 3);
        assertEquals("待发货", text(all.getChildAt(0), R.id.tv_state));
        assertEquals("-2000", text(all.getChildAt(0), R.id.tv_price));
    }

    @Test
    public void goodsBeyondTheBalanceCannotBeExchanged() {
        login(1);
        JSGoodDetailActivity detail = Robolectric.buildActivity(JSGoodDetailActivity.class,
                new Intent().putExtra("id", 4)).setup().get();
        waitFor(() -> text(detail, R.id.tv_price).equals("5000"));
        // 5000 exceeds the 2600 balance, so the next button is disabled.
        assertFalse(detail.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void exchangeWithoutAnAddressAsksForOne() {
        login(1);
        // With all of user 1's addresses removed, the confirm asks for an address instead of
        // exchanging.
        server.db().delete("addresses", a -> a.get("user_id").getAsInt() == 1);
        SettleDownJFActivity confirm = Robolectric.buildActivity(SettleDownJFActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        waitFor(() -> text(confirm, R.id.tv_jf).equals("2000积分"));
        confirm.findViewById(R.id.tv_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你还没设置收货地址,现在设置?", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        // The balance stays at 2600 because nothing was spent.
        assertEquals(2600, server.db().byId("users", 1).get("points").getAsInt());
    }

    @Test
    public void recordsInTabsAndDeleted() {
        login(1);
        ChangeRecordActivity activity = Robolectric.buildActivity(ChangeRecordActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        SwipeRecyclerView all = (SwipeRecyclerView) page(pager, 0);
        assertEquals(2, all.getOriginAdapter().getItemCount());
        assertEquals("待发货", text(all.getChildAt(0), R.id.tv_state));
        assertEquals("待收货", text(all.getChildAt(1), R.id.tv_state));
        pager.setCurrentItem(2, false); // a jump: the pager lets the first tab's page go
        SwipeRecyclerView shipped = (SwipeRecyclerView) page(pager, 2);
        // Tab 2 holds a single record.
        assertEquals(1, shipped.getOriginAdapter().getItemCount());
        pager.setCurrentItem(0, false); // its page comes back with its rows once
        assertEquals(all, page(pager, 0));
        assertEquals(2, all.getOriginAdapter().getItemCount());

        // Deleting the first record removes points order 1 on the server and leaves one row.
        all.getChildAt(0).findViewById(R.id.img_del).performClick();
        waitFor(() -> all.getOriginAdapter().getItemCount() == 1);
        assertEquals(null, server.db().byId("points_orders", 1));
    }

    @Test
    public void aDeletedRecordWhoseReloadFailsLeavesTheListInStep() throws Exception {
        login(1);
        ChangeRecordActivity activity = Robolectric.buildActivity(ChangeRecordActivity.class).setup().get();
        SwipeRecyclerView all = (SwipeRecyclerView) page(activity.findViewById(R.id.viewPager), 0);
        all.getChildAt(0).findViewById(R.id.img_del).performClick();
        networkDown(); // after the delete went out: the reload fails
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Half a second of real time lets the failed reload's callback arrive, and idle then runs
        // what it posted on the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The laid-out rows must match the adapter's count. Data that dropped the deleted row
        // while the view kept it, or the reverse, fails here.
        assertEquals(all.getChildCount(), all.getOriginAdapter().getItemCount());
    }

    @Test
    public void aRecreatedRecordsScreenKeepsEachTabsRecords() {
        login(1);
        ActivityController<ChangeRecordActivity> controller = Robolectric.buildActivity(ChangeRecordActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        // Tab 2 is made current and loaded before recreate, so its fragment is the one restored
        // and found by the pager tag below.
        pager.setCurrentItem(2, false);
        page(pager, 2);
        controller.recreate();
        Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        SwipeRecyclerView toReceive = tab.getView().findViewById(R.id.sw_rcy);
        waitFor(() -> toReceive.getChildCount() > 0);
        assertEquals(1, toReceive.getOriginAdapter().getItemCount());
        assertEquals("待收货", text(toReceive.getChildAt(0), R.id.tv_state));
    }

    @Test
    public void aFailedPageOfAllGoodsComesAtTheNextScroll() throws Exception {
        // Four copies of goods 1 raise all goods from 8 to 12, so the first page shows 10 and a
        // second page of 2 remains.
        for (int i = 0; i < 4; i++) {
            // deepCopy makes each inserted row a separate JsonObject from the source row.
            server.db().insert("points_goods", server.db().byId("points_goods", 1).deepCopy());
        }
        JFListActivity activity = Robolectric.buildActivity(JFListActivity.class).setup().get();
        RadioGroup categories = activity.findViewById(R.id.rg);
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy);
        waitFor(() -> categories.getChildCount() == 4 && list.getOriginAdapter().getItemCount() == 10);
        // Lets the first refresh's minimum time pass, as in allGoodsByCategory.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        networkDown();
        // With the network down, the request for the page after row 10 fails.
        loadMoreEnds(list, 10);
        // api.base points at the test server again, so the next scroll's request can succeed.
        System.setProperty("api.base", server.baseUrl());
        scrollTo(list, 10);
        // The failed page comes at the next scroll: 10 + 2 = 12.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 12);
    }
}
