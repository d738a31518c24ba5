/*
 * Tests of user 1's cart list, which shows five rows in this state. open waits for the adapter to
 * reach the given row count. totals joins the bottom bar's selected-line count, quantity and price
 * into one string. type enters a count and fires the editor action that submits it. inCart reads
 * the server's quantity for a user and goods id, so each step is checked both on screen and on the
 * server.
 */
package eltara.com.activity.User;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.Order.CommitOrderActivity2;
import eltara.com.domain.Card;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static eltara.com.activity.CatalogueActivityTest.inCart;
import static eltara.com.activity.CatalogueActivityTest.name;
import static eltara.com.activity.CatalogueActivityTest.row;
import static eltara.com.activity.GoodsDetailActivityTest.chooseAddress;
import static eltara.com.activity.GoodsDetailActivityTest.withAddress;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart screen: rows of partner shops first, then the platform's own goods. */
public class MindCartActivityTest extends AppTest {

    private MindCartActivity open(int rows) {
        MindCartActivity activity = Robolectric.buildActivity(MindCartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** Selected lines, quantity and price in the bottom bar. */
    private static String totals(MindCartActivity activity) {
        View bar = activity.findViewById(R.id.ll_normal);
        // For example, one selected line holding 2 items at 17.80 reads "1 2 ¥ 35.60".
        return text(bar, R.id.tv_select) + " " + text(bar, R.id.tv_total) + " " + text(bar, R.id.tv_price);
    }

    private static void type(View row, String count) {
        EditText input = row.findViewById(R.id.et_count);
        input.setText(count);
        // The IME search action is what submits the typed count.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void selectedTotalsFollowQuantityAndDelete() {
        login(1);
        MindCartActivity activity = open(5);
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        assertEquals("布洛芬缓释胶囊", name(row(list, 3)));
        // img_all1 selects the single row 3, which holds 2 of goods 2 at 17.80 each, giving 35.60.
        row(list, 3).findViewById(R.id.img_all1).performClick();
        waitFor(() -> totals(activity).equals("1 2 ¥ 35.60"));
        // One more item gives 3 × 17.80 = 53.40.
        row(list, 3).findViewById(R.id.btn_add).performClick();
        waitFor(() -> totals(activity).equals("1 3 ¥ 53.40"));

        // a typed count is sent as typed, for a selected row and for one that is not
        type(row(list, 3), "5");
        // Typing 5 gives 5 × 17.80 = 89.00, and the server stores 5.
        waitFor(() -> totals(activity).equals("1 5 ¥ 89.00"));
        assertEquals(5, inCart(1, 2));
        // Row 4 is not selected, so the totals stay the same, but the server still stores 4.
        type(row(list, 4), "4");
        waitFor(() -> text(row(list, 4), R.id.et_count).equals("4"));
        assertEquals(4, inCart(1, 9));

        ((CheckBox) activity.findViewById(R.id.cb_edit)).setChecked(false);
        // With cb_edit unchecked, tv_del removes the selected row. The totals then reset to zero
        // and the server's quantity for goods 2 drops to 0.
        activity.findViewById(R.id.tv_del).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("0 0 ¥ 0.00", totals(activity));
        assertEquals(0, inCart(1, 2));
    }

    @Test
    public void checkoutTakesTheChosenGroupToTheAddressChosen() throws Exception {
        withAddress(context(), login(1));
        MindCartActivity activity = open(5);
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        // With an address in place, the header shows province, city and district with no
        // separators.
        assertEquals("江苏省南京市雨花台区", text(activity, R.id.tv_po));
        // Paying with nothing selected is refused with a toast.
        activity.findViewById(R.id.ll_pay).performClick();
        assertEquals("请先选中要购买的商品", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_cart).performClick();
        // Choosing address 1 through ll_cart changes the header to that address's region.
        chooseAddress(activity, 1);
        assertEquals("江苏省南京市鼓楼区", text(activity, R.id.tv_po));

        row(list, 2).findViewById(R.id.img_all).performClick();
        // img_all on row 2 selects its whole group: 2 lines, 5 items, 53.30.
        waitFor(() -> totals(activity).equals("2 5 ¥ 53.30"));
        // The pay tap comes more than a second after the earlier one.
        Thread.sleep(1100);
        activity.findViewById(R.id.ll_pay).performClick();
        @SuppressWarnings("unchecked")
        List<Card> chosen = (List<Card>) next(activity, CommitOrderActivity2.class).getSerializableExtra("list");
        assertEquals(3, chosen.size());
        assertTrue(chosen.get(0).getId() == 0 && chosen.get(1).getId() == 1 && chosen.get(2).getId() == 3);
    }

    @Test
    public void clearedCountIsIgnoredAndCheckoutAfterADeleteNeedsANewChoice() {
        login(1);
        MindCartActivity activity = open(5);
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        // An emptied count is not submitted as a change, so the server keeps 2.
        type(row(list, 3), "");
        assertEquals(2, inCart(1, 2));

        row(list, 3).findViewById(R.id.img_all1).performClick();
        waitFor(() -> totals(activity).equals("1 2 ¥ 35.60"));
        ((CheckBox) activity.findViewById(R.id.cb_edit)).setChecked(false);
        activity.findViewById(R.id.tv_del).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        ((CheckBox) activity.findViewById(R.id.cb_edit)).setChecked(true);
        activity.findViewById(R.id.ll_pay).performClick();
        assertEquals("请先选中要购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
