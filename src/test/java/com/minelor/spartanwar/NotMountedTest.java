/*
 * Launches the game without preparing the phone, so storage is not mounted. The activity shows an
 * alert with the need-mount message, and its OK button finishes the activity once the main looper
 * has run.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.kings_empire.ninegame.R;

@RunWith(RobolectricTestRunner.class)
public class NotMountedTest {

    @Test
    public void withoutStorageTheNeedMountDialogsOkFinishes() {
        // Storage is left removed.
        GameActivity activity = GameHost.launch().get();

        // The most recently shown dialog, which must be the need-mount alert.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_msg_need_mount_sd), shadowOf(dialog).getMessage());
        // Clicking the positive button posts the finish; the idle runs it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
