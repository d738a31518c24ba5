/*
 * Robolectric tests of the keyword search screen. Each test writes the "searchlist" preference
 * before the activity is built, so the history chips the screen draws come from that list. Taps on
 * history chips, the search button, the keyboard's search action, and the category and hot-term
 * chips are checked through the intent read by next for CatalogueActivity. The toasts and the
 * stored list are checked afterwards.
 */
package eltara.com.activity;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword, its history and its chips. */
public class SearchActivtiyTest extends AppTest {

    /**
     * The list is written before setup because the chips are counted right after open returns.
     */
    private SearchActivtiy open(List<String> history) {
        SharePreferenceUtils.putList(context(), "searchlist", history);
        return Robolectric.buildActivity(SearchActivtiy.class).setup().get();
    }

    @Test
    public void searchKeepsTheTenNewestTerms() {
        // Ten terms, 词0 to 词9, fill the history to the ten entries it is expected to keep.
        List<String> history = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            history.add("词" + i);
        }
        SearchActivtiy activity = open(history);
        ViewGroup chips = activity.findViewById(R.id.his);
        assertEquals(10, chips.getChildCount());
        // Child 3 carries 词3, so the chips follow the stored order.
        chips.getChildAt(3).performClick();
        assertEquals("词3", next(activity, CatalogueActivity.class).getStringExtra("keyword"));

        EditText input = activity.findViewById(R.id.ed_content);
        // Input of only spaces counts as empty: the keyword toast appears and no activity is
        // started.
        input.setText("  ");
        activity.findViewById(R.id.img_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The spaces around the term are trimmed before it is sent. Saving 口罩 drops the oldest
        // entry, 词0, so the stored list stays at ten with the new term last.
        input.setText(" 口罩 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("口罩", next(activity, CatalogueActivity.class).getStringExtra("keyword"));
        List<String> kept = SharePreferenceUtils.getList(context(), "searchlist");
        assertEquals(Arrays.asList("词1", "词2", "词3", "词4", "词5", "词6", "词7", "词8", "词9", "口罩"), kept);
    }

    @Test
    public void historyIsClearedAndChipsOpenTheCatalogue() {
        SearchActivtiy activity = open(new ArrayList<>(Arrays.asList("维生素")));
        // The clean button empties both the chip group and the stored list.
        activity.findViewById(R.id.img_clean).performClick();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.his)).getChildCount());
        assertEquals(0, SharePreferenceUtils.getList(context(), "searchlist").size());

        ViewGroup categories = activity.findViewById(R.id.fl);
        ViewGroup hot = activity.findViewById(R.id.fx);
        // Category and hot chips are filled after setup, so the test waits until five of each are
        // laid out.
        waitFor(() -> categories.getChildCount() == 5 && hot.getChildCount() == 5);
        assertEquals("医疗器械", text(categories.getChildAt(1), R.id.tv_name));
        categories.getChildAt(1).performClick();
        // A category chip sends its id as the cid extra, "2" for the second chip. A hot chip sends
        // its text as keyword.
        assertEquals("2", next(activity, CatalogueActivity.class).getStringExtra("cid"));
        hot.getChildAt(3).performClick();
        assertEquals("血压计", next(activity, CatalogueActivity.class).getStringExtra("keyword"));
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
