/*
 * Tests of the account page, page 4 of the home activity, and of its recommended goods cells. They
 * check the summary figures and the screen each entry opens, including its "positon" extra. They
 * also cover withdrawal and certification for a member with a balance, loading more goods at the
 * bottom of the scroll, adding to the cart, arrival reminders and a gallery avatar. account()
 * waits until both the summary and the goods have arrived, so cell() can find cells 0 and 1.
 */
package eltara.com.fragment;

import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.CouponCenterActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.JifenShoppingActivity;
import eltara.com.activity.MessageActivity;
import eltara.com.activity.MindjfActivity;
import eltara.com.activity.OrderStatusActivity;
import eltara.com.activity.User.MindCartActivity;
import eltara.com.activity.User.MindCollectActivity;
import eltara.com.activity.User.MindCouponActivity;
import eltara.com.activity.User.MindInfoActivtiy;
import eltara.com.activity.v2.TXActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import static eltara.com.activity.HomeActivityTest.home;
import static eltara.com.activity.HomeActivityTest.page;
import static eltara.com.activity.HomeActivityTest.tab;
import static eltara.com.activity.Order.AfterSalesTest.photoAvailable;
import static eltara.com.activity.Order.AfterSalesTest.pick;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static eltara.com.fragment.HomeFragment1Test.addThenChange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My account page and its recommended goods cells. The recommended goods
 * start with the sold-out masks (14), then goods 22 (not in the cart).
 */
public class HomeFragment5Test extends AppTest {

    /** The account page once its summary and first goods have come. */
    private static View account(HomeActivity home) {
        View page = page(home, 4);
        RecyclerView goods = page.findViewById(R.id.sw_rcy);
        // A non-empty coupon count marks the summary as loaded; more than one goods child means
        // cells 0 and 1 exist.
        waitFor(() -> !text(page, R.id.tv_coupon).isEmpty() && goods.getChildCount() > 1);
        return page;
    }

