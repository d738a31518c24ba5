/*
 * Checks user 1's favourites list: row 0 is a title header, goods rows follow with the newest
 * first, and tapping a goods row opens GoodsDetailActivity with that goods id in the id extra.
 */
package eltara.com.activity.User;

import android.view.View;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static eltara.com.activity.CatalogueActivityTest.name;
import static eltara.com.activity.CatalogueActivityTest.row;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;

/** My favourites. */
public class MindCollectActivityTest extends AppTest {

    @Test
    public void favouritesNewestFirstLeadToTheirGoods() {
        login(1);
        MindCollectActivity activity = Robolectric.buildActivity(MindCollectActivity.class).setup().get();
        SwipeRecyclerView list = activity.findViewById(R.id.sw_rcy_collect);
        // The test waits for the list's own adapter before counting its three items: one header
        // and two goods.
        waitFor(() -> list.getOriginAdapter() != null);
        assertEquals(3, list.getOriginAdapter().getItemCount());
        assertEquals("已收藏的商品", text(row(list, 0), R.id.tv_title));
        View newest = row(list, 1);
        assertEquals("护龈牙膏 ¥ 17.90", name(newest) + " " + text(newest, R.id.tv_price));
        newest.findViewById(R.id.ll_main).performClick();
        // The newest favourite, 护龈牙膏 at 17.90, has goods id 20.
        assertEquals(20, next(activity, GoodsDetailActivity.class).getIntExtra("id", 0));
    }
}
