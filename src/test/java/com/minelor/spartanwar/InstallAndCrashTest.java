/*
 * Covers two app-wide hooks. The install referrer broadcast is logged once by the receiver, with
 * the intent's action. The application's default uncaught exception handler logs the stack trace,
 * kills the process and passes the exception to the handler that was in place when onCreate ran.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import com.minelor.spartanwar.utils.system.GameApplication;

@RunWith(RobolectricTestRunner.class)
public class InstallAndCrashTest {

    @Test
    public void theInstallReferrerBroadcastIsLogged() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=forum"));
        // Idling the main looper delivers the broadcast before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GameHost.logs("MyInstallReceiver").size());
        assertTrue(GameHost.logs("MyInstallReceiver").get(0).contains("act=com.android.vending.INSTALL_REFERRER"));
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndEndsTheProcess() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());

        // On a phone killProcess does not return; here the handler that was in place before the
        // application's stops the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            throw new IllegalStateException("process ended");
        });
        // onCreate runs again so the application takes the throwing lambda as the handler in place
        // before its own.
        app.onCreate();
        try {
            app.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            // Reached only if uncaughtException returns without calling on to that handler.
            fail();
        } catch (IllegalStateException ended) {
            assertEquals("process ended", ended.getMessage());
        }
        assertTrue(GameHost.logs("GameApplication").get(0).contains("java.lang.RuntimeException: boom"));
        // The kill is read from the shadow process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
