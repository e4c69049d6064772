/*
 * Follows the engine's pushes from the game to posted notifications. Two pushes are added, and
 * stopping the activity starts LocalNotificationService with their texts. A service built from
 * that intent posts both and stops itself. Resuming the activity then cancels the notifications
 * and stops the service.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.notification.LocalNotificationService;
import com.minelor.spartanwar.utils.notification.NotificationUtils;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    @Test
    public void theBackgroundPostsTheEnginesPushesAtTheirTimes() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();
        GameActivity activity = controller.get();
        long now = System.currentTimeMillis();
        NotificationUtils.addLocalPush("Your barracks are built", now + 300);
        // Both pushes are due within 600 ms, so the service can post them while the test waits.
        NotificationUtils.addLocalPush("Your army is back", now + 600);

        controller.pause().stop();
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(LocalNotificationService.class.getName(), start.getComponent().getClassName());
        String[] contents = start.getStringArrayExtra(LocalNotificationService.KEY_NOTIFICATION_CONTENTS);
        // The texts are sorted first so the check does not depend on the order the intent lists
        // them in.
        Arrays.sort(contents);
        assertArrayEquals(new String[] {"Your army is back", "Your barracks are built"}, contents);

        ServiceController<LocalNotificationService> service = Robolectric.buildService(LocalNotificationService.class, start).create();
        service.startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE));
        // runUntil waits for the service to stop itself, which here happens after both pushes are
        // posted.
        GameHost.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(2, notifications.size());
        // The notification under id 200 carries the app icon and the title string.
        Notification first = notifications.getNotification(200);
        assertEquals(R.drawable.icon, first.icon);
        assertEquals(activity.getString(R.string.local_notification_title), shadowOf(first).getContentTitle());

        // Back in the foreground the notifications go and the service stops.
        controller.restart().resume();
        assertEquals(0, notifications.size());
        // Resuming cancels the posted notifications and stops the service.
        assertEquals(LocalNotificationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
