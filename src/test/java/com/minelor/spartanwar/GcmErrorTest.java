/*
 * Starts the game, waits for its GCM registration request, then feeds registration error intents
 * straight to GCMIntentService. Each account error raises a dialog whose positive button opens the
 * matching system settings screen. After the negative button is pressed on one such dialog, a
 * later error raises no dialog at all.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.kings_empire.ninegame.R;

/** The game asks GCM for a registration; GCM's account errors show dialogs until muted. */
@RunWith(RobolectricTestRunner.class)
public class GcmErrorTest {

    /**
     * Builds the registration reply GCM sends on failure, carrying only the error id.
     */
    private static Intent error(String errorId) {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", errorId);
    }

    @Test
    public void registrationErrorsShowDialogsUntilRemindMeLater() throws Exception {
        GameActivity activity = GameHost.startGame().get();
        // Registration begins only after launch, so the looper runs until its log line appears
        // before the started service is read.
        GameHost.runUntil(() -> GameHost.logs("GameActivity").contains("start to registerGCMService"));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
        assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));

        // The service is driven directly through onHandleIntent, so each error is handled
        // synchronously inside the call.
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        service.onHandleIntent(error("ACCOUNT_MISSING"));
        // The dialog is shown through the main looper, so the looper is idled before reading the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog accountMissing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_msg_gcm_error_account_missing), shadowOf(accountMissing).getMessage());
        accountMissing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());

        service.onHandleIntent(error("AUTHENTICATION_FAILED"));
        AlertDialog authFailed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_msg_gcm_error_authentication_failed), shadowOf(authFailed).getMessage());
        authFailed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SYNC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The negative button on this dialog is what turns off the later dialogs.
        authFailed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Muted: later errors show nothing.
        service.onHandleIntent(error("ACCOUNT_MISSING"));
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves no new dialog was built, and isShowing being false proves the old one
        // was not shown again.
        assertSame(authFailed, ShadowDialog.getLatestDialog());
        assertFalse(authFailed.isShowing());
    }
}
