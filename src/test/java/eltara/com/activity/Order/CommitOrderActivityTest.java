/*
 * Drives the buy-now screen CommitOrderActivity. order opens goods 1's detail as user 1 with an
 * address, enters a count in the popup and takes the intent the detail starts. buy launches that
 * intent and waits for the contact name, and placed waits for the payment popup before reading
 * order 8. Tests then change the address, salesperson and coupon, and pay by Alipay, or by WeChat
 * when PaidBilling.WeChat is shadowed. The salesperson, row and payment helpers are shared with
 * the cart checkout test.
 */
package eltara.com.activity.Order;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import eltara.com.AppTest;
import eltara.com.PaidBilling;
import eltara.com.R;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.User.CouponListActivity;
import eltara.com.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static eltara.com.activity.CatalogueActivityTest.row;
import static eltara.com.activity.GoodsDetailActivityTest.chooseAddress;
import static eltara.com.activity.GoodsDetailActivityTest.open;
import static eltara.com.activity.GoodsDetailActivityTest.popup;
import static eltara.com.activity.GoodsDetailActivityTest.withAddress;
import static eltara.com.activity.Order.CommitOrderActivity2Test.pickSalesperson;
import static eltara.com.activity.Order.CommitOrderActivity2Test.rowsDoNothing;
import static eltara.com.activity.OrderStatusActivityTest.payIn;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Buying one goods now and its order: price, address, salesperson, coupon, payment. */
public class CommitOrderActivityTest extends AppTest {

    /** Buys the count of goods 1 now on its detail screen, as user 1 with an address: the order screen's intent. */
    private Intent order(String count) {
        // The address is stored before the detail opens, so the order screen finds it when it
        // loads.
        withAddress(context(), login(1));
        GoodsDetailActivity detail = open(1);
        detail.findViewById(R.id.tv_pay).performClick();
        // The unit price is 24.50, and the totals below are multiples of it: 2 × 24.50 = 49.00 and
        // 5 × 24.50 = 122.50.
        assertEquals("¥24.50", text(popup(), R.id.tv_price));
        ((EditText) popup().findViewById(R.id.ed_count)).setText(count);
        popup().findViewById(R.id.tv_next).performClick();
        // Only the goods id is checked in the intent. buy checks the count on the order screen as
        // x followed by the entered count.
        Intent order = next(detail, CommitOrderActivity.class);
        assertEquals(1, order.getIntExtra("id", 0));
        return order;
    }

    /** Buys the count of goods 1 now and opens the order, once it is priced. */
    private CommitOrderActivity buy(String count) {
        CommitOrderActivity activity = Robolectric.buildActivity(CommitOrderActivity.class, order(count)).setup().get();
        waitFor(() -> text(activity, R.id.tv_name2).equals("李明"));
        assertEquals("x" + count, text(activity, R.id.tv_count));
        return activity;
    }

    /** The order placed, once its payment popup shows. */
    private static JsonObject placed() {
        // The test treats the payment popup's pay button as the sign that the submit finished,
        // then reads order 8.
        waitFor(() -> popup().findViewById(R.id.btn_pay) != null);
        return server.db().byId("orders", 8);
    }

    @Test
    public void orderToAnotherAddressWithASalespersonIsLeftUnpaidByAlipay() {
        CommitOrderActivity activity = buy("2");
        // tv_price_total3 shows 2 × 24.50 = 49.00 and tv_price_total2 shows 53.60, which is 4.60
        // more. The coupon row reads 0 at this total.
        assertEquals("¥49.00 ¥53.60 0", text(activity, R.id.tv_price_total3) + " "
                + text(activity, R.id.tv_price_total2) + " " + text(activity, R.id.tv_coupon));
        activity.findViewById(R.id.ll_address).performClick();
        // Index 1 of the address list is the user's second address, which is stored as address id
        // 2 in the order below.
        chooseAddress(activity, 1);
        assertEquals("江苏省南京市鼓楼区中山路8号", text(activity, R.id.tv_address));

        // Index 2 is the second salesperson after the none entry at 0.
        pickSalesperson(activity, 2);
        assertEquals("李顾问", text(activity, R.id.tv_sell));

        activity.findViewById(R.id.tv_pay).performClick();
        JsonObject order = placed();
        assertEquals("李顾问", order.get("sell").getAsString());
        assertEquals(2, order.getAsJsonObject("address").get("id").getAsInt());
        payIn(R.id.rl_pay1);
        waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer leaves the order screen open and the order at type 2.
        assertFalse(activity.isFinishing());
        assertEquals(2, order.get("type").getAsInt());
    }

    @Test
    @Config(shadows = PaidBilling.WeChat.class)
    public void couponLowersTheTotalAndAPaidWechatPaymentOpensTheResult() {
        CommitOrderActivity activity = buy("5");
        // the home screen stays beneath the order: paying refreshes its cart badge
        Robolectric.buildActivity(HomeActivity.class).setup();
        // At 122.50 the coupon row reads 1, against 0 at 49.00 in the other test.
        assertEquals("¥122.50 1", text(activity, R.id.tv_price_total3) + " " + text(activity, R.id.tv_coupon));
        activity.findViewById(R.id.rl_coupon).performClick();
        Intent choose = next(activity, CouponListActivity.class);
        assertEquals("122.50", choose.getStringExtra("price"));
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, choose).setup().get();
        RecyclerView list = coupons.findViewById(R.id.sw_rcy);
        row(list, 0).findViewById(R.id.fl_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 122.50 − 10.00 = 112.5, shown with no ¥ sign and no trailing zero.
        assertEquals("112.5 满减券", text(activity, R.id.tv_price_total3) + " " + text(activity, R.id.tv_coupon_name));
        activity.findViewById(R.id.tv_pay).performClick();
        JsonObject order = placed();
        assertEquals("10.00", order.get("reduce").getAsString());
        payIn(R.id.rl_pay2);
        // The WeChat payment starts WXPayEntryActivity asynchronously. Peeking leaves the intent
        // queued for next to check and take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Launching the entry activity with the queued intent delivers the payment answer, which
        // the shadow makes a paid one.
        Robolectric.buildActivity(WXPayEntryActivity.class, next(activity, WXPayEntryActivity.class)).setup();
        waitFor(activity::isFinishing);
        // The result screen gets the order's out_trade_no under the key orderid.
        assertEquals(order.get("out_trade_no").getAsString(),
                next(activity, OrderStateFinishActivtiy.class).getStringExtra("orderid"));
    }

    @Test
    public void withoutPriceOrSalespeopleTheirRowsDoNothing() throws Exception {
        // The detail screen and its popup run before the network goes down. Only the order
        // screen's own loading fails.
        Intent order = order("2");
        networkDown();
        CommitOrderActivity activity = Robolectric.buildActivity(CommitOrderActivity.class, order).setup().get();
        rowsDoNothing(activity);
    }
}