    private static View cell(View account, int position) {
        // findViewByPosition works by adapter position, not child index, and gives null for a
        // position that is not laid out.
        return ((RecyclerView) account.findViewById(R.id.sw_rcy)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void summaryAndWhereEachEntryLeads() {
        login(1);
        HomeActivity home = home();
        View page = account(home);
        assertEquals("李明药房", text(page, R.id.tv_name));
        // In order: money, points, coupons, favourites and cart count, joined by spaces.
        assertEquals("0 2600 1 3 3", text(page, R.id.tv_money) + " " + text(page, R.id.tv_integral) + " "
                + text(page, R.id.tv_coupon) + " " + text(page, R.id.tv_collect) + " " + text(page, R.id.tv_cart));
        View unpaid = page.findViewById(R.id.ll_state_1);
        ViewGroup orders = (ViewGroup) unpaid.getParent();
        // The unpaid order count is the view right after ll_state_1 in the same parent.
        assertEquals("1", ((TextView) orders.getChildAt(orders.indexOfChild(unpaid) + 1)).getText().toString());
        // tv_vip stays hidden for user 1 and is shown for user 2 below.
        assertFalse(page.findViewById(R.id.tv_vip).isShown());

        // Each triple is a view id, the activity its tap opens, and the expected "positon" extra,
        // where -1 means the extra is absent; ll_state_3 and ll_state_4 both pass 3.
        Object[][] links = {{R.id.ll_state_1, OrderStatusActivity.class, 1}, {R.id.ll_state_2, OrderStatusActivity.class, 2},
                {R.id.ll_state_3, OrderStatusActivity.class, 3}, {R.id.ll_state_4, OrderStatusActivity.class, 3},
                {R.id.tv_order_more, OrderStatusActivity.class, -1}, {R.id.ll_coupon, MindCouponActivity.class, -1},
                {R.id.img_set, MindInfoActivtiy.class, -1}, {R.id.ll2_1, MindCollectActivity.class, -1},
                {R.id.ll2_2, CouponCenterActivity.class, -1}, {R.id.ll2_4, MQConversationActivity.class, -1},
                {R.id.ll2_6, JifenShoppingActivity.class, -1},
                {R.id.ll_card, MindCartActivity.class, -1}, {R.id.ll_jf, MindjfActivity.class, -1},
                {R.id.img_msg, MessageActivity.class, -1}};
        for (Object[] link : links) {
            page.findViewById((int) link[0]).performClick();
            // The view id is the failure message, so a wrong entry is easy to identify.
            assertEquals(link[0].toString(), link[2], next(home, (Class<?>) link[1]).getIntExtra("positon", -1));
        }
        page.findViewById(R.id.ll2_3).performClick();
        assertEquals("12", next(home, CatalogueActivity.class).getStringExtra("cid"));
        // no balance: the partner tab instead of a withdrawal
        page.findViewById(R.id.ll_ye).performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
    }

    @Test
    public void membersWithABalanceWithdrawAndMayCertify() {
        login(2);
        // The server balance is set before home(), so the page loads it; with money, ll_ye opens
        // the withdrawal screen instead of switching tabs.
        server.db().byId("users", 2).addProperty("money", 120);
        HomeActivity home = home();
        View page = account(home);
        page.findViewById(R.id.ll_ye).performClick();
        next(home, TXActivity.class);
        page.findViewById(R.id.tv_vip).performClick();
        next(home, VertifyActivity.class);
    }

    @Test
    public void recommendedGoodsLoadMoreAtTheBottom() throws Exception {
        login(1);
        HomeActivity home = home();
        View page = account(home);
        tab(home, 4);
        RecyclerView goods = page.findViewById(R.id.sw_rcy);
        // The first load brings 10 goods; each bottom scroll adds a page, giving 20 and then 26.
        assertEquals(10, goods.getAdapter().getItemCount());
        NestedScrollView scroll = page.findViewById(R.id.scrollview);
        for (int size : new int[]{20, 26}) {
            scrollToBottom(scroll);
            waitFor(() -> goods.getAdapter().getItemCount() == size);
        }
    }

    /** Scrolls to the bottom, and sends the scroll notice that the next frame (not drawn by the host) would send. */
    private static void scrollToBottom(NestedScrollView scroll) throws Exception {
        // Scrolling by the content's full height is clamped to the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // dispatchOnScrollChanged is not public, so it is reached by reflection; it runs the
        // scroll-changed listeners that start the next load.
        Method notice = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        notice.setAccessible(true);
        notice.invoke(scroll.getViewTreeObserver());
        // Runs the posted and delayed work of the next 500 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void addToCartThenChangeTheQuantity() {
        login(1);
        HomeActivity home = home();
        View page = account(home);
        // The cell is passed as a supplier, so it is looked up again each time it is needed.
        addThenChange(home, () -> cell(page, 1), 22);
    }

    @Test
    public void soldOutGoodsTakeAnArrivalReminder() {
        login(1);
        HomeActivity home = home();
        View page = account(home);
        // Cell 0 holds the sold-out masks, goods 14; the reminder form opens filled with the
        // user's name and phone.
        cell(page, 0).findViewById(R.id.tv_tixing).performClick();
        View form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("李明药房 13800000001", text(form, R.id.ed_name) + " " + text(form, R.id.ed_phone));
        form.findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> text(cell(page, 0), R.id.tv_tixing).equals("已设置提醒"));
        JsonObject aog = server.db().find("aogs", a -> a.get("goods_id").getAsInt() == 14);
        // Confirming stores a reminder row for goods 14 with num 1 and changes the button text to
        // "已设置提醒".
        assertEquals(1, aog.get("num").getAsInt());
    }

    @Test
    public void newAvatarFromTheGallery() throws Exception {
        login(1);
        photoAvailable();
        HomeActivity home = home();
        View page = account(home);
        page.findViewById(R.id.img_head).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_2 of the avatar popup picks a picture from the gallery.
        popup.findViewById(R.id.tv_2).performClick();
        pick(home);
        // The stored user info gets a photo only after the upload returns.
        waitFor(() -> !((UserInfo) SharePreferenceUtils.getObject(home, "userinfo")).getPhoto().isEmpty());
        String photo = server.db().byId("users", 1).get("photo").getAsString();
        // The server keeps the upload's URL under its files path, and the local copy must hold the
        // same URL.
        assertTrue(photo.startsWith(server.baseUrl() + "files/upload-"));
        assertEquals(photo, ((UserInfo) SharePreferenceUtils.getObject(home, "userinfo")).getPhoto());
    }
}
