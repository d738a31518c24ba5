package eltara.com.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My commission, withdrawal history, team and rules (jobs 59, 61, 63, 64). */
public class PartnerScreensTest extends AppTest {

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list of the pager's page, once it shows rows. */
    public static RecyclerView page(ViewPager pager, int position) {
        RecyclerView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(position).getView().findViewById(R.id.sw_rcy);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void commissionFiguresHintAndWithdraw() {
        login(1);
        MindYJActivity activity = Robolectric.buildActivity(MindYJActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_count).equals("113.34"));
        assertEquals("21.00", text(activity, R.id.tv2));
        assertEquals("6.00", text(activity, R.id.tv3));
        assertEquals("38.24", text(activity, R.id.tv4));
        assertEquals("31.40", text(activity, R.id.tv5));
        assertEquals("16.70", text(activity, R.id.tv6));

        activity.findViewById(R.id.rl_hint).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hint).getVisibility());
        activity.findViewById(R.id.tv_tx).performClick();
        assertEquals(TXActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalHistoryTotalTabsAndDetail() {
        login(1);
        TXDetailActivity activity = Robolectric.buildActivity(TXDetailActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_count).equals("37.40"));
        RecyclerView all = page(activity.findViewById(R.id.viewPager), 0);
        View newest = all.getChildAt(0);
        assertEquals("待审核", text(newest, R.id.tv4));
        assertEquals("6.00", text(newest, R.id.tv3));
        assertEquals("支付宝", text(newest, R.id.tv1));

        newest.findViewById(R.id.tv_check).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("id"));
        TXXiangqingActivity detail = Robolectric.buildActivity(TXXiangqingActivity.class, next).setup().get();
        RecyclerView orders = detail.findViewById(R.id.sw_rcy);
        waitFor(() -> orders.getChildCount() > 0);
        assertEquals("P17642000000003", text(orders.getChildAt(0), R.id.out_trade_no));
        assertEquals("6.00元", text(orders.getChildAt(0), R.id.contribute));
    }

    @Test
    public void teamTotalsAndLevelOneMembers() {
        login(1);
        MindTeamActivity activity = Robolectric.buildActivity(MindTeamActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("一级(2)", pager.getAdapter().getPageTitle(0));
        assertEquals("二级(1)", pager.getAdapter().getPageTitle(1));
        View first = page(pager, 0).getChildAt(0);
        assertEquals("陈静", text(first, R.id.nickname));
        assertEquals("+49.45", text(first, R.id.contribute));
        assertEquals("刘洋药店", text(page(pager, 1).getChildAt(0), R.id.nickname));
    }

    @Test
    public void rulesImageIsShown() {
        login(1);
        RuleActivity activity = Robolectric.buildActivity(RuleActivity.class).setup().get();
        ImageView img = activity.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
    }
}
