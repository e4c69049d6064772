package com.minelor.spartanwar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.minelor.kings_empire.ninegame.R;

/**
 * The start: launches the game as Android does, on a phone with storage held landscape as the
 * manifest asks, prints the app's log and saves a screenshot of the window to
 * target/game-start.png. Not a test; run it with mvn test -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class GameStart {

    @Test
    public void start() throws Exception {
        // Sends every log line to standard out, so the run prints the app's log.
        ShadowLog.stream = System.out;
        GameHost.preparePhone();
        GameActivity activity = GameHost.launch().get();
        // Waits until the loading layout is gone, so the shot shows the game instead of the
        // loading screen.
        GameHost.runUntil(() -> activity.mGLView != null
                && activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // Relative to the working directory of the test run.
        File png = new File("target/game-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
