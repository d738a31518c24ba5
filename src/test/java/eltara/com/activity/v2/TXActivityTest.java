/*
 * Robolectric tests of the withdrawal form as user 1, whose balance loads as 21.00. The list rows
 * are payout methods, each with its own name, account and confirm fields. The bank-card row also
 * needs a bank chosen from a picker. Tests type into a row, submit, and then check the toast or
 * dialog, the newest row in the server's "withdrawals" table, and the history screen.
 */
package eltara.com.activity.v2;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static eltara.com.activity.v2.PartnerScreensTest.page;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The withdrawal form. */
public class TXActivityTest extends AppTest {

    private TXActivity open() {
        TXActivity activity = Robolectric.buildActivity(TXActivity.class).setup().get();
        // The balance is loaded from the server, and a form submitted before it arrives would not
        // be complete.
        waitFor(() -> text(activity, R.id.tv_count).equals("21.00"));
        return activity;
    }

    private static View row(TXActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        // Rows are bound asynchronously, and a row is only usable once its ll_type part is
        // visible.
        waitFor(() -> list.getChildCount() > position
                && list.getChildAt(position).findViewById(R.id.ll_type).getVisibility() == View.VISIBLE);
        return list.getChildAt(position);
    }

    /** Types into the fields one after another, as a user does; the last one keeps the focus. */
    private static void type(View row, String name, String number, String confirm) {
        // The three ids and texts are paired by index, so both arrays must keep the same order.
        int[] ids = {R.id.ed_name, R.id.ed_content, R.id.ed_confirm};
        String[] texts = {name, number, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText field = row.findViewById(ids[i]);
            field.requestFocus();
            field.setText(texts[i]);
        }
    }

    private static void submitAndConfirm(TXActivity activity, String msg) {
        // The latest dialog is kept in a shared static, so the wait compares against the one
        // already there to catch the new dialog rather than a leftover one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.tv_sub).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(msg, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject lastWithdrawal() {
        // The filter accepts every row, and the last row is taken as the newest because rows are
        // appended.
        List<JsonObject> rows = server.db().rows("withdrawals", w -> true);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void applicationTypedToTheEndIsStoredAndListedInTheHistory() {
        login(1);
        TXActivity activity = open();
        type(row(activity, 0), "李明", "liming_wx", "liming_wx");
        submitAndConfirm(activity, "提现申请已提交,请等待审核");
        waitFor(activity::isFinishing);
        // The first row is stored as type 2, which the history screen shows as 微信.
        assertEquals(2, lastWithdrawal().get("type").getAsInt());
        assertEquals("liming_wx", lastWithdrawal().get("number").getAsString());

        // The history screen loads its list from the server, so it shows the application just
        // stored.
        TXDetailActivity history = Robolectric.buildActivity(TXDetailActivity.class).setup().get();
        View newest = page(history.findViewById(R.id.viewPager), 0).getChildAt(0);
        assertEquals("微信", text(newest, R.id.tv1));
        // The whole balance of 21.00 is the amount applied for.
        assertEquals("21.00", text(newest, R.id.tv3));
        assertEquals("待审核", text(newest, R.id.tv4));
    }

    @Test
    public void bankCardNeedsMatchingAccountsAndABank() throws Exception {
        login(1);
        TXActivity activity = open();
        row(activity, 0);
        ((RecyclerView) activity.findViewById(R.id.sw_rcy)).getChildAt(2).findViewById(R.id.img_check).performClick();
        // Ticking the third row's check makes it the active method, and the wait lets its fields
        // appear.
        View bank = row(activity, 2);
        type(bank, "李明", "6222020000000001", "6222020000000002");
        // The two account numbers differ in their last digit and are refused locally with a toast,
        // before any request is sent.
        activity.findViewById(R.id.tv_sub).performClick();
        assertEquals("两次输入的账号不一致,请重新输入", ShadowToast.getTextOfLatestToast());

        EditText confirm = bank.findViewById(R.id.ed_confirm);
        confirm.requestFocus();
        confirm.setText("6222020000000001");
        Thread.sleep(1100); // the button takes one tap a second
        activity.findViewById(R.id.tv_sub).performClick();
        // Once the accounts match, the missing bank is the next thing refused.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        bank.findViewById(R.id.tv_bank).performClick();
        // Confirming the picker without moving it takes the first bank of the server's list,
        // 中国工商银行.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(bank, R.id.tv_bank).equals("中国工商银行"));
        Thread.sleep(1100);
        submitAndConfirm(activity, "提现申请已提交,请等待审核");
        // The chosen bank name is stored in the row's "wap" field.
        assertEquals("中国工商银行", lastWithdrawal().get("wap").getAsString());
    }

    @Test
    public void bankPickerWithoutTheBankListPicksNothing() throws Exception {
        login(1);
        // With the network down, neither the balance nor the bank list arrives, so the screen is
        // built directly rather than through open, which waits for 21.00.
        networkDown();
        TXActivity activity = Robolectric.buildActivity(TXActivity.class).setup().get();
        row(activity, 0);
        ((RecyclerView) activity.findViewById(R.id.sw_rcy)).getChildAt(2).findViewById(R.id.img_check).performClick();
        View bank = row(activity, 2);
        bank.findViewById(R.id.tv_bank).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the picker posted, so the empty text is its final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(bank, R.id.tv_bank));
        type(bank, "李明", "6222020000000001", "6222020000000001");
        activity.findViewById(R.id.tv_sub).performClick();
        // An unchanged, empty bank field still blocks the submit.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
    }
}
