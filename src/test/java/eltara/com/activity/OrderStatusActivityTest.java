/*
 * Tests OrderStatusActivity, which shows user 1's orders in ViewPager tabs, and opens on the tab
 * passed under positon. orderType and payIn are shared with the other order tests. orderType reads
 * an order's type from the test server, and payIn grants storage permission, waits for the payment
 * popup, then taps a method row and pay. Unpaid answers end with a cancelled-payment toast and
 * type 2, while the PaidBilling.WeChat shadow leads to the result screen. The recreate test finds
 * a restored tab's fragment by its pager tag.
 */
package eltara.com.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import eltara.com.AppTest;
import eltara.com.PaidBilling;
import eltara.com.R;
import eltara.com.activity.Order.OrderStateDetailActivity;
import eltara.com.activity.Order.OrderStateFinishActivtiy;
import eltara.com.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.page;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders in tabs and their actions, payment of an unpaid order and its result. */
public class OrderStatusActivityTest extends AppTest {

    public static int orderType(int id) {
        // byId returns null for an absent row, so an unknown id throws here.
        return server.db().byId("orders", id).get("type").getAsInt();
    }

    /** Taps pay with the method of the popup's row rl_pay1 (Alipay) or rl_pay2 (WeChat). */
    public static void payIn(int row) {
        // Granted before pay is tapped, so a payment path needing WRITE_EXTERNAL_STORAGE finds it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The popup opens asynchronously, so the test waits for the application's latest
        // PopupWindow.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The order matters: the row chooses the method before btn_pay submits.
        popup.findViewById(row).performClick();
        popup.findViewById(R.id.btn_pay).performClick();
    }

    private OrderStatusActivity open(int tab) {
        login(1);
        return Robolectric.buildActivity(OrderStatusActivity.class, new Intent().putExtra("positon", tab)).setup().get();
    }

    @Test
    public void cancelledOrderLeavesTheUnpaidTab() {
        OrderStatusActivity activity = open(1);
        // Tab 1 holds the unpaid orders, and user 1 has exactly one.
        RecyclerView unpaid = page(activity.findViewById(R.id.viewPager), 1);
        assertEquals(1, unpaid.getAdapter().getItemCount());
        View order = unpaid.getChildAt(0);
        assertEquals("待付款", text(order, R.id.tv_status));

        // On an unpaid row tv2 cancels, after confirmation through tv_confirm in the dialog it
        // opens.
        order.findViewById(R.id.tv2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The empty view ll_nodata sits in the page beside the list, so it is looked up from the
        // list's parent.
        View empty = ((View) unpaid.getParent()).findViewById(R.id.ll_nodata);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, unpaid.getAdapter().getItemCount());
        assertEquals(1, orderType(1));
    }

    @Test
    public void allOrdersNewestFirstLeadToTheirDetail() {
        OrderStatusActivity activity = open(0);
        RecyclerView all = page(activity.findViewById(R.id.viewPager), 0);
        // Tab 0 holds all six of user 1's orders, and the first row is order E202512060006.
        assertEquals(6, all.getAdapter().getItemCount());
        all.getChildAt(0).performClick();
        assertEquals("E202512060006", next(activity, OrderStateDetailActivity.class).getStringExtra("orderid"));
    }

    @Test
    public void toShipAndToReceiveActions() {
        // The screen opens on tab 3, yet page still takes tab 2 from the same pager.
        OrderStatusActivity activity = open(3);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RecyclerView toShip = page(pager, 2);
        // On a to-ship row tv1 sends a reminder, whose result comes as a toast.
        toShip.getChildAt(0).findViewById(R.id.tv1).performClick();
        waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView toReceive = page(pager, 3);
        View order = toReceive.getChildAt(0);
        // tv5 must be visible on a row awaiting receipt. Tapping it confirms receipt, and the row
        // then leaves the tab.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv5).getVisibility());
        // tv3 opens logistics with the order number as out_trade_no.
        order.findViewById(R.id.tv3).performClick();
        assertEquals("E202512060003", next(activity, OrderFeedActivity.class).getStringExtra("out_trade_no"));
        order.findViewById(R.id.tv5).performClick();
        waitFor(() -> toReceive.getAdapter().getItemCount() == 0);
        assertEquals(5, orderType(3));
    }

