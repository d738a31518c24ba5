/*
 * Tests of the coupon screen: a ViewPager of CouponFragment tabs, each with a coupon list, where
 * the first tab also has a redeem field and recommended goods. The first tab call of a test logs
 * in and builds the activity, and later calls in the same test reuse it through the activity
 * field, switch the page and wait for coupons. Server-side results are read from the test server's
 * tables: user_coupons for redeemed codes and aogs for reminders.
 */
package eltara.com.activity.User;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.CatalogueActivityTest.inCart;
import static eltara.com.activity.CatalogueActivityTest.name;
import static eltara.com.activity.CatalogueActivityTest.remind;
import static eltara.com.activity.CatalogueActivityTest.row;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons in three tabs with a redeem code and recommended goods. */
public class MindCouponActivityTest extends AppTest {

    /**
     * Starts null in each test because JUnit makes a new instance per test method. It is set by
     * the first tab call.
     */
    private MindCouponActivity activity;

    /** The tab's page (a CouponFragment), once its coupons show. */
    private View tab(int position) {
        if (activity == null) {
            login(1);
            activity = Robolectric.buildActivity(MindCouponActivity.class).setup().get();
        }
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager's adapter is waited for before it is used.
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(position);
        // The page view is taken from the adapter's fragment for that position.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        RecyclerView coupons = page.findViewById(R.id.sw_rcy_coupon);
        waitFor(() -> coupons.getChildCount() > 0);
        return page;
    }

    @Test
    public void couponsByStateAndARedeemedCode() throws Exception {
        // Tab 2 lists expired coupons, whose use button is not shown.
        View expired = tab(2).findViewById(R.id.sw_rcy_coupon);
        assertEquals("大额满减券", text(row((RecyclerView) expired, 0), R.id.tv_name));
        assertFalse(row((RecyclerView) expired, 0).findViewById(R.id.tv_use).isShown());
        View page = tab(0);
        View unused = row(page.findViewById(R.id.sw_rcy_coupon), 0);
        assertEquals("满减券 满100元可用", text(unused, R.id.tv_name) + " " + text(unused, R.id.tv_term));
        // The use button of an unused coupon opens the catalogue.
        unused.findViewById(R.id.tv_use).performClick();
        next(activity, CatalogueActivity.class);

        page.findViewById(R.id.tv_change).performClick();
        // An empty redeem code is refused with a toast.
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.ed_cdkey)).setText("hello50");
        // After a pause of more than a second, redeeming hello50 succeeds and gives user 1 four
        // user_coupons rows.
        Thread.sleep(1100);
        page.findViewById(R.id.tv_change).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.db().rows("user_coupons", c -> c.get("user_id").getAsInt() == 1).size());
    }

    @Test
    public void recommendedGoodsGoToTheCartOrTakeAReminder() {
        RecyclerView goods = tab(0).findViewById(R.id.sw_rcy_recommon);
        waitFor(() -> goods.getChildCount() > 0);
        View soldOut = row(goods, 0);
        assertEquals("医用外科口罩", name(soldOut));
        // The first recommended item is sold out. remind works its reminder button, and once the
        // reminder is set the button reads 已设置提醒.
        remind(soldOut.findViewById(R.id.tv_tixing));
        waitFor(() -> text(row(goods, 0), R.id.tv_tixing).equals("已设置提醒"));
        row(goods, 0).findViewById(R.id.ll_main).performClick();
        assertEquals(14, next(activity, GoodsDetailActivity.class).getIntExtra("id", 0));

        // img_card adds the goods, after which the row shows tv_add. Tapping tv_add raises the
        // quantity to 2 on both the server and the row.
        row(goods, 1).findViewById(R.id.img_card).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(goods, 1).findViewById(R.id.tv_add).isShown());
        row(goods, 1).findViewById(R.id.tv_add).performClick();
        waitFor(() -> inCart(1, 22) == 2);
        assertEquals("2", text(row(goods, 1), R.id.tv_card));
    }

    @Test
    public void aRecreatedScreenKeepsEachTabsCoupons() {
        tab(0);
        ActivityController<MindCouponActivity> controller = Robolectric.buildActivity(MindCouponActivity.class).setup();
        // After recreate, the tab 0 fragment is found again by the tag FragmentPagerAdapter gives
        // it, "android:switcher:" plus the pager id plus ":0". It still lists one coupon.
        controller.recreate();
        Fragment unused = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        RecyclerView goods = unused.getView().findViewById(R.id.sw_rcy_recommon);
        waitFor(() -> goods.getChildCount() > 0);
        RecyclerView coupons = unused.getView().findViewById(R.id.sw_rcy_coupon);
        assertEquals(1, coupons.getAdapter().getItemCount());
        assertEquals("满减券", text(row(coupons, 0), R.id.tv_name));
    }

    @Test
    public void aReminderNeedsAQuantity() {
        RecyclerView goods = tab(0).findViewById(R.id.sw_rcy_recommon);
        waitFor(() -> goods.getChildCount() > 0);
        int reminders = server.db().rows("aogs", a -> true).size();
        row(goods, 0).findViewById(R.id.tv_tixing).performClick();
        View form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((EditText) form.findViewById(R.id.ed_card)).setText("");
        // An empty quantity is refused, and the dialog stays open.
        form.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("请输入需求数量", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a refused reminder is not reported set
        server.db().byId("users", 1).addProperty("token", "expired");
        ((EditText) form.findViewById(R.id.ed_card)).setText("2");
        // With the user's token changed on the server, the request fails with a login toast. The
        // dialog stays open and the aogs row count does not change.
        form.findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(reminders, server.db().rows("aogs", a -> true).size());
    }

    @Test
    public void failedCouponRequestClosesTheLoadingDialogWithAMessage() throws Exception {
        login(1);
        // networkDown makes requests fail: the server-error toast shows and the loading dialog is
        // no longer showing.
        networkDown();
        Robolectric.buildActivity(MindCouponActivity.class).setup();
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
