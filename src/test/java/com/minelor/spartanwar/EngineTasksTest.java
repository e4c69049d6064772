/*
 * Covers image rescaling in place, class-path resource lookup, the mail chooser, and
 * GLThreadTask's calls of a named method on an object. Target records each call together with the
 * name of the thread it ran on. That lets the test check three things: GL-queued calls ran on the
 * GL thread, delayed ones waited on the main looper's clock, and main-thread calls ran on the
 * test's own thread.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.gl.GLThreadTask;

/** Image scaling, mail, and the engine's tasks on the GL and main threads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTasksTest {

    /** What the engine's object is called with, and on which thread. */
    public static class Target {
        /**
         * Copy-on-write because the GL thread appends while the test thread reads.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void hit(String what) {
            calls.add(what + "@" + Thread.currentThread().getName());
        }

        public void ping() {
            calls.add("ping@" + Thread.currentThread().getName());
        }
    }

    @Test
    public void scaleMailAndTasksOnTheRightThreads() throws Exception {
        GameActivity activity = GameHost.startGame().get();

        File photo = new File(activity.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Sizes are passed as strings. The 200x100 JPEG is rewritten at the same path as 50x40, so
        // the aspect ratio is not kept.
        assertTrue(CommonUtils.scaleImg(photo.getPath(), "50", "40"));
        Bitmap scaled = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(50, scaled.getWidth());
        assertEquals(40, scaled.getHeight());
        // A missing file gives false rather than an exception.
        assertFalse(CommonUtils.scaleImg(new File(activity.getCacheDir(), "none.jpg").getPath(), "50", "40"));

        // The engine's class-path resources; a missing one answers null.
        assertEquals("sdk=35", new String(GL2JNILib.getResource("/robolectric.properties"), "UTF-8").split("\n")[0]);
        assertNull(GL2JNILib.getResource("missing.dat"));

        assertTrue(CommonUtils.sendMail("support@127.0.0.1", "Help", "My castle"));
        // The mail is wrapped in a chooser titled with send_mail_tip, and the send intent itself
        // travels in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.send_mail_tip), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@127.0.0.1", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("My castle", mail.getStringExtra(Intent.EXTRA_TEXT));

        Target target = new Target();
        // Two overloads are used: one taking only the arguments, one with explicit parameter types
        // (here none). Both queue the call for the GL thread.
        GLThreadTask.performSelectorOnGLThread(target, "hit", "now");
        GLThreadTask.performSelectorOnGLThread(target, "ping", new Class<?>[0], new Object[0]);
        GameHost.flushGLThread();
        // startsWith is used because GL thread names carry a suffix after GLThread.
        assertTrue(target.calls.get(0).startsWith("now@GLThread"));
        assertTrue(target.calls.get(1).startsWith("ping@GLThread"));

        // The 500 ms delay runs on the main looper's clock. After 400 ms nothing new has run, so
        // there are still two calls. After another 200 ms (600 in all) the call has reached the GL
        // thread.
        GLThreadTask.performSelectorOnGLThreadAfterDelay(target, "hit", 500, "later");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        GameHost.flushGLThread();
        assertEquals(2, target.calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GameHost.flushGLThread();
        assertTrue(target.calls.get(2).startsWith("later@GLThread"));

        GLThreadTask.performSelectorOnMainThread(target, "hit", new Class<?>[] {String.class}, new Object[] {"ui"});
        // The main-thread call has already run by the next line, on the test's thread, with no
        // flush needed.
        assertEquals("ui@" + Thread.currentThread().getName(), target.calls.get(3));

        // A method the object lacks is only logged.
        GLThreadTask.performSelectorOnGLThread(target, "missing", "x");
        GameHost.flushGLThread();
        // The flush guarantees the call for the unknown method was already attempted, and the
        // count stays at 4 because that attempt only logs.
        assertEquals(4, target.calls.size());
    }
}
