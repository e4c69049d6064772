/*
 * Builds the local push service's start intent from the pushes the engine added and the two
 * switches. It checks when that intent is null, and when a stop or the screen going off starts the
 * service. NotificationUtils keeps the pushes and switches between calls, so each step below
 * changes one of them and reads the intent again.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.minelor.spartanwar.utils.notification.LocalNotificationService;
import com.minelor.spartanwar.utils.notification.NotificationUtils;

/** Which switches and pushes start the local push service. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushSwitchTest {

    @Test
    public void pushesStartOnlyWithASwitchOn() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();

        // No pushes: nothing to start.
        assertNull(NotificationUtils.getStartLocalPushIntent());
        NotificationUtils.addLocalPush("Your barracks are built", System.currentTimeMillis() + 60000);
        assertNotNull(NotificationUtils.getStartLocalPushIntent());

        NotificationUtils.setLocalPushSwitch(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, false);
        assertNotNull(NotificationUtils.getStartLocalPushIntent());
        NotificationUtils.setLocalPushSwitch(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT, false);
        // The intent is null only once both switches are off, even though a push is still queued.
        assertNull(NotificationUtils.getStartLocalPushIntent());
        controller.pause().stop();
        // Stopping the activity while there is no intent starts no service.
        assertNull(shadowOf(controller.get()).getNextStartedService());

        NotificationUtils.setLocalPushSwitch(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT, true);
        assertNotNull(NotificationUtils.getStartLocalPushIntent());

        // Back in the game, the screen going off starts the service too.
        controller.restart().resume();
        controller.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen-off broadcast is delivered on idle and starts the service; it is the next one
        // started, since the stop started none.
        assertEquals(LocalNotificationService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
        NotificationUtils.cancelAllLocalPush();
        // Cancelling the pushes makes the intent null again, even though the combat switch is on.
        assertNull(NotificationUtils.getStartLocalPushIntent());
    }
}
