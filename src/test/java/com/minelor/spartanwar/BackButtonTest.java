/*
 * Back opens an exit confirmation and pauses the engine. No dismisses it without finishing the
 * activity, a second Back shows the same dialog again, and its Yes finishes the activity.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class BackButtonTest {

    @Test
    public void backAsksToExitNoStaysYesFinishes() throws Exception {
        GameActivity activity = GameHost.startGame().get();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_msg_exit_game), shadowOf(dialog).getMessage());
        // The pause notice reaches the engine through the GL thread queue, so that queue is
        // flushed before the engine log is checked.
        GameHost.flushGLThread();
        assertTrue(GameHost.engineGot("CommonUtils.callLuaOnPause()"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second Back shows the very dialog object built the first time, which is why the old
        // reference is checked instead of the latest dialog.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
