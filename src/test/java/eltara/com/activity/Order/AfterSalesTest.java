/*
 * Exercises the refund request and review screens for user 1's order 4, checking the toasts, the
 * order's type in the server database and the refund or comment object stored on it. Other tests
 * also reuse four public helpers from here. photoAvailable grants permissions and copies a png
 * into PictureSelector's folder. pick answers the pending activity-for-result by running
 * PictureSelectorActivity with the same intent. field reads a private field by reflection. tapRow
 * clicks a row of the latest dialog. The two failure tests share submitWithoutNetwork, which lets
 * one submit fail and then points api.base back at the server.
 */
package eltara.com.activity.Order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.domain.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import static eltara.com.activity.OrderStatusActivityTest.orderType;
import static eltara.com.activity.PointsShopTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales request and review of a completed order. */
public class AfterSalesTest extends AppTest {

    /** Puts a picture where the camera and the gallery stand-in take theirs from. */
    public static void photoAvailable() throws Exception {
        // Grants camera and storage permissions up front so the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Files.copy is used without a replace option, so a second call while photo.png still
        // exists throws FileAlreadyExistsException.
        try (InputStream png = AfterSalesTest.class.getResourceAsStream("/files/goods-1.png")) {
            Files.copy(png, new File(PictureSelector.folder(RuntimeEnvironment.getApplication()), "photo.png").toPath());
        }
    }

    /** Answers the screen's open camera or gallery request as the stand-in does. */
    public static void pick(Activity activity) {
        // Consumes the screen's next result request; if none was started, this is null and the
        // next line throws NullPointerException.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Runs the picker with the screen's own request intent, so it sees the same options and
        // sets its result during setup.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // Hands the picker's result code and data back to the screen, as if the picker had
        // finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A screen's (or a page's) private field, such as the address of an uploaded picture. */
    public static Object field(Object activity, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // the field must be declared there.
            Field field = activity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an AssertionError instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Taps the row of the latest dialog (a bottom sheet) that shows the text. */
    public static void tapRow(String text) {
        // The sheet's content holds one ViewGroup whose children are cast to TextView; any other
        // kind of child throws ClassCastException.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // If no row matches, the test fails and the message names the wanted text.
        throw new AssertionError("no row " + text);
    }

    private static String content(Activity activity, int line) {
        // Reads the text shown on a LineControllerView line, such as the chosen reason.
        return ((eltara.com.widget.LineControllerView) activity.findViewById(line)).getContent();
    }

    @Test
    public void refundNeedsAnExplanationAndAPrice() throws Exception {
        login(1);
        ApplyRefundActivity activity = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        // The empty explanation is checked before the price.
        activity.findViewById(R.id.tv_apply).performClick();
        assertEquals("请填写退款说明", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_reason)).setText("包装破损");
        // Waits past the tap throttle, so the second tap is not dropped.
        Thread.sleep(1100);
        activity.findViewById(R.id.tv_apply).performClick();
        assertEquals("请填写退款金额", ShadowToast.getTextOfLatestToast());
        // Both refusals leave order 4 at type 5.
        assertEquals(5, orderType(4));
    }

    @Test
    public void refundRequestWithAPhotoPutsTheOrderInAfterSales() throws Exception {
        login(1);
        photoAvailable();
        ApplyRefundActivity activity = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        activity.findViewById(R.id.line_way).performClick();
        tapRow("我要退货退款");
        activity.findViewById(R.id.line_reason).performClick();
        tapRow("质量问题");
        assertEquals("质量问题", content(activity, R.id.line_reason));

        RecyclerView photos = activity.findViewById(R.id.sw_rcy);
        // The photo grid starts with only the add tile.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        tapRow("相册");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null); // the user backs out
        // The cancelled pick added nothing, so only the add tile remains.
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        tapRow("相册");
        pick(activity);
        // The picked photo adds a tile: the photo plus the add tile make 2.
        waitFor(() -> photos.getChildCount() == 2);
        // Child 0 is now the photo, and it shows its delete control.
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.iv_del).getVisibility());

        ((EditText) activity.findViewById(R.id.ed_reason)).setText("包装破损");
        ((EditText) activity.findViewById(R.id.ed_price)).setText("35.80");
        activity.findViewById(R.id.tv_apply).performClick();
        waitFor(activity::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // The refund object stored on order 4 holds the way, cause and price as strings.
        JsonObject refund = server.db().byId("orders", 4).getAsJsonObject("refund");
        // The accepted request moves order 4 from type 5 to 7.
        assertEquals(7, orderType(4));
        assertEquals("我要退货退款 质量问题 35.80", refund.get("way").getAsString() + " "
                + refund.get("cause").getAsString() + " " + refund.get("price").getAsString());
        assertTrue(refund.get("images").getAsString().startsWith("http"));
    }

