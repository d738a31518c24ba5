/*
 * Tests of the cart page, page 3 of the home activity, for user 1. The helpers tap a view in a row
 * and then run the main looper's posted work. They also type a quantity and fire the keyboard
 * action, join the totals bar into "price kinds pieces gifts", and read a cart line's num from the
 * server database. Each total is checked against the server's prices, and each quantity change is
 * checked against the cart rows stored on the server.
 */
package eltara.com.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.GoodsDetailActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.Order.CommitOrderActivity2;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.HomeActivityTest.badge;
import static eltara.com.activity.HomeActivityTest.home;
import static eltara.com.activity.HomeActivityTest.page;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static eltara.com.fragment.HomeFragment1Test.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart page. User 1's rows: 0 the partner shop's header, 1 line 2 (blood pressure
 * meter ×1, 215.00); 2 the platform's header, 3 line 1 (goods 2 ×2, 17.80), 4 line 3 (goods 9 ×3,
 * 5.90, one free for every five).
 */
public class HomeFragment4Test extends AppTest {

    private static void tap(RecyclerView list, int position, int view) {
        // Idling afterwards runs the work that the tap posted, before the caller checks totals or
        // the server.
        row(list, position).findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the quantity into the row and presses the keyboard's action. */
    private static void type(RecyclerView list, int position, String count) {
        EditText field = row(list, position).findViewById(R.id.et_count);
        field.setText(count);
        // The search action is the event that sends the typed quantity; setText alone does not.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The totals bar: price, kinds chosen, pieces, gifts. */
    private static String totals(View cart) {
        View bar = cart.findViewById(R.id.ll_normal);
        // For example, "¥ 35.60 1 2 0" means 35.60 in price, one kind, two pieces and no gifts.
        return text(bar, R.id.tv_price) + " " + text(bar, R.id.tv_select) + " " + text(bar, R.id.tv_total)
                + " " + text(bar, R.id.tv_present);
    }

    private static int num(int line) {
        // line is the id of a row in the server's carts table, not a list position.
        return server.db().byId("carts", line).get("num").getAsInt();
    }

    @Test
    public void selectionCountsUpAndChecksOut() throws Exception {
        login(1);
        HomeActivity home = home();
        View cart = page(home, 3);
        RecyclerView list = cart.findViewById(R.id.sw_rcy);
        assertEquals("合作商家", text(row(list, 0), R.id.tv_name));
        assertEquals("电子血压计", text(row(list, 1), R.id.tv_title));
        cart.findViewById(R.id.ll_pay).performClick();
        // Paying with nothing checked only shows a toast.
        assertEquals("请先选中要购买的商品", ShadowToast.getTextOfLatestToast());

        tap(list, 3, R.id.img_all1);
        // Checking row 3 (goods 2, 2 × 17.80) gives 35.60, one kind and two pieces.
        waitFor(() -> totals(cart).equals("¥ 35.60 1 2 0"));
        tap(list, 2, R.id.img_all);
        // The platform header checks rows 3 and 4: 35.60 + 3 × 5.90 = 53.30, two kinds and five
        // pieces; no gift yet, since the offer counts in fives and there are only three pieces of
        // goods 9.
        waitFor(() -> totals(cart).equals("¥ 53.30 2 5 0"));
        cart.findViewById(R.id.img_all3).performClick();
        // Select-all adds the blood pressure meter: 53.30 + 215.00 = 268.30, three kinds and six
        // pieces.
        waitFor(() -> totals(cart).equals("¥ 268.30 3 6 0"));

        row(list, 4).findViewById(R.id.ll_main).performClick();
        // Tapping a row's body opens that goods' detail page, here goods 9.
        assertEquals(9, next(home, GoodsDetailActivity.class).getIntExtra("id", 0));
        Thread.sleep(1100);
        cart.findViewById(R.id.ll_pay).performClick();
        // Builds the order screen from the intent the pay tap produced; its total must equal the
        // cart's 268.30.
        CommitOrderActivity2 order = Robolectric.buildActivity(CommitOrderActivity2.class,
                next(home, CommitOrderActivity2.class)).setup().get();
        waitFor(() -> text(order, R.id.tv_price_total3).equals("¥268.30"));
    }

    @Test
    public void quantitiesAsTypedAndDeletedLinesKeepTheTotalsRight() {
        login(1);
        HomeActivity home = home();
        View cart = page(home, 3);
        RecyclerView list = cart.findViewById(R.id.sw_rcy);
        tap(list, 2, R.id.img_all);
        waitFor(() -> totals(cart).equals("¥ 53.30 2 5 0"));

        tap(list, 4, R.id.btn_add);
        // Adding one piece to goods 9 gives 53.30 + 5.90 = 59.20 and six pieces.
        waitFor(() -> totals(cart).equals("¥ 59.20 2 6 0"));
        // a typed 5 is sent as 5: seven pieces, one of them free
        type(list, 4, "5");
        // 35.60 + 5 × 5.90 = 65.10; 2 + 5 = 7 pieces, and five pieces of goods 9 earn one gift.
        waitFor(() -> totals(cart).equals("¥ 65.10 2 7 1"));
        assertEquals(5, num(3));
        tap(list, 3, R.id.btn_del);
        // Goods 2 drops from 2 to 1: 17.80 + 29.50 = 47.30, with six pieces and still one gift.
        waitFor(() -> totals(cart).equals("¥ 47.30 2 6 1"));
        tap(list, 3, R.id.btn_del);
        // At quantity 1 the minus button leaves the line at 1.
        assertEquals(1, num(1));
        // an unchecked line changes alone
        tap(list, 1, R.id.btn_add);
        waitFor(() -> text(row(list, 1), R.id.et_count).equals("2"));
        type(list, 1, "4");
        waitFor(() -> num(2) == 4);
        assertEquals("¥ 47.30 2 6 1", totals(cart));

        // edit mode deletes the checked lines
        cart.findViewById(R.id.cb_edit).performClick();
        cart.findViewById(R.id.tv_del).performClick();
        waitFor(() -> badge(home).equals("1"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("¥ 0.00 0 0 0", totals(cart));
        // the delete of the row's swipe menu
        ViewGroup menu = row(list, 1).findViewById(R.id.swipe_right);
        menu.getChildAt(0).performClick();
        waitFor(() -> cart.findViewById(R.id.ll_nodata).isShown());
        // After the swipe delete, the server holds no cart lines for user 1 and the empty view
        // shows.
        assertTrue(server.db().rows("carts", c -> c.get("user_id").getAsInt() == 1).isEmpty());
    }

    @Test
    public void deliveryAreaIsChosenFromTheAddresses() {
        UserInfo user = login(1);
        // The address is stored in the preferences' user info before home(), so the cart opens
        // showing that address's area.
        user.setAddr(new Gson().fromJson(server.db().byId("addresses", 1), Addr.class));
        SharePreferenceUtils.putObject(context(), "userinfo", user);
        HomeActivity home = home();
        View cart = page(home, 3);
        assertEquals("江苏省南京市雨花台区", text(cart, R.id.tv_po));

        cart.findViewById(R.id.ll_cart).performClick();
        Intent choose = next(home, MindAddressActivity.class);
        // The address screen is opened in choose mode, type 1001; picking the second row closes it
        // and changes the cart's area.
        assertEquals(1001, choose.getIntExtra("type", 0));
        MindAddressActivity addresses = Robolectric.buildActivity(MindAddressActivity.class, choose).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.sw_rcy);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.ll_main).performClick();
        assertTrue(addresses.isFinishing());
        assertEquals("江苏省南京市鼓楼区", text(cart, R.id.tv_po));
    }

    @Test
    public void aClearedQuantityChangesNothing() {
        login(1);
        HomeActivity home = home();
        RecyclerView list = page(home, 3).findViewById(R.id.sw_rcy);
        type(list, 3, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, num(1));
        assertEquals("3", badge(home));
    }
}
