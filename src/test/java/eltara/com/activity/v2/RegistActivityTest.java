/*
 * Robolectric tests of how a newly logged-in user binds a recommender. Each test starts from the
 * invite screen that user 2's login leads to. The screen is reached by a typed code, a scanned QR
 * text or a pick from the partner list. Robolectric only records started intents, so each test
 * builds the next activity from the recorded intent itself. Assertions read the fake server's
 * database as well as the views.
 */
package eltara.com.activity.v2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.domain.Invite;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.LoginActivity2Test.logIn;
import static eltara.com.activity.v2.LoginActivity2Test.type;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's recommender: typed or scanned invite code, the partner list, the binding. */
public class RegistActivityTest extends AppTest {

    /** The invite screen that the launcher opens after user 2 (no recommender yet) logs in. */
    private static RegistActivity inviteScreen() {
        // The login helper returns the activity it drove, and the intent it started for
        // RegistActivity is replayed into a new activity that has been fully set up.
        return Robolectric.buildActivity(RegistActivity.class, next(logIn("13800000002"), RegistActivity.class)).setup().get();
    }

    /** The confirmation screen started with the checked invite of the code. */
    private static ConfirmRecomdActivity confirm(android.app.Activity from, String code) {
        // The invite check runs asynchronously, so reading the next started intent before one
        // exists would find nothing.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = next(from, ConfirmRecomdActivity.class);
        // The "detail" extra is the Invite the server sent back, so a matching code shows the
        // server checked the code before the confirmation screen opened.
        assertEquals(code, ((Invite) next.getSerializableExtra("detail")).getInvite_code());
        return Robolectric.buildActivity(ConfirmRecomdActivity.class, next).setup().get();
    }

    /** Puts the text in front of the camera and taps scan; the scanner answers. */
    private static void scan(RegistActivity activity, String code) throws Exception {
        // The text is written as UTF-8 bytes to the file XQRCode.codeFile gives for this activity,
        // before the scan tap.
        Files.write(XQRCode.codeFile(activity).toPath(), code.getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.img_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 4001 is the request code the scan tap starts with, and the result fed back below is
        // matched against it.
        assertEquals(4001, request.requestCode);
        next(activity, CaptureActivity.class);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // The result code and intent the scanner set are handed back to RegistActivity by hand,
        // because Robolectric does not pass results between activities.
        shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void typedCodeIsConfirmedAndBoundThenHome() {
        RegistActivity activity = inviteScreen();
        type(activity, R.id.et_num, "LM0001");
        // Tapping tv_jh sends the typed code to the server for checking.
        activity.findViewById(R.id.tv_jh).performClick();
        ConfirmRecomdActivity confirm = confirm(activity, "LM0001");
        assertEquals("李明药房", text(confirm, R.id.name));

        confirm.findViewById(R.id.tv_sub).performClick();
        // Submitting binds the recommender on the server, and the Home intent is only looked for
        // once the confirmation screen has closed.
        waitFor(confirm::isFinishing);
        next(confirm, HomeActivity.class);
        // The "login" preference is expected to be true only after the binding succeeds.
        assertTrue(SharePreferenceUtils.getBoolean(context(), "login", false));
        // The invite screen closes too, so going back from Home does not return to it.
        assertTrue(activity.isFinishing());
        JsonObject user = server.db().byId("users", 2);
        // The binding writes the recommender's id and partner type into user 2's row on the
        // server.
        assertEquals(1, user.get("father_id").getAsInt());
        assertEquals(1, user.get("partner_type").getAsInt());
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        RegistActivity activity = inviteScreen();
        type(activity, R.id.et_num, "XX9999");
        activity.findViewById(R.id.tv_jh).performClick();
        // The error arrives asynchronously as a dialog rather than a toast.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邀请码不存在", shadowOf(dialog).getMessage().toString());
        assertEquals("重新输入", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With no started activity the user stays on the invite screen to type another code.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void titleBarBackArrowClosesTheScreen() {
        RegistActivity activity = inviteScreen();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedInviteQrIsChecked() throws Exception {
        // The permissions are granted up front so the scan tap goes straight to the scanner
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegistActivity activity = inviteScreen();
        // A URL without an invitecode parameter is rejected with a toast and starts no check.
        scan(activity, "https://shop.example/share");
        assertEquals("请扫描正确二维码", ShadowToast.getTextOfLatestToast());
        // More than a second has to pass before the second scan tap, or the guard of one tap a
        // second swallows it.
        Thread.sleep(1100);
        scan(activity, "https://shop.example/share?invitecode=ZW0003");
        // The invitecode parameter's value is put into the field and checked without a tap on
        // tv_jh.
        assertEquals("ZW0003", text(activity, R.id.et_num));
        assertEquals("张伟诊所", text(confirm(activity, "ZW0003"), R.id.name));
    }

    @Test
    public void partnerIsChosenFromTheList() {
        RegistActivity activity = inviteScreen();
        activity.findViewById(R.id.tv_chose).performClick();
        // The partner list is a separate screen, built from the intent the tv_chose tap started.
        RecomdList list = Robolectric.buildActivity(RecomdList.class, next(activity, RecomdList.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.sw_rcy);
        // The rows load asynchronously; the server's data holds three partners.
        waitFor(() -> rows.getChildCount() == 3);
        View second = rows.getChildAt(1);
        assertEquals("张伟诊所", text(second, R.id.nickname));
        assertEquals("已推荐1位会员", text(second, R.id.text));

        second.findViewById(R.id.tv_invite).performClick();
        // Confirming the dialog sends the partner's invite code for checking, and the list screen,
        // not the invite screen, starts the confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirm(list, "ZW0003");
    }
}