    @Test
    public void reviewWithStarsNeedsATextAndClosesTheOrder() throws Exception {
        login(1);
        OrderStateDetailActivity detail = Robolectric.buildActivity(OrderStateDetailActivity.class,
                new Intent().putExtra("orderid", "E202512060004")).setup().get();
        LinearLayout actions = detail.findViewById(R.id.ll_fun);
        // The completed order shows two action buttons, and the second one starts the review
        // screen.
        waitFor(() -> actions.getChildCount() == 2);
        actions.getChildAt(1).performClick();
        OrderCommonActivity review = Robolectric.buildActivity(OrderCommonActivity.class,
                next(detail, OrderCommonActivity.class)).setup().get();
        RecyclerView goods = review.findViewById(R.id.sw_rcy);
        waitFor(() -> goods.getChildCount() == 2);

        review.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) review.findViewById(R.id.bar)).getChildAt(2).performClick();
        ((EditText) review.findViewById(R.id.ed_common)).setText("送货及时");
        Thread.sleep(1100);
        review.findViewById(R.id.tv_next).performClick();
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A successful review also finishes the detail screen it was opened from.
        assertTrue(detail.isFinishing());
        // Reviewing moves order 4 from type 5 to 6.
        assertEquals(6, orderType(4));
        assertEquals(3, server.db().byId("orders", 4).getAsJsonObject("comment").get("star").getAsInt());
    }

    /** Picks the stand-in's picture through the add tile of the screen's photo grid. */
    private static void addPhoto(Activity activity, RecyclerView photos) {
        // Waits until only the add tile is bound, so child 0 is that tile when it is tapped.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        tapRow("相册");
        pick(activity);
        waitFor(() -> photos.getChildCount() == 2);
    }

    /** Submits after the throttle of the last tap, once the failed upload is reported. */
    private static void submitWithoutNetwork(View submit) throws Exception {
        networkDown();
        Thread.sleep(1100);
        submit.performClick();
        waitFor(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog has been dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Points the client back at the test server so the caller's next submit reaches it.
        System.setProperty("api.base", server.baseUrl());
        // Also spaces the caller's next tap past the throttle.
        Thread.sleep(1100);
    }

    @Test
    public void refusedRefundWithAPhotoIsSentAgainAfterAFailedUpload() throws Exception {
        login(1);
        photoAvailable();
        ApplyRefundActivity activity = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        addPhoto(activity, activity.findViewById(R.id.sw_rcy));
        ((EditText) activity.findViewById(R.id.ed_reason)).setText("包装破损");
        ((EditText) activity.findViewById(R.id.ed_price)).setText("99.00");
        activity.findViewById(R.id.tv_apply).performClick();
        // Waits for 99.00 to be refused as more than the amount paid.
        waitFor(() -> "退款金额不能超过实付金额".equals(ShadowToast.getTextOfLatestToast()));

        // The failed submit between the refusal and the retry must not lose the photo: the final
        // request still stores an http image address.
        submitWithoutNetwork(activity.findViewById(R.id.tv_apply));
        ((EditText) activity.findViewById(R.id.ed_price)).setText("35.80");
        activity.findViewById(R.id.tv_apply).performClick();
        waitFor(activity::isFinishing);
        assertEquals(7, orderType(4));
        assertTrue(server.db().byId("orders", 4).getAsJsonObject("refund").get("images").getAsString().startsWith("http"));
    }

    @Test
    public void refusedReviewWithAPhotoIsSentAgainAfterAFailedUpload() throws Exception {
        login(1);
        photoAvailable();
        OrderCommonActivity review = Robolectric.buildActivity(OrderCommonActivity.class,
                new Intent().putExtra("id", "4").putExtra("list", new ArrayList<Goods>())).setup().get();
        addPhoto(review, review.findViewById(R.id.sw_rcy_img));
        ((EditText) review.findViewById(R.id.ed_common)).setText("送货及时");
        // the order has meanwhile changed state, so the server refuses the review
        server.db().byId("orders", 4).addProperty("type", 4);
        review.findViewById(R.id.tv_next).performClick();
        waitFor(() -> "当前订单状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));

        submitWithoutNetwork(review.findViewById(R.id.tv_next));
        // Type 5 is restored, so the server accepts the review this time.
        server.db().byId("orders", 4).addProperty("type", 5);
        review.findViewById(R.id.tv_next).performClick();
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, orderType(4));
        // The stored comment's images field holds the uploaded address even after the failed
        // attempt.
        assertTrue(server.db().byId("orders", 4).getAsJsonObject("comment").get("images").getAsString().startsWith("http"));
    }
}
