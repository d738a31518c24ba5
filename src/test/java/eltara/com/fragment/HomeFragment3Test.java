/*
 * Tests of the partner page, page 2 of the home activity. User 1 is a partner: the tests cover the
 * entry links, code copying, poster sharing and saving, and pull-to-refresh, including after a
 * failed refresh. Users 2, 4 and 5 are ordinary members who each get a confirm dialog: it leads to
 * an application, to a wait, or to certification. partner() must run first in each test, because
 * it logs in, sets the home field and waits until the level label shows.
 */
package eltara.com.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.tencent.mm.opensdk.share.WeChatShare;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.User.MindInfoActivtiy;
import eltara.com.activity.v2.MindTeamActivity;
import eltara.com.activity.v2.MindYJActivity;
import eltara.com.activity.v2.RuleActivity;
import eltara.com.activity.v2.TXDetailActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.activity.v2.fragment.YJDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static eltara.com.activity.HomeActivityTest.home;
import static eltara.com.activity.HomeActivityTest.page;
import static eltara.com.activity.Order.AfterSalesTest.field;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static eltara.com.fragment.HomeFragment1Test.pull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner page. */
public class HomeFragment3Test extends AppTest {

    /**
     * Set by partner(); next(home, ...) and the pager adapter lookups in the tests read it.
     */
    private HomeActivity home;

    /** The partner page of the user, once it shows the user's level. */
    private View partner(int user, String lev) {
        login(user);
        home = home();
        View page = page(home, 2);
        // The level label is the sign that the user's data has arrived, so later assertions see
        // loaded text instead of placeholders.
        waitFor(() -> text(page, R.id.lev).equals(lev));
        return page;
    }

    /** Taps the view, then the confirm button of the dialog it opens, whose title is given. */
    private static void confirm(View view, String title) {
        view.performClick();
        // The latest dialog is the one the click just opened; its decor view holds the custom
        // layout with tv_title and tv_confirm.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(title, text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Runs the work that the confirm tap posted to the main looper, so callers can assert on
        // its effects straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void partnersOpenTheirScreensCopyTheCodeAndRefresh() {
        View page = partner(1, "合伙人");
        assertEquals("邀请码: LM0001", text(page, R.id.invitation_code));
        assertTrue(page.findViewById(R.id.ll_yes).isShown());
        // Each pair is a view id and the activity its tap must start; the loop passes the class to
        // next after each tap.
        Object[][] links = {{R.id.ll_1, MindYJActivity.class}, {R.id.ll_2, YJDetailActivity.class},
                {R.id.ll_3, TXDetailActivity.class}, {R.id.ll4, MindTeamActivity.class},
                {R.id.rl_title, RuleActivity.class}, {R.id.img_head, MindInfoActivtiy.class}};
        for (Object[] link : links) {
            page.findViewById((int) link[0]).performClick();
            next(home, (Class<?>) link[1]);
        }
        page.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LM0001", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The nickname changes only on the server, so seeing it on the page proves that the pull
        // fetched the user again.
        server.db().byId("users", 1).addProperty("nickname", "李明大药房");
        pull(page.findViewById(R.id.scrollview));
        waitFor(() -> text(page, R.id.nickname).equals("李明大药房"));
    }

    @Test
    public void posterIsSharedToWechatAndSaved() {
        View page = partner(1, "合伙人");
        // Fragment at pager position 2; the share and save taps are only tried once its bitHai
        // field has been set.
        Object fragment = ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(2);
        waitFor(() -> field(fragment, "bitHai") != null);
        page.findViewById(R.id.ll_wx).performClick();
        page.findViewById(R.id.ll_pyq).performClick();
        // File.list gives no order, so the names are sorted before comparing; one file each is
        // expected for chat and moments.
        String[] shared = WeChatShare.folder(home).list();
        Arrays.sort(shared);
        assertArrayEquals(new String[]{"1-chat.png", "2-moments.png"}, shared);

        page.findViewById(R.id.ll_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The poster is saved into a folder named "test.html" under the public Pictures directory,
        // and the test takes its first file.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "test.html");
        File saved = folder.listFiles()[0];
        // The name must be JPEG_down followed by a single digit, and the file must not be empty.
        assertTrue(saved.getName().matches("JPEG_down\\d\\.jpg") && saved.length() > 0);
        // The media scanner broadcast must name the saved file; get() throws if no such broadcast
        // was sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
        assertEquals("图片下载完毕,可以到系统相册查看", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void certifiedMembersJoin() {
        View page = partner(2, "普通会员");
        // Non-partners see the invitation code masked and the ll_no section instead of ll_yes.
        assertEquals("邀请码: *********", text(page, R.id.invitation_code));
        assertTrue(page.findViewById(R.id.ll_no).isShown());

        confirm(page.findViewById(R.id.tv_add), "人脉变钱脉");
        waitFor(() -> "申请已提交,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The application adds a partners row for user 2 with type 4.
        assertEquals(4, server.db().find("partners", p -> p.get("user_id").getAsInt() == 2).get("type").getAsInt());
    }

    @Test
    public void applicationsUnderReviewOnlyWait() {
        View page = partner(4, "普通会员");
        // User 4's application is already under review, so the dialog is titled "审核中" and
        // confirming it starts no activity.
        confirm(page.findViewById(R.id.ll_1), "审核中");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void uncertifiedMembersAreSentToCertification() {
        View page = partner(5, "普通会员");
        confirm(page.findViewById(R.id.ll_2), "人脉变钱脉");
        // User 5 is sent to VertifyActivity with type 1.
        assertEquals(1, next(home, VertifyActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aPosterThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        View page = partner(1, "合伙人");
        Object fragment = ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(2);
        waitFor(() -> field(fragment, "bitHai") != null);
        // a file stands where the poster's folder goes, so the poster cannot be written
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The parent folders are created first so that createNewFile can succeed; a plain file
        // then occupies the path where the poster folder would go.
        pictures.mkdirs();
        new File(pictures, "test.html").createNewFile();
        page.findViewById(R.id.ll_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed write shows no completion dialog and sends no media scan broadcast.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }

    @Test
    public void aFailedRefreshSaysSoAndTheNextPullRefreshes() throws Exception {
        View page = partner(1, "合伙人");
        networkDown();
        pull(page.findViewById(R.id.scrollview));
        // While the network is down, the pull ends with the "服务器出错" toast.
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));

        System.setProperty("api.base", server.baseUrl()); // the network is back
        server.db().byId("users", 1).addProperty("nickname", "李明大药房");
        // The second pull must still refresh, so the failed one must not leave the page stuck.
        pull(page.findViewById(R.id.scrollview));
        waitFor(() -> text(page, R.id.nickname).equals("李明大药房"));
    }
}
