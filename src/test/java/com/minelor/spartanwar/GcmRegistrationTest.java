/*
 * Drives the app's GCM handling as a phone would. fromGcm broadcasts a registration reply, drains
 * the main looper so the manifest receiver runs, checks that the service it starts is
 * GCMIntentService, and then hands that intent to the service itself. The first test goes through
 * register and unregister on that path, reading the stored id and server flag after each step. The
 * second gives an unregistration to a service that never registered and checks only the logs.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {

    /**
     * The extra's name selects the case: the tests send registration_id with a new id, and
     * unregistered with the package name.
     */
    private static Intent registration(String extra, String value) {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value);
    }

    /** GCM's broadcast to the manifest's receiver; the service that the receiver's intent resolves to handles it. */
    private static void fromGcm(Intent answer) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(answer.addCategory(app.getPackageName()));
        // The broadcast is delivered only when the main looper runs, so the receiver has started
        // its service before getNextStartedService is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedService();
        ResolveInfo resolved = app.getPackageManager().resolveService(sent, 0);
        assertEquals(GCMIntentService.class.getName(), resolved.serviceInfo.name);
        // Calling onHandleIntent on a fresh service runs the work on the test thread, so the
        // assertions after fromGcm see its effects.
        Robolectric.setupService(GCMIntentService.class).onHandleIntent(sent);
    }

    @Test
    public void aRegisteredDeviceIsOnTheServerUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();

        fromGcm(registration("registration_id", "reg-42"));
        assertEquals("reg-42", GCMRegistrar.getRegistrationId(app));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        fromGcm(registration("unregistered", "com.minelor.kings_empire.ninegame"));
        // An unregistration leaves the empty string, not null, as the stored id.
        assertEquals("", GCMRegistrar.getRegistrationId(app));
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void anUnregistrationOffTheServerIsIgnored() {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        service.onHandleIntent(registration("unregistered", "com.minelor.kings_empire.ninegame"));
        assertTrue(GameHost.logs("GCMIntentService").contains("Ignoring unregister callback"));
        assertFalse(GameHost.logs("GCMUtils").stream().anyMatch(m -> m.startsWith("unregister")));
    }
}
