/*
 * Starts LocalNotificationService directly with chosen flags and intents, and checks when it keeps
 * running through the shadow's stopped-by-self flag, the return values and the notification count.
 * The helpers write the two push switches, build an intent with one push a minute ahead, and
 * create the service before delivering a start with the given flags and start id 1.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.minelor.spartanwar.utils.notification.LocalNotificationService;

/** When a start, or Android's redelivery of one, keeps the service running. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationServiceTest {

    private static Intent pushes() {
        return new Intent(RuntimeEnvironment.getApplication(), LocalNotificationService.class)
                .putExtra(LocalNotificationService.KEY_NOTIFICATION_CONTENTS, new String[] {"Attack"})
                .putExtra(LocalNotificationService.KEY_NOTIFICATION_TIMES, new long[] {System.currentTimeMillis() + 60000});
    }

    /**
     * commit() stores the switches at once, so they are in place before the service starts right
     * after.
     */
    private static void setSwitches(boolean build, boolean combat) {
        RuntimeEnvironment.getApplication().getSharedPreferences("spartan_war_config", Context.MODE_PRIVATE).edit()
                .putBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, build)
                .putBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT, combat).commit();
    }

    private static ServiceController<LocalNotificationService> start(Intent intent, int flags) {
        ServiceController<LocalNotificationService> service = Robolectric.buildService(LocalNotificationService.class, intent).create();
        service.startCommand(flags, 1);
        return service;
    }

    @Test
    public void aRedeliveryWithBothSwitchesOffStopsAtOnce() {
        setSwitches(false, false);
        // On a redelivery the switches decide, and with both off the service stops itself.
        assertTrue(shadowOf(start(pushes(), Service.START_FLAG_REDELIVERY).get()).isStoppedBySelf());
    }

    @Test
    public void aRedeliveryWithASwitchOnSchedulesAgain() {
        setSwitches(false, true);
        assertFalse(shadowOf(start(pushes(), Service.START_FLAG_REDELIVERY).get()).isStoppedBySelf());
    }

    @Test
    public void aNewStartReplacesTheTimerOfTheOneBefore() throws Exception {
        setSwitches(true, false);
        // The first start's push is due in 300 ms. The second start replaces its timer with one a
        // minute ahead, so after the one-second wait nothing has been posted.
        Intent soon = pushes().putExtra(LocalNotificationService.KEY_NOTIFICATION_TIMES, new long[] {System.currentTimeMillis() + 300});
        ServiceController<LocalNotificationService> service = start(soon, 0);
        service.get().onStartCommand(pushes(), 0, 2);
        service.destroy();
        Thread.sleep(1000);
        assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aFirstStartIgnoresTheSwitchesButNeedsThePushes() {
        setSwitches(false, false);
        LocalNotificationService service = Robolectric.buildService(LocalNotificationService.class).create().get();
        // A first start (flags 0) returns START_REDELIVER_INTENT even with both switches off,
        // while an intent without pushes or a null intent gets START_NOT_STICKY.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(pushes(), 0, 1));
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 2));
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 3));
    }
}
