/*
 * Opens OrderStateDetailActivity as user 1 for one order number and checks the action buttons the
 * order's state puts into ll_fun. open waits until ll_fun has children, actions reads their labels
 * in order, and tap clicks the child at the index of a label. Results are checked on the server
 * through orderType, on toasts, and on the screen started next.
 */
package eltara.com.activity.Order;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import eltara.com.AppTest;
import eltara.com.PaidBilling;
import eltara.com.R;
import eltara.com.activity.OrderFeedActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static eltara.com.activity.OrderStatusActivityTest.orderType;
import static eltara.com.activity.OrderStatusActivityTest.payIn;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One order with the actions of its state. */
public class OrderStateDetailActivityTest extends AppTest {

    private OrderStateDetailActivity open(String no) {
        login(1);
        OrderStateDetailActivity activity = Robolectric.buildActivity(OrderStateDetailActivity.class,
                new Intent().putExtra("orderid", no)).setup().get();
        LinearLayout actions = activity.findViewById(R.id.ll_fun);
        // The actions are added once the order has loaded, so an empty ll_fun means it has not
        // loaded yet.
        waitFor(() -> actions.getChildCount() > 0);
        return activity;
    }

    private static List<String> actions(OrderStateDetailActivity activity) {
        ViewGroup actions = activity.findViewById(R.id.ll_fun);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            // Every child of ll_fun is cast to TextView, so any other view type there would throw
            // ClassCastException.
            texts.add(((TextView) actions.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void tap(OrderStateDetailActivity activity, String action) {
        ViewGroup actions = activity.findViewById(R.id.ll_fun);
        // indexOf gives -1 for an absent label and getChildAt(-1) returns null. Tapping an action
        // that is not shown therefore throws NullPointerException.
        actions.getChildAt(actions(activity).indexOf(action)).performClick();
    }

    @Test
    public void unpaidOrderIsCancelled() {
        OrderStateDetailActivity activity = open("E202512060001");
        assertEquals("待付款", text(activity, R.id.tv_status));
        assertEquals("李明", text(activity, R.id.tv_name2));
        assertEquals("54.90", text(activity, R.id.tv_p4));
        // The labels are compared through the list's toString, so both their order and their count
        // matter.
        assertEquals("[取消订单, 立即付款]", actions(activity).toString());

        tap(activity, "取消订单");
        // Cancelling asks first, and tv_confirm in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(activity::isFinishing);
        // Order number E202512060001 is order id 1 on the server.
        assertEquals(1, orderType(1));
    }

    @Test
    @Config(shadows = PaidBilling.Alipay.class)
    public void paidByAlipayOpensTheResult() {
        OrderStateDetailActivity activity = open("E202512060001");
        // The Alipay shadow makes the answer paid, so the detail finishes, shows a success toast
        // and passes the same order number on.
        tap(activity, "立即付款");
        payIn(R.id.rl_pay1);
        waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("E202512060001", next(activity, OrderStateFinishActivtiy.class).getStringExtra("orderid"));
    }

    @Test
    public void toShipOrderRemindsAndShowsLogistics() {
        OrderStateDetailActivity activity = open("E202512060002");
        assertEquals("[查看物流, 提醒发货]", actions(activity).toString());
        tap(activity, "提醒发货");
        // The reminder is asynchronous, so its toast is awaited before the next tap.
        waitFor(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(activity, "查看物流");
        assertEquals("E202512060002", next(activity, OrderFeedActivity.class).getStringExtra("out_trade_no"));
    }

    @Test
    public void receiptIsConfirmed() {
        OrderStateDetailActivity activity = open("E202512060003");
        assertEquals("[确认收货, 查看物流]", actions(activity).toString());
        tap(activity, "确认收货");
        waitFor(activity::isFinishing);
        assertEquals(5, orderType(3));
    }

    @Test
    public void completedOrderLeadsToAfterSalesAndReview() {
        OrderStateDetailActivity activity = open("E202512060004");
        assertEquals("订单已完成", text(activity, R.id.tv_status));
        tap(activity, "申请售后");
        // After-sales gets the order's id as a string, here 4, not the order number.
        assertEquals("4", next(activity, ApplyRefundActivity.class).getStringExtra("id"));
        tap(activity, "评价");
        Intent review = next(activity, OrderCommonActivity.class);
        assertEquals("4", review.getStringExtra("id"));
        // a header row with the shop's name, then the goods
        assertEquals(2, ((List<?>) review.getSerializableExtra("list")).size());
    }

    @Test
    public void reviewedOrderOnlySaysSo() {
        // A reviewed order shows only this single label.
        assertEquals("[已评价]", actions(open("E202512060005")).toString());
    }

    @Test
    public void afterSalesRequestIsWithdrawn() {
        OrderStateDetailActivity activity = open("E202512060006");
        assertEquals("申请售后中", text(activity, R.id.tv_status));
        tap(activity, "取消申请");
        waitFor(activity::isFinishing);
        assertEquals("已取消申请", ShadowToast.getTextOfLatestToast());
        // Withdrawing the request sets order 6 to type 5, the same type that confirming receipt
        // gives order 3.
        assertEquals(5, orderType(6));
    }
}
