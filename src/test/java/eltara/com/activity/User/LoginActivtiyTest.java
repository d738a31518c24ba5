/*
 * Tests of the login screen reached through the manifest's LOGIN intent action. open checks that
 * the action resolves to LoginActivtiy, then builds the screen with that intent. cb_login_type
 * switches between password mode and SMS-code mode. logsInHome checks the common end of a
 * successful login: the screen finishes, a success toast shows, HomeActivity is started, and the
 * login flag and the user's token are stored.
 */
package eltara.com.activity.User;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.HomeActivity;
import eltara.com.activity.WebviewActivity;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.LoginActivity2Test.smsCode;
import static eltara.com.activity.v2.LoginActivity2Test.type;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login screen of the manifest's LOGIN action: password and SMS-code login, agreements. */
public class LoginActivtiyTest extends AppTest {

    /** The screen that the manifest's LOGIN action opens. */
    private LoginActivtiy open() {
        // resolveActivity goes through the manifest's intent filters, so the assertion fails if
        // the action leads to another screen.
        Intent action = new Intent("eltara.com.action.LOGIN");
        assertEquals(LoginActivtiy.class.getName(),
                context().getPackageManager().resolveActivity(action, 0).activityInfo.name);
        return Robolectric.buildActivity(LoginActivtiy.class, action).setup().get();
    }

    /** Taps login and waits for HomeActivity with the user stored. */
    private void logsInHome(LoginActivtiy activity, String token) {
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The intent started on success is read for HomeActivity.
        next(activity, HomeActivity.class);
        assertTrue(SharePreferenceUtils.getBoolean(context(), "login", false));
        assertEquals(token, ((UserInfo) SharePreferenceUtils.getObject(context(), "userinfo")).getToken());
    }

    @Test
    public void storedLoginGoesStraightHome() {
        // When a user is already stored, the screen finishes during setup and goes home without a
        // tap.
        login(1);
        LoginActivtiy activity = open();
        assertTrue(activity.isFinishing());
        next(activity, HomeActivity.class);
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivtiy activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_login_type)).setChecked(true);
        assertEquals("密码", text(activity, R.id.tv_psw));
        assertEquals("验证码登录", text(activity, R.id.cb_login_type));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_yzm).getVisibility());

        type(activity, R.id.et_phone, "13800000003");
        type(activity, R.id.et_psw, "654321");
        activity.findViewById(R.id.tv_login).performClick();
        // A wrong password shows the error toast and keeps the screen open.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        type(activity, R.id.et_psw, "123456");
        // The second login tap comes more than a second after the first.
        Thread.sleep(1100);
        logsInHome(activity, "token-user-3");
    }

    @Test
    public void codeIsSentThenCodeLogin() {
        LoginActivtiy activity = open();
        CheckBox mode = activity.findViewById(R.id.cb_login_type);
        // Checking and then unchecking shows that leaving password mode restores code mode, not
        // just that code mode is the starting state.
        mode.setChecked(true);
        mode.setChecked(false);
        assertEquals("验证码", text(activity, R.id.tv_psw));
        assertEquals("密码登录", text(activity, R.id.cb_login_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_yzm).getVisibility());

        type(activity, R.id.et_phone, "13800000005");
        activity.findViewById(R.id.btn_yzm).performClick();
        // After a send, the button counts down from 60 seconds, and the server's sms_codes row
        // holds type "1".
        waitFor(() -> text(activity, R.id.btn_yzm).equals("60秒后重发"));
        assertEquals("1", server.db().find("sms_codes", c -> true).get("type").getAsString());
        // smsCode reads back the code the server issued for this phone.
        type(activity, R.id.et_psw, smsCode("13800000005"));
        logsInHome(activity, "token-user-5");
    }

    @Test
    public void agreementsOpenFromLoginAndProfile() {
        LoginActivtiy activity = open();
        // The two agreement links open WebviewActivity with different type extras, 6002 and 6001.
        activity.findViewById(R.id.tv_xy1).performClick();
        assertEquals(6002, next(activity, WebviewActivity.class).getIntExtra("type", 0));
        activity.findViewById(R.id.tv_xy2).performClick();
        assertEquals(6001, next(activity, WebviewActivity.class).getIntExtra("type", 0));

        login(1);
        MindInfoActivtiy info = Robolectric.buildActivity(MindInfoActivtiy.class).setup().get();
        info.findViewById(R.id.ll_xy).performClick();
        // The profile's agreement item is followed into a built WebviewActivity, whose title is
        // checked.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next(info, WebviewActivity.class)).setup().get();
        assertEquals("平台协议", text(page, R.id.tv_title));
    }
}
