/*
 * Robolectric tests of GoodsDetailActivity, each opened on a goods id. `open` waits until tv_side
 * holds text, taken here as the sign that the detail has been shown. The tests log in a user, and
 * some also store the default address with `withAddress`. They then press the screen's buttons and
 * check popups, dialogs, toasts, the activities it starts and the rows on the test server. The
 * flash-sale tests edit the goods' `seckill` object in the database, and one also sets the `time`
 * field of `mMyHandler`. `withAddress`, `popup`, `chooseAddress` and `open` are public static so
 * that other tests can use them.
 */
package eltara.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.tencent.mm.opensdk.share.WeChatShare;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.activity.Order.CommitOrderActivity;
import eltara.com.activity.User.AddressActivity;
import eltara.com.activity.User.MindAddressActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.domain.Addr;
import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import shopapi.Db;

import static eltara.com.activity.CatalogueActivityTest.inCart;
import static eltara.com.activity.CatalogueActivityTest.remind;
import static eltara.com.activity.CatalogueActivityTest.row;
import static eltara.com.activity.Order.AfterSalesTest.field;
import static eltara.com.activity.PointsShopTest.next;
import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One goods: its show, buying it and what else its screen offers. */
public class GoodsDetailActivityTest extends AppTest {

    /** Stores the user as the login screens leave it: with the default address. */
    public static void withAddress(Context context, UserInfo user) {
        // Address 1 of the database is turned into an Addr by Gson and set on the user before the
        // user is stored under `userinfo`, so the screen starts with an address.
        user.setAddr(new Gson().fromJson(server.db().byId("addresses", 1), Addr.class));
        SharePreferenceUtils.putObject(context, "userinfo", user);
    }

    /** The popup on screen. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Chooses the address of the row in the address list that the screen opened. */
    public static void chooseAddress(Activity from, int row) {
        Intent choose = next(from, MindAddressActivity.class);
        // Checks that the screen asked for the list with `type` 1001.
        assertEquals(1001, choose.getIntExtra("type", 0));
        // `next` yields only the intent, so the address list is built from it to make the choice.
        MindAddressActivity addresses = Robolectric.buildActivity(MindAddressActivity.class, choose).setup().get();
        RecyclerView list = addresses.findViewById(R.id.sw_rcy);
        // The user has two addresses. `row` picks which one is chosen.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, row).findViewById(R.id.ll_main).performClick();
    }

