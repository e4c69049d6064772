package com.minelor.spartanwar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run: a phone with storage mounted, launching GameActivity as Android
 * would, and the looper and clock driven until the game gets where a test needs it.
 */
public class GameHost {
    /** The engine stand-in's log tag. */
    public static final String ENGINE = "kingsempire";

    /** Sets the phone up: storage mounted, and media info for every data source. */
    public static void preparePhone() {
        // The data folder lives on external storage, so it has to report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every source plays 3000 ms with no preparing delay; without a provider Robolectric's
        // player rejects any source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The game's data folder on the external storage. */
    public static File gameDir() {
        return new File(Environment.getExternalStorageDirectory(), "minelor/kings_empire_ninegame");
    }

    /** Launches GameActivity from the launcher, as Android does. */
    public static ActivityController<GameActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /** Prepares the phone as an earlier launch left it, launches the game and waits until it runs. */
    public static ActivityController<GameActivity> startGame() throws Exception {
        preparePhone();
        gameDir().mkdirs();
        // Only its presence matters; the file stays empty.
        new File(gameDir(), "ver.dda").createNewFile();
        ActivityController<GameActivity> controller = launch();
        // The GL view exists once the game runs, the point every test starts from.
        runUntil(() -> controller.get().mGLView != null);
        return controller;
    }

    /** Runs the engine's call on a thread of its own, as the GL thread would, and waits for it. */
    public static <T> T onEngineThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // Named "engine" so it is neither main nor the GL thread.
        Thread engine = new Thread(task, "engine");
        engine.start();
        // The looper keeps turning while waiting, so a call that waits on the main thread can
        // still finish; task.get() alone would deadlock it.
        runUntil(task::isDone);
        return task.get();
    }

    /** Runs the main looper, moving the clock on, until the condition holds; fails after 20 s. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        runUntil(condition, Duration.ofMillis(100));
    }

    /** Runs the main looper with the clock held, so nothing delayed comes due, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        runUntil(condition, Duration.ZERO);
    }

    private static void runUntil(BooleanSupplier condition, Duration step) throws InterruptedException {
        // Wall time, since looper time moves only by the step.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // Gives the GL and engine threads time to progress between checks.
            Thread.sleep(5);
        }
    }

    /** Waits until the GL thread has run what was queued on it so far. */
    public static void flushGLThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs its queue in order, so once this runs everything queued before it
        // has.
        GameActivity.gameActivity.mGLView.queueEvent(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("GL thread stuck");
        }
    }

    /** The messages logged under the tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Whether the engine stand-in was called with a message starting with the call. */
    public static boolean engineGot(String call) {
        for (String message : logs(ENGINE)) {
            // A prefix match, so anything logged after the given text is ignored.
            if (message.startsWith(call)) {
                return true;
            }
        }
        return false;
    }
}
