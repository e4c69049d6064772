/*
 * Sets up the game folder as an earlier run would leave it, with a saved UserDefaults.raw, a
 * ver.dda file and saved preferences, then launches. It checks that the settings survive, that no
 * dialog or loading screen remains once the GL view exists, and that startGame is logged once.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.notification.LocalNotificationService;

/** A later launch clears nothing and keeps the saved settings; the 9Game SDK's init starts the game, once. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    @Test
    public void laterLaunchStartsTheGameWhenTheSdkIsReady() throws Exception {
        GameHost.preparePhone();
        File saved = new File(GameHost.gameDir(), "Documents/UserDefaults.raw");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        // With ver.dda present, the launch shows no clearing dialog and keeps the saved file; in
        // LaunchTest that file is absent and the folder is cleared.
        new File(GameHost.gameDir(), "ver.dda").createNewFile();
        // An earlier run's settings: a language the engine chose and the build pushes turned off.
        RuntimeEnvironment.getApplication().getSharedPreferences(DataUtils.SHARED_PREFERENCES_NAME, 0).edit()
                .putString(DataUtils.KEY_GAME_SET_LANGUAGE, "ja")
                .putBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, false)
                .putBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT, true).commit();

        GameActivity activity = GameHost.launch().get();
        assertEquals("ja", DataUtils.getGameSetLanguageCode());
        assertFalse(DataUtils.getSharedPreferences().getBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, true));
        View loading = activity.findViewById(R.id.loadingLayout);
        GameHost.runUntil(() -> activity.mGLView != null);
        // Unlike the first launch, the loading layout is already gone by the time the GL view
        // exists.
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(saved.exists());

        GameHost.runUntil(() -> activity.mGLView.getBackground() == null);
        // A count of exactly one catches a second start coming from the SDK's init.
        assertEquals(1, GameHost.logs("GameActivity").stream().filter("startGame"::equals).count());
    }
}
