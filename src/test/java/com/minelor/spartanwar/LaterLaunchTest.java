package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.kings_empire.ninegame.R;

/** A later launch clears nothing; the 9Game SDK's init starts the game, once. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    @Test
    public void laterLaunchStartsTheGameWhenTheSdkIsReady() throws Exception {
        GameHost.preparePhone();
        File saved = new File(GameHost.gameDir(), "Documents/UserDefaults.raw");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        new File(GameHost.gameDir(), "ver.dda").createNewFile();

        GameActivity activity = GameHost.launch().get();
        View loading = activity.findViewById(R.id.loadingLayout);
        GameHost.runUntil(() -> activity.mGLView != null);
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(saved.exists());

        GameHost.runUntil(() -> activity.mGLView.getBackground() == null);
        assertEquals(1, GameHost.logs("GameActivity").stream().filter("startGame"::equals).count());
    }
}
