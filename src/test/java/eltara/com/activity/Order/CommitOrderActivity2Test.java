/*
 * Drives the cart checkout screen CommitOrderActivity2 against the test server. checkout builds
 * the launch intent from four cards, open starts the screen and waits until the total is priced,
 * and each test then taps rows and checks the screen and the server's database. The public static
 * helpers rowsDoNothing and pickSalesperson are also used by CommitOrderActivityTest, so both
 * checkout screens must keep the same coupon row, salesperson row and picker.
 */
package eltara.com.activity.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.User.CouponListActivity;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.domain.Card;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static eltara.com.activity.OrderStatusActivityTest.payIn;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart checkout with a coupon and a salesperson, then payment. */
public class CommitOrderActivity2Test extends AppTest {

    /** The cart lines 1 to 3 of user 1 as the cart screens pass them: with a header card (id 0). */
    private Intent checkout() {
        // The cards carry only ids, so the names, counts and prices the tests read come from the
        // screen's own loading for this logged-in user.
        login(1);
        ArrayList<Card> cards = new ArrayList<>();
        for (int id = 0; id <= 3; id++) {
            Card card = new Card();
            card.setId(id);
            cards.add(card);
        }
        // The screen reads the cards back under the extra key list.
        return new Intent().putExtra("list", cards);
    }

    /** The checkout of the cart lines 1 to 3, once it is priced. */
    private CommitOrderActivity2 open() {
        CommitOrderActivity2 activity = Robolectric.buildActivity(CommitOrderActivity2.class, checkout()).setup().get();
        // The test waits for this exact total rather than for a fixed delay, so open returns only
        // after the priced reply is shown. The coupon test later reduces this 268.30.
        waitFor(() -> text(activity, R.id.tv_price_total3).equals("¥268.30"));
        return activity;
    }

    @Test
    public void groupsCountTheirOwnGoods() {
        CommitOrderActivity2 activity = open();
        RecyclerView rows = activity.findViewById(R.id.sw_rcy);
        // Seven rows make two groups, each with a header, its goods and a footer, as counted in
        // the comment below.
        waitFor(() -> rows.getChildCount() == 7);
        // partner shop: header, the blood pressure meter (1), footer; platform: header, 2 + 3 goods, footer
        assertEquals("合作商家", text(rows.getChildAt(0), R.id.tv_name));
        // Row 2 is the first group's footer, and it counts that group's goods only.
        assertEquals("1", text(rows.getChildAt(2), R.id.tv_count));
        assertEquals("平台自营", text(rows.getChildAt(3), R.id.tv_name));
        // Row 6 is the second footer, with 2 + 3 = 5. A footer that summed the whole cart would
        // read 6.
        assertEquals("5", text(rows.getChildAt(6), R.id.tv_count));
        assertEquals("李明", text(activity, R.id.tv_name2));
        activity.findViewById(R.id.ll_address).performClick();
        // The address row must pass type 1001. A missing extra would give the default 0 and fail
        // this check.
        assertEquals(1001, next(activity, MindAddressActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void orderWithCouponAndSalespersonIsPlacedAndLeftUnpaid() {
        CommitOrderActivity2 activity = open();
        assertEquals("1", text(activity, R.id.tv_coupon));
        activity.findViewById(R.id.rl_coupon).performClick();
        Intent choose = next(activity, CouponListActivity.class);
        // The total goes to the coupon list as a plain string, without the ¥ sign shown on the
        // checkout.
        assertEquals("268.30", choose.getStringExtra("price"));
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, choose).setup().get();
        RecyclerView list = coupons.findViewById(R.id.sw_rcy);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("满减券", text(list.getChildAt(0), R.id.tv_name));
        list.getChildAt(0).findViewById(R.id.fl_content).performClick();
        // Moving the main looper's clock 300 ms ahead runs whatever the list posted with a delay
        // up to that long. Without this, isFinishing would not yet be true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(coupons.isFinishing());
        // 268.30 minus the 10.00 coupon gives 258.3, shown with no ¥ sign and no trailing zero.
        assertEquals("258.3", text(activity, R.id.tv_price_total3));
        assertEquals("满减券", text(activity, R.id.tv_coupon_name));

        // Index 1 is the first real salesperson, since index 0 of the picker means none.
        pickSalesperson(activity, 1);
        assertEquals("张经理", text(activity, R.id.tv_sell));

        activity.findViewById(R.id.tv_pay).performClick();
        // Submitting is asynchronous, so the test waits until row 8 of orders exists before
        // reading it.
        waitFor(() -> server.db().byId("orders", 8) != null);
        JsonObject order = server.db().byId("orders", 8);
        assertEquals("10.00", order.get("reduce").getAsString());
        assertEquals("张经理", order.get("sell").getAsString());
        // Placing the order from the cart removes every cart row of user 1 on the server.
        assertTrue(server.db().rows("carts", c -> c.get("user_id").getAsInt() == 1).isEmpty());

        // No PaidBilling shadow is configured here, so the Alipay answer is not a paid one. The
        // order keeps type 2 after the cancelled-payment toast.
        payIn(R.id.rl_pay1);
        waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order.get("type").getAsInt());
    }

    @Test
    public void withoutTheNetworkCouponAndSalespersonRowsDoNothingAndCouponsReportIt() throws Exception {
        Intent checkout = checkout();
        // checkout, and so login, runs before the network goes down, so only the screen's own
        // requests fail.
        networkDown();
        CommitOrderActivity2 activity = Robolectric.buildActivity(CommitOrderActivity2.class, checkout).setup().get();
        rowsDoNothing(activity);

        // With the network still down, the coupon list started with just a price must report the
        // server error as a toast.
        Robolectric.buildActivity(CouponListActivity.class, new Intent().putExtra("price", "268.30")).setup();
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the coupon and salesperson rows of a screen whose price and salespeople did not load: they open nothing. */
    public static void rowsDoNothing(Activity activity) {
        // This is the latest dialog before the taps. If either tap opened a dialog, the latest one
        // would differ.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.rl_coupon).performClick();
        activity.findViewById(R.id.rl_sell).performClick();
        // getNextStartedActivity takes from the queue, so any earlier start left unread would also
        // fail this check.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Chooses the salesperson at the index of the screen's picker (0 is 不选择). */
    public static void pickSalesperson(Activity activity, int index) {
        activity.findViewById(R.id.rl_sell).performClick();
        // The salesperson row opens an AlertDialog, and its NumberPicker is found by walking the
        // dialog's view tree.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // NumberPicker.setValue does not fire the change listener, so this relies on the positive
        // button reading the picker's current value.
        firstPicker(picker.getWindow().getDecorView()).setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running what the button posted leaves the chosen name on screen when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This is a depth-first search in child order. It returns null when no NumberPicker is in the
     * tree, and the caller dereferences that result.
     */
    private static NumberPicker firstPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
