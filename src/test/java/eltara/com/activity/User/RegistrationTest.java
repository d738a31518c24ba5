/*
 * Covers sign-up on ChoseRegistActivity and the shop-details step on RegistInfoActivty, both run
 * against the test server's database. form() builds the first screen, requests an SMS code for
 * MOBILE, reads that code back from the sms_codes table and types the passwords. The tests then
 * check that a mismatch or a refused code leaves no user row. With the second radio button
 * checked, registration hands the phone on to the details screen. There two photo slots must
 * finish uploading before the shop row is written.
 */
package eltara.com.activity.User;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static eltara.com.activity.Order.AfterSalesTest.field;
import static eltara.com.activity.Order.AfterSalesTest.photoAvailable;
import static eltara.com.activity.Order.AfterSalesTest.pick;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration with an SMS code and the shop's details, and the agreements. */
public class RegistrationTest extends AppTest {
    /**
     * Every lookup in this class (the SMS code, user()) keys on this mobile.
     */
    private static final String MOBILE = "13900000009";

    private static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Fills the form with the SMS code sent to MOBILE and the passwords. */
    private static ChoseRegistActivity form(String password2) {
        // The first password is always "abc123", so the caller's password2 decides whether the two
        // match.
        ChoseRegistActivity activity = Robolectric.buildActivity(ChoseRegistActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.et_phone, MOBILE);
        activity.findViewById(R.id.tv_yzm).performClick();
        // The button text switches to the countdown only after the code request has been sent, so
        // the code is read from the database after that.
        waitFor(() -> text(activity, R.id.tv_yzm).endsWith("秒后重发"));
        // Takes the first sms_codes row for MOBILE.
        JsonObject sms = server.db().rows("sms_codes", c -> c.get("mobile").getAsString().equals(MOBILE)).get(0);
        type(screen, R.id.et_yzm, sms.get("code").getAsString());
        type(screen, R.id.et_psd1, "abc123");
        type(screen, R.id.et_psd2, password2);
        return activity;
    }

    private static JsonObject user() {
        // Returns null when no user with MOBILE exists, which the refused cases assert.
        return server.db().find("users", u -> u.get("mobile").getAsString().equals(MOBILE));
    }

    @Test
    public void registersWhenThePasswordsMatch() throws Exception {
        // "abc124" differs from "abc123" in its last character, so the first tap is refused on the
        // device with the mismatch toast and no request reaches the server.
        ChoseRegistActivity activity = form("abc124");
        assertEquals("注册", text(activity, R.id.tv_next));
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("两次密码输入不一致,请自行检查", ShadowToast.getTextOfLatestToast());
        assertNull(user());

        type(activity.getWindow().getDecorView(), R.id.et_psd2, "abc123");
        // More than a second passes before register is tapped a second time.
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_next).performClick();
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", user().get("password").getAsString());
        // With the default option, a successful registration finishes without starting another
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedRegistrationShowsTheServersMessageAndStays() {
        ChoseRegistActivity activity = form("abc123");
        // A seven-digit code replaces the real one, so the server refuses it; its message is
        // shown, the loading dialog closes and the screen stays open.
        type(activity.getWindow().getDecorView(), R.id.et_yzm, "1234567");
        activity.findViewById(R.id.tv_next).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(user());
    }

    @Test
    public void registersThenSendsTheShopsDetailsWithTwoPhotos() throws Exception {
        ChoseRegistActivity chose = form("abc123");
        ((RadioButton) chose.findViewById(R.id.rb2)).setChecked(true);
        assertEquals("下一步", text(chose, R.id.tv_next));
        chose.findViewById(R.id.tv_next).performClick();
        waitFor(chose::isFinishing);
        Intent next = next(chose, RegistInfoActivty.class);
        assertEquals(MOBILE, next.getStringExtra("phone"));

        photoAvailable();
        RegistInfoActivty info = Robolectric.buildActivity(RegistInfoActivty.class, next).setup().get();
        // Submitting before a region is chosen is stopped with the region prompt.
        info.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择您的地区", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.tv_po).performClick();
        // Accepting the picker's default fills tv_po with the default region, joined with dashes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(info, R.id.tv_po).equals("江苏省-南京市-雨花台区"));
        // Each slot is tapped, the popup's gallery item chosen and the picked photo handed back,
        // first slot one and then slot two.
        for (int slot : new int[]{R.id.ll_img_1, R.id.ll_img_2}) {
            // the second slot stays open once the first photo is in
            assertEquals(View.VISIBLE, info.findViewById(slot).getVisibility());
            info.findViewById(slot).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_2).performClick();
            pick(info);
        }
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_2).getVisibility());
        // Both address fields stay "" until their uploads answer, so the submit waits for both.
        waitFor(() -> !field(info, "address1").equals("") && !field(info, "address2").equals(""));
        View screen = info.getWindow().getDecorView();
        type(screen, R.id.ed_name, "明心药房");
        type(screen, R.id.ed_address, "雨花大道8号");
        type(screen, R.id.ed_code, "91320114MA1UVWXY5Q");
        Thread.sleep(1100);
        info.findViewById(R.id.tv_next).performClick();
        waitFor(info::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The only registration row; its name and site must match what was typed and picked.
        JsonObject shop = server.db().rows("shop_registrations", r -> true).get(0);
        assertEquals("明心药房 江苏省-南京市-雨花台区", shop.get("name").getAsString() + " " + shop.get("site").getAsString());
        // Both image columns must hold the URLs the uploads returned, not local paths.
        assertTrue(shop.get("yyzz_image").getAsString().startsWith("http"));
        assertTrue(shop.get("sfz_image").getAsString().startsWith("http"));
    }

    @Test
    public void agreementsOpenInTheWebView() {
        ChoseRegistActivity chose = Robolectric.buildActivity(ChoseRegistActivity.class).setup().get();
        // On this screen tv_xy1 opens the privacy policy, which loads the 6002 agreement asset.
        chose.findViewById(R.id.tv_xy1).performClick();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next(chose, WebviewActivity.class)).setup().get();
        assertEquals("隐私政策", text(page, R.id.tv_title));
        assertEquals("file:///android_asset/agreement_6002.html",
                shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void aPhotoThatFailsToUploadIsReportedAndCanBePickedAgain() throws Exception {
        photoAvailable();
        RegistInfoActivty info = Robolectric.buildActivity(RegistInfoActivty.class,
                new Intent().putExtra("phone", MOBILE)).setup().get();
        // With the network cut before the pick, the upload fails. The slot stays open, the preview
        // stays hidden and address1 keeps its empty value.
        networkDown();
        info.findViewById(R.id.ll_img_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_2).performClick();
        pick(info);
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_img_1).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.img_1).getVisibility());
        assertEquals("", field(info, "address1"));
    }
}