    public static GoodsDetailActivity open(int id) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> !text(activity, R.id.tv_side).isEmpty());
        return activity;
    }

    @Test
    public void normalGoodsShowPricesSpecsOffersAndPictures() {
        login(1);
        GoodsDetailActivity activity = open(1);
        // Joins the three texts with spaces so one assertion covers price, member price and sales.
        assertEquals("26.80 24.50 已售512", text(activity, R.id.tv_price) + " " + text(activity, R.id.tv_vipprice)
                + " " + text(activity, R.id.tv_has_sale));
        assertEquals(" 建议零售价 ¥ 32.00 ", text(activity, R.id.tv_org_price));
        assertEquals("自营 连花清瘟胶囊", text(activity, R.id.tv_introduce));
        // user 1 is a member: the VIP tag instead of the member price
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tag_vip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vip).getVisibility());
        ListView specs = activity.findViewById(R.id.lv);
        assertEquals("批准文号", text(specs.getAdapter().getView(1, null, specs), R.id.tv_title));
        assertTrue(text(activity, R.id.tv_detail).startsWith("连花清瘟胶囊，0.35g*24粒/盒。"));
        ViewGroup offers = activity.findViewById(R.id.ll_yh);
        assertEquals("合伙人单品返利: 一级2.50元,二级1.00元", text(offers.getChildAt(0), R.id.tv_sale_info1));
        assertEquals("买10送1", text(offers.getChildAt(1), R.id.tv_sale_info1));
        assertEquals(5, ((ViewGroup) offers.getChildAt(2).findViewById(R.id.fl)).getChildCount());

        ViewPager pictures = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // Two pictures, plus the banner's two extra copies at its ends.
        assertEquals(2 + 2, pictures.getAdapter().getCount()); // with the ring's copies
        bannerPage(pictures, 1).performClick();
        // The preview opened from the banner's picture 1 starts on the same item, 1.
        IP preview = Robolectric.buildActivity(IP.class, next(activity, IP.class)).setup().get();
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void flashSaleCountsDownAndCapsTheCount() {
        withAddress(context(), login(1));
        GoodsDetailActivity activity = open(24);
        assertEquals("距离限时购结束 立即秒杀", text(activity, R.id.tv_miaosha) + " " + text(activity, R.id.tv_ms));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        // The shown hours are compared with the hours from now until 2000000000000 ms. The allowed
        // difference of one covers rounding and an hour boundary crossed between the two readings.
        long hours = (2000000000000L - System.currentTimeMillis()) / 3600000;
        assertTrue(Math.abs(Long.parseLong(text(activity, R.id.tv_miaosha_shi)) - hours) <= 1);

        activity.findViewById(R.id.tv_ms).performClick();
        View popup = popup();
        // Three presses try to go past the sale's cap, yet the order is opened with a count of 2.
        for (int i = 0; i < 3; i++) {
            popup.findViewById(R.id.btn_add).performClick();
        }
        popup.findViewById(R.id.tv_next).performClick();
        Intent order = next(activity, CommitOrderActivity.class);
        assertEquals("2", order.getStringExtra("count"));
        assertEquals(24, order.getIntExtra("id", 0));
    }

    @Test
    public void buyingWithoutAnAddressAsksForOne() {
        login(1);
        GoodsDetailActivity activity = open(1);
        // Only logged in, not given an address, so buying stops at the address dialog.
        activity.findViewById(R.id.tv_pay).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("你还没设置收货地址,现在设置?", text(dialog, R.id.tv_message));
        dialog.findViewById(R.id.tv_confirm).performClick();
        next(activity, AddressActivity.class);
    }

    @Test
    public void addToCartCollectAreaServiceAndVip() throws Exception {
        login(1);
        GoodsDetailActivity activity = open(3);
        // The cart badge starts at 3. Two presses in the popup make the quantity 3, which is
        // stored for goods 3, and the badge shows 4.
        waitFor(() -> text(activity, R.id.tv_card).equals("3"));
        activity.findViewById(R.id.tv_add).performClick();
        View popup = popup();
        assertEquals("确定 ¥12.90", text(popup, R.id.tv_next) + " " + text(popup, R.id.tv_price));
        popup.findViewById(R.id.btn_add).performClick();
        popup.findViewById(R.id.btn_add).performClick();
        popup.findViewById(R.id.tv_next).performClick();
        waitFor(() -> text(activity, R.id.tv_card).equals("4"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, inCart(1, 3));

        ImageView collect = activity.findViewById(R.id.img_collect);
        activity.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.collect_t, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Puts over a second of real time, not looper time, between the two presses on ll_collect.
        Thread.sleep(1100);
        activity.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.collect_f, shadowOf(collect.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ll_address).performClick();
        // Choosing address row 1 changes tv_side to that address's area.
        chooseAddress(activity, 1);
        assertEquals("江苏省南京市鼓楼区", text(activity, R.id.tv_side));
        activity.findViewById(R.id.img_more).performClick();
        next(activity, MQConversationActivity.class);
        activity.findViewById(R.id.tv_openvip).performClick();
        next(activity, VertifyActivity.class);
    }

    @Test
    public void soldOutGoodsTakeOneArrivalReminder() {
        login(1);
        GoodsDetailActivity activity = open(14);
        View restock = activity.findViewById(R.id.tv_sale_out);
        // For sold-out goods 14, the bar for goods in stock is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_sale_out).getVisibility());
        remind(restock);
        assertEquals("已设置提醒", text(activity, R.id.tv_sale_out));
        // After the reminder, the button shows its new text and is disabled, and exactly one
        // `aogs` row exists for goods 14.
        assertFalse(restock.isEnabled());
        assertEquals(1, server.db().rows("aogs", a -> a.get("goods_id").getAsInt() == 14).size());
    }

    @Test
    public void posterOfTheStoredUserIsSharedAndSaved() {
        login(3);
        // Both storage permissions are granted so that saving the poster can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        GoodsDetailActivity activity = open(1);
        // the poster is made for the stored user; for an unknown user there is none to share
        waitFor(() -> field(activity, "bitHai") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_shared).getVisibility());
        activity.findViewById(R.id.img_shared).performClick();
        View popup = popup();
        popup.findViewById(R.id.ll2).performClick();
        // The moments share writes the poster as `1-moments.png` into the share folder.
        assertTrue(new File(WeChatShare.folder(context()), "1-moments.png").exists());

        popup.findViewById(R.id.ll3).performClick();
        // Saving answers with an alert dialog some time later, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("图片下载完毕,可以到系统相册查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Looks in the `test.html` folder under Pictures. The saved name must be `JPEG_down`
        // followed by a single digit and `.jpg`.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "test.html").listFiles();
        assertTrue(saved[0].getName().matches("JPEG_down\\d\\.jpg"));
    }

    @Test
    public void flashSaleCountdownStopsAtTheStartAndWithTheScreen() {
        login(1);
        JsonObject sale = server.db().byId("goods", 24).getAsJsonObject("seckill");
        // With the start an hour ahead, the screen counts down to the start, and the sale button
        // reads 秒杀未开始.
        sale.addProperty("begin", Db.now() + 3600);
        ActivityController<GoodsDetailActivity> screen = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", 24)).setup();
        GoodsDetailActivity activity = screen.get();
        waitFor(() -> text(activity, R.id.tv_miaosha).equals("距离限时购开始"));
        assertEquals("秒杀未开始", text(activity, R.id.tv_ms));
        ViewGroup offers = activity.findViewById(R.id.ll_yh);
        // Counted before the start so the check at the end can show that reloading the sale adds
        // no offer rows.
        int rows = offers.getChildCount();

        // the start came two seconds ago: the count goes no lower than zero, the sale's state is loaded again
        sale.addProperty("begin", Db.now() - 2);
        // The handler's own `time` is moved back to match, so the countdown reaches the start at
        // once instead of an hour later.
        ReflectionHelpers.setField(field(activity, "mMyHandler"), "time", System.currentTimeMillis() - 2000);
        waitFor(() -> {
            // Each check advances the looper half a second. No seconds value along the way may be
            // negative.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertFalse(text(activity, R.id.tv_miaosha_second).contains("-"));
            return text(activity, R.id.tv_miaosha).equals("距离限时购结束");
        });
        assertEquals("立即秒杀", text(activity, R.id.tv_ms));
        assertTrue(activity.findViewById(R.id.tv_ms).isEnabled());
        assertEquals(rows, offers.getChildCount());

        Handler countdown = (Handler) field(activity, "mMyHandler");
        // Counting keeps a message with `what` 1 queued. Destroying the screen must remove it.
        assertTrue(countdown.hasMessages(1));
        screen.pause().stop().destroy();
        assertFalse(countdown.hasMessages(1));
    }

    @Test
    public void buyingBeforeTheDetailOrWithAClearedCountChangesNothing() throws Exception {
        withAddress(context(), login(1));
        // With the network down the detail never arrives, so neither buy button may open a popup.
        networkDown();
        GoodsDetailActivity failed = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        failed.findViewById(R.id.tv_pay).performClick();
        failed.findViewById(R.id.tv_add).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        System.setProperty("api.base", server.baseUrl());
        GoodsDetailActivity activity = open(1);
        activity.findViewById(R.id.tv_pay).performClick();
        View popup = popup();
        EditText count = popup.findViewById(R.id.ed_count);
        // Clears the count, then presses plus and minus and sends the editor action. The field
        // must stay empty.
        count.setText("");
        popup.findViewById(R.id.btn_add).performClick();
        popup.findViewById(R.id.btn_del).performClick();
        count.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("", count.getText().toString());
    }

    @Test
    public void aRefusedReminderLeavesTheButton() {
        login(1);
        GoodsDetailActivity activity = open(14);
        // the login has run out meanwhile
        server.db().byId("users", 1).addProperty("token", "expired");
        View restock = activity.findViewById(R.id.tv_sale_out);
        // The token was changed after `open`, so the reminder request is refused with 请先登录. The
        // button keeps its text and stays enabled, and the form stays open.
        restock.performClick();
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        form.getCustomView().findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("到货提醒", text(activity, R.id.tv_sale_out));
        assertTrue(restock.isEnabled());
        assertTrue(form.isShowing());
    }
}
