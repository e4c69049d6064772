/*
 * Checks VideoEngine through one running game. A movie started from the engine thread is marked
 * playing at once, while the VideoView that covers the hidden GL view appears only after the main
 * looper runs. The test then reveals and clicks the skip button, plays a movie without one to its
 * completion, plays a missing file and stops a playing movie. After each play or stop the main
 * looper is idled, since the view changes are posted there.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.video.VideoEngine;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    /**
     * Returns the first direct child of the given type, or null; nested groups are not searched,
     * so a null means the view was taken out of the game layout.
     */
    private static <T extends View> T find(ViewGroup layout, Class<T> type) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void aMovieHidesTheGameAndItsSkipButtonStopsIt() throws Exception {
        GameActivity activity = GameHost.startGame().get();
        ViewGroup layout = activity.getGameLayout();
        File movie = new File(activity.getCacheDir(), "intro.mp4");
        // An empty file is enough here; only its existence matters, as the missing-file case
        // shows.
        movie.createNewFile();

        // The engine asks at once; the movie is playing before the UI thread has shown it.
        assertFalse(GameHost.onEngineThread(() -> {
            // This runs on the engine thread before the main looper has run anything, so
            // isMovieFinished being false proves the playing state is set right away and not by
            // the posted UI work.
            VideoEngine.playMovie(movie.getPath(), true);
            return VideoEngine.isMovieFinished();
        }));
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = find(layout, VideoView.class);
        assertEquals(movie.getPath(), shadowOf(video).getVideoPath());
        assertEquals(View.INVISIBLE, activity.mGLView.getVisibility());
        assertFalse(VideoEngine.isMovieFinished());

        // A tap shows the skip button, which then fades out.
        ImageButton skip = find(layout, ImageButton.class);
        // The skip button is hidden by a zero width, not by its visibility.
        assertEquals(0, skip.getLayoutParams().width);
        long now = SystemClock.uptimeMillis();
        // A touch down at (100, 100) widens the button to WRAP_CONTENT and enables it; its fade
        // animation keeps its end state because fill-after is set.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, skip.getLayoutParams().width);
        assertTrue(skip.isEnabled());
        assertTrue(skip.getAnimation().getFillAfter());

        // The click finishes the movie; the idle lets both views be removed and the GL view be
        // shown again.
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoEngine.isMovieFinished());
        assertNull(find(layout, VideoView.class));
        assertNull(find(layout, ImageButton.class));
        assertEquals(View.VISIBLE, activity.mGLView.getVisibility());

        // Without a skip button a tap does nothing; the movie's end gives the game back.
        VideoEngine.playMovie(movie.getPath(), false);
        shadowOf(Looper.getMainLooper()).idle();
        video = find(layout, VideoView.class);
        // Without a skip button the touch is not consumed and no button is added.
        assertFalse(video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        assertNull(find(layout, ImageButton.class));
        // Firing the VideoView's completion listener finishes the movie and shows the GL view
        // again without any further idle.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(VideoEngine.isMovieFinished());
        assertEquals(View.VISIBLE, activity.mGLView.getVisibility());

        // A missing file only logs.
        VideoEngine.playMovie("/sdcard/none.mp4", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(layout, VideoView.class));
        // No VideoView is added; the path and message are logged under the VideoEngine tag.
        assertTrue(GameHost.logs("VideoEngine").contains("/sdcard/none.mp4 does not exists!"));

        // Stopping a playing movie gives the game back as well.
        VideoEngine.playMovie(movie.getPath(), true);
        shadowOf(Looper.getMainLooper()).idle();
        VideoEngine.stop();
        // The idle runs what stop posted before the state and the GL view are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoEngine.isMovieFinished());
        assertEquals(View.VISIBLE, activity.mGLView.getVisibility());
    }
}
