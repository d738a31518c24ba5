/*
 * Drives the profile screen under Robolectric against the test server that AppTest provides.
 * open() logs in user 1 with an address and checks the header the screen shows at setup. The
 * avatar tests tap the head row, choose the popup's second item and feed a picked photo back. They
 * then wait on the activity's headAddress field, which stays null until the upload answers. The
 * posted field is filled only while the test is registered on the default EventBus, so the save
 * test registers just before tapping save.
 */
package eltara.com.activity.User;

import com.google.gson.JsonObject;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.v2.LoginActivity2;
import eltara.com.domain.MessageEvent;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.GoodsDetailActivityTest.popup;
import static eltara.com.activity.GoodsDetailActivityTest.withAddress;
import static eltara.com.activity.Order.AfterSalesTest.field;
import static eltara.com.activity.Order.AfterSalesTest.photoAvailable;
import static eltara.com.activity.Order.AfterSalesTest.pick;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My profile. */
public class MindInfoActivtiyTest extends AppTest {
    /**
     * Tag of the last MessageEvent this test received; it stays null unless an event arrives while
     * the test is registered.
     */
    private String posted;

    @Subscribe
    public void onEvent(MessageEvent event) {
        posted = event.getTAG();
    }

    private MindInfoActivtiy open() {
        // The login and the address must be in place before the activity is built, because the
        // header assertions below check what the screen read during setup.
        withAddress(context(), login(1));
        MindInfoActivtiy activity = Robolectric.buildActivity(MindInfoActivtiy.class).setup().get();
        assertEquals("江苏省南京市雨花台区软件大道101号", text(activity, R.id.tv_address));
        // The name field and the phone text are joined with one space so that a single assertion
        // checks both.
        assertEquals("李明药房 13800000001", text(activity, R.id.ed_name) + " " + text(activity, R.id.tv_phone));
        return activity;
    }

    @Test
    public void newNameAndAvatarAreSaved() throws Exception {
        photoAvailable();
        MindInfoActivtiy activity = open();
        activity.findViewById(R.id.rl_head).performClick();
        popup().findViewById(R.id.tv_2).performClick();
        pick(activity);
        // headAddress is set only once the server has answered the upload, so waiting on it keeps
        // the save below from running ahead of the photo.
        waitFor(() -> field(activity, "headAddress") != null);
        ((EditText) activity.findViewById(R.id.ed_name)).setText("明德药房");
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.tv_save).performClick();
        // Save finishes the activity once the server accepts it, so isFinishing marks the point at
        // which the event and the database row can be checked.
        waitFor(activity::isFinishing);
        EventBus.getDefault().unregister(this);
        // "updata" is the tag the save posts; the server row must then hold both the new nickname
        // and the uploaded photo address.
        assertEquals("updata", posted);
        JsonObject user = server.db().byId("users", 1);
        assertEquals("明德药房", user.get("nickname").getAsString());
        assertEquals(field(activity, "headAddress"), user.get("photo").getAsString());
    }

    @Test
    public void addressesAndLogout() {
        MindInfoActivtiy activity = open();
        activity.findViewById(R.id.ll_address).performClick();
        // The address row opens the address list with no "type" extra.
        assertFalse(next(activity, MindAddressActivity.class).hasExtra("type"));
        activity.findViewById(R.id.tv_exit).performClick();
        next(activity, LoginActivity2.class);
        assertTrue(activity.isFinishing());
        // The default of true means a login flag that was never written would fail this check, so
        // the logout must have stored false.
        assertFalse(SharePreferenceUtils.getBoolean(context(), "login", true));
        assertNull(((UserInfo) SharePreferenceUtils.getObject(context(), "userinfo")).getToken());
    }

    @Test
    public void avatarUploadHoldsSaveOffAndAFailedOneIsReported() throws Exception {
        photoAvailable();
        MindInfoActivtiy activity = open();
        activity.findViewById(R.id.rl_head).performClick();
        popup().findViewById(R.id.tv_2).performClick();
        pick(activity);
        // the loading dialog stands over save until the upload answers
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> field(activity, "headAddress") != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Object uploaded = field(activity, "headAddress");

        // The network is cut for the second pick, and more than a second passes before the head
        // row is tapped again.
        networkDown();
        Thread.sleep(1100);
        activity.findViewById(R.id.rl_head).performClick();
        popup().findViewById(R.id.tv_2).performClick();
        pick(activity);
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload reports the server error toast, closes the dialog and leaves the earlier
        // upload's address in place.
        assertEquals(uploaded, field(activity, "headAddress"));
    }
}
