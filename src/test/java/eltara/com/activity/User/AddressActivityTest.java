/*
 * Tests of the address list screen and the add-address screen for user 1, run against the test
 * server. The test registers itself on EventBus only around a pick, so onEvent stores the posted
 * MessageEvent in chosen. The helpers wait for the adapter count and the laid-out rows to agree,
 * tap an item in a row's swipe menu, and read whether a row's default tag is visible. The add flow
 * fills the form, confirms the region picker, saves, and then checks the grown list.
 */
package eltara.com.activity.User;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.domain.Addr;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding an address and the address list. */
public class AddressActivityTest extends AppTest {
    /**
     * Holds the last event received while registered, and stays null until one is posted.
     */
    private MessageEvent chosen;

    @Subscribe
    public void onEvent(MessageEvent event) {
        chosen = event;
    }

    private static RecyclerView list(MindAddressActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.sw_rcy);
        // Both counts are compared because rows are read with getChildAt right after this returns,
        // so they must be laid out and not only known to the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** Taps the row's swipe menu item: 0 默认, 1 删除. */
    private static void menu(RecyclerView list, int row, int item) {
        // The swipe menu's view id comes from the swipe library's R class, not the app's.
        ViewGroup menu = list.getChildAt(row).findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right);
        menu.getChildAt(item).performClick();
    }

    private static boolean isDefault(RecyclerView list, int row) {
        // A row counts as default only while its tag view is VISIBLE.
        return list.getChildAt(row).findViewById(R.id.tv_tag).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newAddressIsListedThenMadeDefaultThenDeleted() {
        login(1);
        MindAddressActivity addresses = Robolectric.buildActivity(MindAddressActivity.class).setup().get();
        // The user starts with two addresses.
        list(addresses, 2);
        // tv_right starts the add screen, and its started intent is passed to a new
        // AddressActivity.
        addresses.findViewById(R.id.tv_right).performClick();
        AddressActivity add = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.ed_name)).setText("王五");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.ed_address)).setText("宁双路19号");
        add.findViewById(R.id.tv_city).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The wheels are platform NumberPickers, whose text field is found through the framework
        // id numberpicker_input.
        int input = Resources.getSystem().getIdentifier("numberpicker_input", "id", "android");
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        for (int i = 0; i < 3; i++) { // each wheel shows its option's name
            assertEquals(new String[]{"江苏省", "南京市", "雨花台区"}[i],
                    ((EditText) wheels.getChildAt(i).findViewById(input)).getText().toString());
        }
        // Confirming joins the three chosen names with dashes in tv_city.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(add, R.id.tv_city).equals("江苏省-南京市-雨花台区"));
        add.findViewById(R.id.tv_confirm).performClick();
        waitFor(add::isFinishing);
        // Saving leaves the stored user's token as it was at login.
        assertEquals("token-user-1", ((UserInfo) SharePreferenceUtils.getObject(context(), "userinfo")).getToken());

        RecyclerView list = list(addresses, 3);
        assertEquals("王五", text(list.getChildAt(2), R.id.tv_name));
        // The address line is the region string followed directly by the street, with no
        // separator.
        assertEquals("江苏省-南京市-雨花台区宁双路19号", text(list.getChildAt(2), R.id.tv_address));
        assertTrue(isDefault(list, 0));

        // Menu item 0 makes the new third row the default and moves the tag off row 0. Item 1 then
        // deletes that row, which brings the list back to two rows.
        menu(list, 2, 0);
        waitFor(() -> isDefault(list, 2) && !isDefault(list, 0));
        menu(list, 2, 1);
        list(addresses, 2);
    }

    @Test
    public void choosingAnAddressPostsIt() {
        login(1);
        EventBus.getDefault().register(this);
        // With type 1001, tapping a row posts it and finishes the screen instead of opening it for
        // editing.
        MindAddressActivity activity = Robolectric.buildActivity(MindAddressActivity.class,
                new Intent().putExtra("type", 1001)).setup().get();
        list(activity, 2).getChildAt(1).findViewById(R.id.ll_main).performClick();
        // Unregistering right after the click leaves chosen holding the event that this click
        // posted.
        EventBus.getDefault().unregister(this);
        assertEquals("address", chosen.getTAG());
        assertEquals("中山路8号", ((Addr) chosen.getObj()).getAddress());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressWithoutReceiverIsRefused() {
        login(1);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Confirming an empty form is refused with the toast for an empty receiver.
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
    }
}
