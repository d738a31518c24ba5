/*
 * Covers the certification chooser and the hospital and store certification forms, run as user 5.
 * setUp registers for EventBus tags, grants the camera and storage permissions and puts a PNG into
 * PictureSelector's folder. This lets the real picker activity return a photo. The helpers stack:
 * fill types the text fields and picks a region, pick round-trips the picker, attach waits for the
 * upload's address field, prepare does both photo slots and certify submits. The tests then read
 * the charters and partners tables and the collected event tags.
 */
package eltara.com.activity.v2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import eltara.com.AppTest;
import eltara.com.R;
import eltara.com.domain.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static eltara.com.activity.v2.PartnerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the company type and the hospital and store certifications. */
public class CertificationTest extends AppTest {
    /**
     * Tags of every MessageEvent posted while a test runs, in order; "[hhr]" means exactly one
     * "hhr" event.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getTAG());
    }

    @Before
    public void setUp() throws Exception {
        // Registered before each test and unregistered after it, so tags from one test never reach
        // the next.
        EventBus.getDefault().register(this);
        login(5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (InputStream png = getClass().getResourceAsStream("/files/partner-goods.png")) {
            // The picker finds this file in its folder and returns it for both the camera and the
            // gallery item.
            Files.copy(png, new File(PictureSelector.folder(context()), "licence.png").toPath());
        }
    }

    @After
    public void tearDown() {
        // Keeps the EventBus from holding this test instance after it ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void choosingATypeForwardsTheIntentType() {
        // The chooser forwards its own "type" extra to the hospital form and finishes after the
        // first choice; img_2 still starts the store form.
        VertifyActivity activity = Robolectric.buildActivity(VertifyActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        activity.findViewById(R.id.img_1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalVertifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.img_2).performClick();
        assertEquals(StoreVertifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the text fields and picks the region at the picker's default. */
    private static void fill(Activity activity) {
        ((EditText) activity.findViewById(R.id.et_1)).setText("陈静");
        ((EditText) activity.findViewById(R.id.et_2)).setText("陈静药房");
        ((EditText) activity.findViewById(R.id.et_3)).setText("雨花大道2号");
        ((EditText) activity.findViewById(R.id.et_4)).setText("91320114MA1UVWXY5Q");
        // Accepting the region dialog's default fills tv_3 with the joined default region.
        activity.findViewById(R.id.tv_3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.tv_3).equals("江苏省-南京市-雨花台区"));
    }

    /** Takes a picture for the slot (popup item tv_1 camera, tv_2 gallery); its upload starts. */
    private static void pick(Activity activity, int slot, int source) {
        activity.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        // The activity asked for a result; that request's intent is used to build the picker
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // The picker's result code and intent are fed back to the form as the system does on
        // return, and this starts the form's upload.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Takes a picture for the slot and waits for its upload. */
    private static void attach(Activity activity, int slot, int source, String address) throws Exception {
        pick(activity, slot, source);
        // Only fields declared on the concrete activity class are found, so the address field must
        // be declared there.
        Field field = activity.getClass().getDeclaredField(address);
        field.setAccessible(true);
        waitFor(() -> {
            try {
                return field.get(activity) != null;
            } catch (IllegalAccessException e) {
                // The waitFor lambda cannot throw a checked exception, so a reflection failure
                // becomes an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
    }

    /** Fills the form, takes the licence from the source and the ID card from the gallery. */
    private static void prepare(Activity activity, int licenceSource) throws Exception {
        fill(activity);
        attach(activity, R.id.img1, licenceSource, "address1");
        // The licence goes to img1 and address1 from the given source; the ID card always comes
        // from the gallery into img2 and address2.
        attach(activity, R.id.img2, R.id.tv_2, "address2");
    }

    /** Prepares the form and submits it. */
    private static void certify(Activity activity, int licenceSource) throws Exception {
        prepare(activity, licenceSource);
        activity.findViewById(R.id.tv_sub).performClick();
        // A successful submission finishes the form.
        waitFor(activity::isFinishing);
    }

    private static JsonObject charter() {
        // Returns null until a charter for user 5 exists.
        return server.db().find("charters", c -> c.get("user_id").getAsInt() == 5);
    }

    @Test
    public void hospitalCertificationThenApplication() throws Exception {
        HospitalVertifyActivity activity = Robolectric.buildActivity(HospitalVertifyActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // tv_1 takes the licence through the camera path.
        certify(activity, R.id.tv_1);

        assertEquals(1, charter().get("type").getAsInt());
        assertEquals("江苏省-南京市-雨花台区", charter().get("site").getAsString());
        // The ID card is the second upload, so its stored URL ends in upload-2.png.
        assertTrue(charter().get("sfz_image").getAsString().matches("http://.*/files/upload-2\\.png"));
        // No slot on this form fills the permission image, so it is stored empty.
        assertEquals("", charter().get("permission_image").getAsString());
        // The hospital form started with type 1 also files a partner application, stored with type
        // 4.
        assertEquals(4, server.db().find("partners", p -> p.get("user_id").getAsInt() == 5).get("type").getAsInt());
        assertEquals("申请已提交,请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("[hhr]", events.toString());
    }

    @Test
    public void hospitalCertificationNeedsTheLicence() {
        // Without photos, even a fully typed form is refused before any request and no charter is
        // written.
        HospitalVertifyActivity activity = Robolectric.buildActivity(HospitalVertifyActivity.class).setup().get();
        fill(activity);
        activity.findViewById(R.id.tv_sub).performClick();
        assertEquals("请上传门店的营业执照", ShadowToast.getTextOfLatestToast());
        assertNull(charter());
    }

    @Test
    public void storeCertificationWithoutApplication() throws Exception {
        StoreVertifyActivity activity = Robolectric.buildActivity(StoreVertifyActivity.class).setup().get();
        certify(activity, R.id.tv_2);

        assertEquals(2, charter().get("type").getAsInt());
        // The store form writes a type 2 charter but no partner row, yet still posts the same
        // single tag.
        assertNull(server.db().find("partners", p -> p.get("user_id").getAsInt() == 5));
        assertEquals("[hhr]", events.toString());
    }

    @Test
    public void hospitalApplicationClosesTheOpenChooserToo() throws Exception {
        VertifyActivity chooser = Robolectric.buildActivity(VertifyActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        HospitalVertifyActivity activity = Robolectric.buildActivity(HospitalVertifyActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Both activities are open at once, and submitting the hospital form also finishes the
        // chooser.
        certify(activity, R.id.tv_1);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void refusedCertificationKeepsTheForm() throws Exception {
        HospitalVertifyActivity activity = Robolectric.buildActivity(HospitalVertifyActivity.class).setup().get();
        prepare(activity, R.id.tv_2);
        // Changing user 5's token on the server makes the submission fail the login check. The
        // form stays open and no event is posted.
        server.db().byId("users", 5).addProperty("token", "expired");
        activity.findViewById(R.id.tv_sub).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("[]", events.toString());
    }

    @Test
    public void failedUploadAsksForThePictureAgain() throws Exception {
        StoreVertifyActivity activity = Robolectric.buildActivity(StoreVertifyActivity.class).setup().get();
        prepare(activity, R.id.tv_2);
        networkDown();
        Thread.sleep(1100); // a slot takes one tap a second
        // The licence is picked again with the network cut, so its upload fails.
        pick(activity, R.id.img1, R.id.tv_2);
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.tv_sub).performClick();
        // After the failed upload the licence counts as absent again, so submitting is refused.
        assertEquals("请上传门店的营业执照", ShadowToast.getTextOfLatestToast());
    }
}
