/*
 * Opens the logistics, feedback and coupon-centre screens for user 1 against the test server and
 * checks what they show and what they write back to its tables. The feedback tests get a photo
 * through AfterSalesTest's photoAvailable and pick, then poll the screen's private imageUrl field
 * through field() until the upload has stored an address. Taps on the same submit button are
 * spaced by sleeping just over a second.
 */
package eltara.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.Order.AfterSalesTest.field;
import static eltara.com.activity.Order.AfterSalesTest.photoAvailable;
import static eltara.com.activity.Order.AfterSalesTest.pick;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logistics, feedback and the coupon centre. */
public class LogisticsCouponsFeedbackTest extends AppTest {

    private OrderFeedActivity logistics(String no) {
        // The order to follow is passed as the out_trade_no extra.
        return Robolectric.buildActivity(OrderFeedActivity.class, new Intent().putExtra("out_trade_no", no)).setup().get();
    }

    @Test
    public void logisticsWithTheNewestTrackFirst() {
        login(1);
        OrderFeedActivity activity = logistics("E202512060003");
        RecyclerView tracks = activity.findViewById(R.id.sw_rcy);
        // Waits until exactly three track rows are bound.
        waitFor(() -> tracks.getChildCount() == 3);
        assertEquals("3件商品", text(activity, R.id.tv_count));
        assertEquals("顺丰速运 SF1000000003", text(activity, R.id.tv_gs) + " " + text(activity, R.id.tv_dh));
        // Child 0 holds the newest track, and its date is shown as month-day.
        assertEquals("快件正在派送中，派送员：陈师傅", text(tracks.getChildAt(0), R.id.tv_state));
        assertEquals("12-10", text(tracks.getChildAt(0), R.id.tv_date1));

        // an order not shipped yet has no waybill to follow
        OrderFeedActivity unshipped = logistics("E202512060002");
        waitFor(() -> text(unshipped, R.id.tv_gs).equals("商家尚未发货"));
        // The unshipped order gets a placeholder company text and no track rows.
        assertEquals(0, ((RecyclerView) unshipped.findViewById(R.id.sw_rcy)).getChildCount());
    }

    @Test
    public void feedbackNeedsATypeAndIsSentWithAPhoto() throws Exception {
        login(1);
        Intent open = new Intent("eltara.com.action.FEEDBACK");
        // The manifest must map the FEEDBACK action to this screen; the same intent then opens it.
        assertEquals(FeedBackActivity.class.getName(),
                context().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        photoAvailable();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
        // Submitting before a type is chosen is refused at once with a toast.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_type).performClick();
        // Pressing the positive button without changing the choice takes the dialog's preselected
        // type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.tv_type).equals("白屏、卡顿、闪退、图片出不来"));
        activity.findViewById(R.id.img).performClick();
        // The popup's tv_2 row starts the activity-for-result that is cancelled next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_2).performClick();
        // the user backs out of the gallery: nothing to upload, the screen stays
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_2).performClick();
        // On the second attempt the picture selector answers, and its result starts the upload.
        pick(activity);
        ((EditText) activity.findViewById(R.id.ed_content)).setText("首页图片加载慢");
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13800000001");
        // Polls until the upload has stored its address in the private imageUrl field.
        waitFor(() -> field(activity, "imageUrl") != null);
        // Sleeps past the tap throttle, so the submit tap is not dropped.
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_right).performClick();
        // A successful send closes the screen.
        waitFor(activity::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // genre holds the chosen type and replenish holds the typed content.
        JsonObject feedback = server.db().rows("feedback", f -> true).get(0);
        assertEquals("白屏、卡顿、闪退、图片出不来 首页图片加载慢", feedback.get("genre").getAsString() + " "
                + feedback.get("replenish").getAsString());
        // image holds the uploaded address, not a local file path.
        assertTrue(feedback.get("image").getAsString().startsWith("http"));
    }

    @Test
    public void couponCentreClaimsACoupon() {
        login(1);
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        RecyclerView coupons = activity.findViewById(R.id.sw_rcy);
        // Waits for the first coupon rows to be bound.
        waitFor(() -> coupons.getChildCount() > 0);
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2 + 2, banner.getAdapter().getCount()); // with the ring's copies
        // Five coupon templates are listed.
        assertEquals(5, coupons.getAdapter().getItemCount());
        // user 1 holds templates 1 to 3 already
        assertFalse(coupons.getChildAt(1).findViewById(R.id.tv_get).isEnabled());
        // findViewHolderForAdapterPosition is null until row 3 is bound, hence the scroll and the
        // wait.
        coupons.scrollToPosition(3);
        waitFor(() -> coupons.findViewHolderForAdapterPosition(3) != null);
        View claim = coupons.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("器械满减券", text(claim, R.id.tv_title));
        assertTrue(claim.findViewById(R.id.tv_get).isEnabled());

        claim.findViewById(R.id.tv_get).performClick();
        // The holder is looked up again on each poll, because the list may rebind row 3 after the
        // claim.
        waitFor(() -> !coupons.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_get).isEnabled());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Exactly one user_coupons row links user 1 to template 4, so one tap claims the coupon
        // once.
        assertEquals(1, server.db().rows("user_coupons", c -> c.get("user_id").getAsInt() == 1
                && c.get("template_id").getAsInt() == 4).size());
    }

    @Test
    public void feedbackWhosePhotoOrSendingFailsSaysSo() throws Exception {
        login(1);
        photoAvailable();
        // Opened without the FEEDBACK intent, straight by class.
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.tv_type).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.ed_content)).setText("首页图片加载慢");
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13800000001");
        activity.findViewById(R.id.img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_2).performClick();
        pick(activity);
        // The first photo uploads while the network is up, so imageUrl holds an address before the
        // failure.
        waitFor(() -> field(activity, "imageUrl") != null);

        // another photo whose upload fails does not send the first in its place
        networkDown();
        // Spaces this tap from the earlier photo tap.
        Thread.sleep(1100);
        activity.findViewById(R.id.img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_2).performClick();
        pick(activity);
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed upload cleared the first photo's address.
        assertNull(field(activity, "imageUrl"));

        // With the network still down, sending fails, the screen stays open and no feedback row is
        // written.
        activity.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, server.db().rows("feedback", f -> true).size());
    }
}
