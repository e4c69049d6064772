/*
 * Checks AudioEngine's background music in a started game: looped play after a preload, following
 * the activity's pause and resume, replacement by another track, stop, rewind, pause and resume
 * calls, volume clamping and a missing asset. The player helper reaches the current MediaPlayer
 * through two private fields, so the loop flag, the object's identity and the position can be
 * checked.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.minelor.spartanwar.utils.audio.AudioEngine;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private static MediaPlayer player() {
        // The field names are reached by reflection, so renaming either field breaks this helper
        // only when it runs, not when it compiles.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AudioEngine.class, "backgroundMusicPlayer"), "mBackgroundMediaPlayer");
    }

    @Test
    public void musicPlaysLoopsPausesWithTheGameStopsAndRewinds() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();

        AudioEngine.preloadBackgroundMusic("/sdcard/music/battle.mp3");
        // The second argument turns looping on, as isLooping shows.
        AudioEngine.playBackgroundMusic("/sdcard/music/battle.mp3", true);
        assertTrue(AudioEngine.isBackgroundMusicPlaying());
        assertTrue(player().isLooping());

        // Pausing the activity pauses the music, and resuming restarts it because it was playing.
        controller.pause();
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
        controller.resume();
        assertTrue(AudioEngine.isBackgroundMusicPlaying());

        // Another piece replaces it.
        MediaPlayer battle = player();
        AudioEngine.playBackgroundMusic("/sdcard/music/town.mp3", false);
        assertTrue(AudioEngine.isBackgroundMusicPlaying());
        assertFalse(player().isLooping());
        // A new path gets a new MediaPlayer object, compared by identity.
        assertFalse(battle == player());

        AudioEngine.stopBackgroundMusic();
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
        // After an explicit stop, a pause and resume of the activity does not restart the music.
        controller.pause().resume();
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
        // Rewind plays again from position 0, even after a stop.
        AudioEngine.rewindBackgroundMusic();
        assertTrue(AudioEngine.isBackgroundMusicPlaying());
        assertEquals(0, player().getCurrentPosition());
        AudioEngine.pauseBackgroundMusic();
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
        AudioEngine.resumeBackgroundMusic();
        assertTrue(AudioEngine.isBackgroundMusicPlaying());

        // Volume is clamped to the range 0 to 1: 1.5 reads back as 1.0 and -1 as 0.0, compared
        // with no tolerance.
        AudioEngine.setBackgroundMusicVolume(1.5f);
        assertEquals(1.0f, AudioEngine.getBackgroundMusicVolume(), 0);
        AudioEngine.setBackgroundMusicVolume(-1f);
        assertEquals(0.0f, AudioEngine.getBackgroundMusicVolume(), 0);

        // An asset that is not there does not play.
        AudioEngine.playBackgroundMusic("music/none.mp3", true);
        // The town track was playing before, so a failed play also leaves the earlier track
        // stopped.
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
    }
}
