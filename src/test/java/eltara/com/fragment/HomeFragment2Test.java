/*
 * Tests of the category page, page 1 of the home activity, for user 1. Each test waits until the
 * group list has loaded. It then taps a sub-category, a group's "more" link or a top category, and
 * reads the "cid" extra of the CatalogueActivity intent that the tap starts.
 */
package eltara.com.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.CatalogueActivity;
import eltara.com.activity.HomeActivity;
import eltara.com.domain.CommonCatalog;

import org.junit.Test;

import static eltara.com.activity.HomeActivityTest.home;
import static eltara.com.activity.HomeActivityTest.page;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;

/** The category tree. */
public class HomeFragment2Test extends AppTest {

    @Test
    public void categoriesLeadToTheCatalogue() {
        login(1);
        HomeActivity home = home();
        ListView tops = page(home, 1).findViewById(R.id.lv_ml);
        RecyclerView groups = page(home, 1).findViewById(R.id.sw_rcy);
        // The groups load asynchronously, so wait until the recycler has a child; otherwise
        // getChildAt(0) below would return null.
        waitFor(() -> groups.getChildCount() > 0);
        assertEquals(5, tops.getCount());
        View group = groups.getChildAt(0);
        assertEquals("中西成药", text(group, R.id.tv_title));
        RecyclerView grid = group.findViewById(R.id.sw_rcy);
        // Position 1 of the first group's nested grid is the second sub-category.
        assertEquals("肠胃用药", text(grid.getChildAt(1), R.id.tv_title));
        grid.getChildAt(1).performClick();
        // A sub-category opens the catalogue at its own id ("6"), while the group's "more" link
        // below opens the group's id ("5").
        assertEquals("6", next(home, CatalogueActivity.class).getStringExtra("cid"));
        group.findViewById(R.id.tv_more).performClick();
        assertEquals("5", next(home, CatalogueActivity.class).getStringExtra("cid"));

        // View, position and id are all 1, so this selects the second top category; the groups
        // reload asynchronously, so the test waits for the new title instead of asserting at once.
        tops.performItemClick(tops.getChildAt(1), 1, 1);
        waitFor(() -> text(groups.getChildAt(0), R.id.tv_title).equals("医疗器械"));
        RecyclerView devices = groups.getChildAt(0).findViewById(R.id.sw_rcy);
        // The second top category's first group has exactly two sub-categories.
        waitFor(() -> devices.getChildCount() == 2);
        assertEquals("护理用品", text(devices.getChildAt(1), R.id.tv_title));

        // a category without sub-categories opens at once
        tops.performItemClick(tops.getChildAt(4), 4, 4);
        assertEquals("12", next(home, CatalogueActivity.class).getStringExtra("cid"));
    }

    @Test
    public void moreOfAGroupWithoutSubCategoriesOpensTheGroup() {
        login(1);
        HomeActivity home = home();
        RecyclerView groups = page(home, 1).findViewById(R.id.sw_rcy);
        waitFor(() -> groups.getChildCount() > 0);
        // the reply's group of the first category comes with an empty list of sub-categories
        ListView tops = page(home, 1).findViewById(R.id.lv_ml);
        ((CommonCatalog) tops.getAdapter().getItem(0)).getChildren().get(0).getChildren().clear();
        groups.getChildAt(0).findViewById(R.id.tv_more).performClick();
        assertEquals("1", next(home, CatalogueActivity.class).getStringExtra("cid"));
    }
}
