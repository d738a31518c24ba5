package eltara.com.activity.v2.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import eltara.com.AppTest;
import eltara.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static eltara.com.activity.v2.PartnerScreensTest.page;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Commission history and one commission order (job 62). */
public class YJDetailActivityTest extends AppTest {

    @Test
    public void commissionTotalPagedOrdersAndOneOrder() {
        login(1);
        YJDetailActivity activity = Robolectric.buildActivity(YJDetailActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_count).equals("113.34"));
        SwipeRecyclerView all = (SwipeRecyclerView) page(activity.findViewById(R.id.viewPager), 0);
        assertEquals(10, all.getOriginAdapter().getItemCount());
        View newest = all.getChildAt(0);
        assertEquals("陈静", text(newest, R.id.tv1));
        assertEquals("待付款", text(newest, R.id.tv_state));
        assertEquals("+7.55", text(newest, R.id.tv4));

        newest.findViewById(R.id.tv_check).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        YjDetailListActivity order = Robolectric.buildActivity(YjDetailListActivity.class, next).setup().get();
        waitFor(() -> text(order, R.id.out_trade_no).equals("P17651000000012"));
        assertEquals("¥7.55", text(order, R.id.contribute));
        assertEquals("¥75.50", text(order, R.id.order_price));
        RecyclerView goods = order.findViewById(R.id.sw_rcy);
        assertEquals(2, goods.getAdapter().getItemCount());
    }
}
