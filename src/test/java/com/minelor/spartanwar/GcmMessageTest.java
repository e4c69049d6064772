/*
 * Feeds pushed RECEIVE intents to GCMIntentService and checks where each one lands. While the game
 * is in front it becomes an in-game dialog; need_alert "true" opens GCMMessageActivity; otherwise,
 * with the game stopped or destroyed, it becomes a notification. Message and url travel
 * Base64-encoded and then URL-encoded. Only ke1 messages that carry text are shown.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.google.gcm.GCMMessageActivity;

/** A pushed message: an alert in the running game, else a notification or GCMMessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageTest {

    /**
     * Builds the push intent. A null message leaves the message extra null to test dropping, and a
     * null url leaves the url extra out entirely.
     */
    static Intent message(String project, String message, String url, String needAlert) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("project", project).putExtra("need_alert", needAlert)
                .putExtra("message", message == null ? null : encode(message));
        return url == null ? intent : intent.putExtra("url", encode(url));
    }

    /**
     * Encodes the UTF-8 bytes as Base64 without line breaks, then URL-encodes the result, so
     * Base64's +, / and = survive as form data.
     */
    private static String encode(String text) throws Exception {
        return URLEncoder.encode(Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
    }

    @Test
    public void aMessageShowsInTheGameOrOutsideIt() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();
        GameActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);

        // With the game resumed and need_alert unset, the message goes to an in-game dialog.
        service.onHandleIntent(message("ke1", "Hello <b>King</b>", "http://127.0.0.1/news", null));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message's HTML markup is rendered, so the dialog text has the tags stripped.
        assertEquals("Hello King", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK opens the url as the data of a new activity.
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());

        controller.pause().stop();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        service.onHandleIntent(message("ke1", "Your castle is under attack", null, "false"));
        // With the game paused and stopped and need_alert false, the message becomes one
        // notification titled with the app name.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Your castle is under attack", shadowOf(notification).getContentText().toString());

        // Messages of other projects, or empty ones, are dropped.
        service.onHandleIntent(message("ke2", "Not ours", null, null));
        service.onHandleIntent(message("ke1", null, null, null));
        // Dropped messages post nothing, so the count stays at 1.
        assertEquals(1, notifications.size());

        service.onHandleIntent(message("ke1", "New event", "http://127.0.0.1/event", "true"));
        // need_alert "true" starts GCMMessageActivity from the application even while the game is
        // stopped.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GCMMessageActivity.class.getName(), started.getComponent().getClassName());
        GCMMessageActivity shown = Robolectric.buildActivity(GCMMessageActivity.class, started).setup().get();
        assertEquals("New event", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        shown.findViewById(android.R.id.button1).performClick();
        assertEquals("http://127.0.0.1/event", shadowOf(shown).getNextStartedActivity().getDataString());
        // button1 opens the url and also finishes the message activity.
        assertTrue(shown.isFinishing());

        // Without a url there is nothing to open.
        service.onHandleIntent(message("ke1", "Welcome back", null, "true"));
        shown = Robolectric.buildActivity(GCMMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, shown.findViewById(android.R.id.button1).getVisibility());

        // With the game closed a message becomes a notification.
        controller.destroy();
        // destroy clears the static gameActivity reference.
        assertNull(GameActivity.gameActivity);
        service.onHandleIntent(message("ke1", "Come back, my king", "http://127.0.0.1/castle", null));
        assertEquals(2, notifications.size());
        for (Notification posted : notifications.getAllNotifications()) {
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            // Each notification's tap intent carries a url as data only if its message had one:
            // the first had none, the new one does.
            assertEquals(posted == notification ? null : "http://127.0.0.1/castle", tap.getDataString());
        }
    }
}