    @Test
    public void alipayAnswersUnpaid() {
        OrderStatusActivity activity = open(1);
        RecyclerView unpaid = page(activity.findViewById(R.id.viewPager), 1);
        // tv8 on the unpaid row opens the payment popup that payIn waits for.
        unpaid.getChildAt(0).findViewById(R.id.tv8).performClick();
        payIn(R.id.rl_pay1);
        waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(2, orderType(1));
    }

    /** Pays the unpaid order by WeChat, whose answer comes back to WXPayEntryActivity. */
    private OrderStatusActivity payByWechat() {
        OrderStatusActivity activity = open(1);
        RecyclerView unpaid = page(activity.findViewById(R.id.viewPager), 1);
        unpaid.getChildAt(0).findViewById(R.id.tv8).performClick();
        payIn(R.id.rl_pay2);
        // Peeking leaves the intent queued so next can check and take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Launching the queued entry intent delivers WeChat's answer. Without the shadow that
        // answer is unpaid.
        Robolectric.buildActivity(WXPayEntryActivity.class, next(activity, WXPayEntryActivity.class)).setup();
        return activity;
    }

    @Test
    public void wechatAnswersUnpaid() {
        OrderStatusActivity activity = payByWechat();
        // No wait is needed, because the toast is already up when the entry activity's setup
        // returns.
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(2, orderType(1));
    }

    @Test
    @Config(shadows = PaidBilling.WeChat.class)
    public void paidByWechatOpensTheResult() {
        OrderStatusActivity activity = payByWechat();
        // With the shadow the answer is paid, and the list screen finishes as it opens the result.
        waitFor(activity::isFinishing);

        Intent result = next(activity, OrderStateFinishActivtiy.class);
        assertEquals("E202512060001", result.getStringExtra("orderid"));
        OrderStateFinishActivtiy finish = Robolectric.buildActivity(OrderStateFinishActivtiy.class, result).setup().get();
        // The amount is awaited because the result screen loads it for the order number it was
        // given.
        waitFor(() -> text(finish, R.id.tv_price).equals("¥54.90"));
        assertEquals("订单编号: E202512060001", text(finish, R.id.tv_no));
        // the server's own state: the stand-in's payment reaches no server
        assertEquals("订单状态: 待付款", text(finish, R.id.tv_state));
        finish.findViewById(R.id.tv_next).performClick();
        // tv_next closes the result screen.
        assertTrue(finish.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsEachTabsOrders() {
        login(1);
        ActivityController<OrderStatusActivity> controller = Robolectric.buildActivity(OrderStatusActivity.class,
                new Intent().putExtra("positon", 1)).setup();
        // Reaching tab 1 first creates its fragment, so recreate has it to restore.
        page(controller.get().findViewById(R.id.viewPager), 1);
        controller.recreate();
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
        // restored tab 1 is found by that tag.
        Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        RecyclerView unpaid = tab.getView().findViewById(R.id.sw_rcy);
        View empty = tab.getView().findViewById(R.id.ll_nodata);
        // Waiting for either outcome makes an empty tab fail at the count below instead of timing
        // out.
        waitFor(() -> unpaid.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        assertEquals(1, unpaid.getAdapter().getItemCount());
        assertEquals("待付款", text(unpaid.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void rowsBoundAgainKeepOneDividerBetweenTheirGoods() throws Exception {
        OrderStatusActivity activity = open(2);
        RecyclerView toShip = page(activity.findViewById(R.id.viewPager), 2);
        toShip.getChildAt(0).findViewById(R.id.tv1).performClick();
        waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(500); // the list's reload, whose rows are bound again
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView goods = toShip.getChildAt(0).findViewById(R.id.sw_rcy_good);
        // Exactly one decoration must remain after the rebind. Adding one per bind would leave
        // two.
        assertEquals(1, goods.getItemDecorationCount());
    }
}
