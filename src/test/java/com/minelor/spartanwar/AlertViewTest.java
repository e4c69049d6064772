/*
 * Drives an alert raised off the main thread through to the engine callback. The alert is
 * requested from a separate thread, shown on the main looper, and pressing its OK button must
 * reach the engine through the GL thread with the tag it was raised with.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.spartanwar.utils.alert.CustomAlertDialog;
import com.minelor.spartanwar.utils.common.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    @Test
    public void theAlertsOkReportsItsTagToTheEngine() throws Exception {
        GameHost.startGame();

        // The request comes from a thread other than main, as engine calls do. onEngineThread
        // pumps the main looper until that call returns, so the dialog exists by the next line.
        GameHost.onEngineThread(() -> {
            CommonUtils.showAlertView("The castle is full", 7);
            return null;
        });
        CustomAlertDialog alert = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("The castle is full", shadowOf(alert).getMessage());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted twice: once on the main looper and then on the GL queue.
        // Both must drain before engineGot can see the callback with tag 7.
        shadowOf(Looper.getMainLooper()).idle();
        GameHost.flushGLThread();
        assertTrue(GameHost.engineGot("CommonUtils.callLuaOnAlertViewCanceled(7)"));
    }
}
