package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.minelor.kings_empire.ninegame.R;

/** A first launch: the 9Game loading screen, the data folder cleared, the game started once. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchClearsDataAndStartsTheGameOnce() throws Exception {
        GameHost.preparePhone();
        File oldData = new File(GameHost.gameDir(), "AppOriginalData/data2/old.dat");
        oldData.getParentFile().mkdirs();
        oldData.createNewFile();

        GameActivity activity = GameHost.launch().get();
        View loading = activity.findViewById(R.id.loadingLayout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(GameHost.engineGot("GameActivity.setAndroidAppPath(/minelor/kings_empire_ninegame/AppOriginalData)"));

        // The clearing dialog, then the game once the folder is cleared.
        GameHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        GameHost.runUntil(() -> activity.mGLView != null);
        assertFalse(oldData.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(activity.mGLView.getBackground());

        // The SDK's init ends the loading screen and asks to start the game again.
        GameHost.runUntil(() -> loading.getVisibility() == View.GONE);
        GameHost.runUntil(() -> activity.mGLView.getBackground() == null);
        assertEquals(1, GameHost.logs("GameActivity").stream().filter("startGame"::equals).count());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getGameLayout().getBackground()).getColor());
        assertEquals(activity.getGameLayout(), activity.mGLView.getParent());
    }
}
