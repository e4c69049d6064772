package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.notification.LocalNotificationService;

/** A first launch: the 9Game loading screen, the data folder cleared, the game started once. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchClearsDataAndStartsTheGameOnce() throws Exception {
        GameHost.preparePhone();
        // A leftover file under AppOriginalData must go, while UserDefaults.raw must survive the
        // clearing.
        File oldData = new File(GameHost.gameDir(), "AppOriginalData/data2/old.dat");
        oldData.getParentFile().mkdirs();
        oldData.createNewFile();
        File saved = new File(GameHost.gameDir(), "Documents/UserDefaults.raw");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "king".getBytes());

        GameActivity activity = GameHost.launch().get();
        View loading = activity.findViewById(R.id.loadingLayout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        View loadingImage = activity.findViewById(R.id.loadingImage);
        // The clock is held from here on until the game has started, so the SDK's answer and the
        // logo's end wait, however long the loading and clearing threads take.
        GameHost.idleUntil(() -> loadingImage.getRotation() != 0);
        // The engine gets the data path while the loading screen still shows.
        assertTrue(GameHost.engineGot("GameActivity.setAndroidAppPath(/minelor/kings_empire_ninegame/AppOriginalData)"));
        // A first launch turns the build push on and sets the language to "en".
        assertTrue(DataUtils.getSharedPreferences().getBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, false));
        assertEquals("en", DataUtils.getGameSetLanguageCode());

        // The clearing dialog, then the game once the folder is cleared.
        GameHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        GameHost.idleUntil(() -> activity.mGLView != null);
        assertFalse(oldData.exists());
        // The user's file comes through the clearing byte for byte.
        assertEquals("king", new String(Files.readAllBytes(saved.toPath())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The GL view keeps its background until the SDK's init removes it below.
        assertNotNull(activity.mGLView.getBackground());

        // The SDK's init ends the loading screen and asks to start the game again.
        GameHost.runUntil(() -> loading.getVisibility() == View.GONE);
        GameHost.runUntil(() -> activity.mGLView.getBackground() == null);
        // Both the clearing and the SDK's init ask for startGame, yet it runs once.
        assertEquals(1, GameHost.logs("GameActivity").stream().filter("startGame"::equals).count());
        // The game layout is black, and the GL view sits directly in it.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getGameLayout().getBackground()).getColor());
        assertEquals(activity.getGameLayout(), activity.mGLView.getParent());

        // Touches reach the engine on the GL thread; no extra context exists before a surface.
        long now = SystemClock.uptimeMillis();
        // A touch at x 10, y 20 must reach the engine with those coordinates unchanged.
        activity.mGLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // Touches are queued on the GL thread, so it is flushed before the check.
        GameHost.flushGLThread();
        assertTrue(GameHost.engineGot("GL2JNILib.touchEvent(0, 0, 10, 20)"));
        assertFalse(GL2JNILib.setCurrentContext(0));

        // When the user's files cannot be put aside, Documents is not cleared.
        new File(Environment.getExternalStorageDirectory(), "UserDefaults.raw/in-the-way").mkdirs();
        // The clearing throws and leaves Documents, and the saved file, as they were.
        assertThrows(IOException.class, DataUtils::clearDocpathExceptUserData);
        assertEquals("king", new String(Files.readAllBytes(saved.toPath())));
    }
}
