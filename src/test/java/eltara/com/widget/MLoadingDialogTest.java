/*
 * Checks that MLoadingDialog.getInstance, called for a new activity after the first activity was
 * destroyed, shows a fresh dialog that is really visible. Reusing the dialog built for the
 * destroyed activity would fail the assertions.
 */
package eltara.com.widget;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MLoadingDialogTest {

    @Test
    public void aNewScreenShowsItsOwnDialogAfterTheOldScreenWentAway() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        MLoadingDialog.getInstance(first.get()).showLoadDialog("");
        Dialog old = ShadowDialog.getLatestDialog();
        // Takes the first activity through its full teardown, so its dialog belongs to a dead
        // window.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        MLoadingDialog.getInstance(second).showLoadDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same Dialog object here would mean the instance still holds the old activity's
        // dialog.
        assertNotSame(old, dialog);
        assertTrue(dialog.isShowing());
        // Closes the shown dialog so it does not stay open after the test.
        MLoadingDialog.closeLoadDialog();
    }
}
