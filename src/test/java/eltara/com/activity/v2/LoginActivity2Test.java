/*
 * Tests the launcher screen LoginActivity2 against the test server. launch() resolves the
 * package's launch intent and builds the screen from it. sendCode() requests a code and waits for
 * the 60-second countdown. logIn() reads the code from sms_codes, ticks the agreement and waits
 * for the next activity. The tests check the order of the local refusals (phone, code, agreement
 * tick), the countdown on the main looper's clock and where each user is sent. They also check the
 * stored "login" flag and the UserInfo token. type, smsCode and logIn are shared with other test
 * classes.
 */
package eltara.com.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: stored login, SMS code, login with code and agreement, the agreements. */
public class LoginActivity2Test extends AppTest {

    public static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The live SMS code that the replacement sent to the mobile. */
    public static String smsCode(String mobile) {
        // Reads the code from the sms_codes row found for the mobile.
        return server.db().find("sms_codes", c -> c.get("mobile").getAsString().equals(mobile)).get("code").getAsString();
    }

    /** Starts the manifest's launcher, as the user does. */
    static LoginActivity2 launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("eltara.com");
        // This fails if the manifest's launcher entry points at another activity.
        assertEquals(LoginActivity2.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity2.class, main).setup().get();
    }

    /** Types the mobile and sends it a code; the button counts down. */
    private static void sendCode(LoginActivity2 activity, String mobile) {
        type(activity, R.id.ed_phone, mobile);
        activity.findViewById(R.id.btn_yzm).performClick();
        // The exact text "60秒后重发" shows only once the request has gone out and the countdown has
        // started at 60.
        waitFor(() -> text(activity, R.id.btn_yzm).equals("60秒后重发"));
    }

    /** Logs in from the launcher with the code sent to the mobile and the agreement ticked. */
    static LoginActivity2 logIn(String mobile) {
        LoginActivity2 activity = launch();
        sendCode(activity, mobile);
        type(activity, R.id.ed_num, smsCode(mobile));
        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
        activity.findViewById(R.id.tv_login).performClick();
        // peek leaves the started intent in place, so the caller can still take it with next().
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    private boolean loggedIn() {
        // False when the flag was never written.
        return SharePreferenceUtils.getBoolean(context(), "login", false);
    }

    @Test
    public void storedLoginGoesStraightHome() {
        login(1);
        LoginActivity2 activity = launch();
        // With a stored login the launcher finishes at once and starts HomeActivity without any
        // input.
        assertTrue(activity.isFinishing());
        next(activity, HomeActivity.class);
    }

    @Test
    public void codeNeedsAPhoneAndCountsDownSixtySeconds() throws Exception {
        LoginActivity2 activity = launch();
        activity.findViewById(R.id.btn_yzm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The empty-phone toast comes before any request, so no code row is written.
        assertTrue(server.db().rows("sms_codes", c -> true).isEmpty());

        // More than a second passes before the button is tapped again.
        Thread.sleep(1100);
        sendCode(activity, "13800000001");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The login screen requests codes of type "2".
        assertEquals("2", server.db().find("sms_codes", c -> true).get("type").getAsString());
        assertFalse(activity.findViewById(R.id.btn_yzm).isEnabled());
        // Advancing the main looper 59 seconds takes the countdown from 60 to 1. One more second
        // resets the label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒后重发", text(activity, R.id.btn_yzm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送验证码", text(activity, R.id.btn_yzm));
        assertTrue(activity.findViewById(R.id.btn_yzm).isEnabled());
    }

    @Test
    public void partnerLogsInAndGoesHome() {
        LoginActivity2 activity = logIn("13800000001");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        next(activity, HomeActivity.class);
        assertTrue(loggedIn());
        // The token the server issued for user 1 is stored with the user info.
        assertEquals("token-user-1", ((UserInfo) SharePreferenceUtils.getObject(context(), "userinfo")).getToken());
    }

    @Test
    public void userWithoutRecommenderIsSentToTheInviteCode() {
        LoginActivity2 activity = logIn("13800000002");
        // User 2 is sent to RegistActivity. The launcher stays open and the login flag stays
        // false, though the token is already stored.
        next(activity, RegistActivity.class);
        assertFalse(activity.isFinishing());
        assertFalse(loggedIn());
        assertEquals("token-user-2", ((UserInfo) SharePreferenceUtils.getObject(context(), "userinfo")).getToken());
    }

    @Test
    public void loginIsRefusedWithoutPhoneCodeOrTick() throws Exception {
        LoginActivity2 activity = launch();
        // The checks run in order: phone, then code, then the agreement tick, each refused on the
        // device with its own toast.
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        sendCode(activity, "13800000001");
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ed_num, smsCode("13800000001"));
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请阅读并勾选协议,否则无法进行操作", ShadowToast.getTextOfLatestToast());

        // a wrong code: the server's message, and no login
        type(activity, R.id.ed_num, smsCode("13800000001") + "1");
        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(loggedIn());
    }

    @Test
    public void agreementsOpenInTheWebView() {
        LoginActivity2 activity = launch();
        activity.findViewById(R.id.tv_xy2).performClick();
        // tv_xy2 passes type 6002 to the web view.
        assertEquals(6002, next(activity, WebviewActivity.class).getIntExtra("type", 0));
        activity.findViewById(R.id.tv_xy1).performClick();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next(activity, WebviewActivity.class)).setup().get();
        // tv_xy1 passes a type for which the page shows the user agreement title and loads the
        // 6001 asset.
        assertEquals("用户协议", text(page, R.id.tv_title));
        assertEquals("file:///android_asset/agreement_6001.html",
                shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
