/*
 * Checks AudioEngine's sound effects in a started game through the ShadowSoundPool behind its
 * private fields. A preloaded effect plays at once at a default volume, then again with a given
 * volume and looping; the effects volume clamps, and the stream calls run. An effect that is not
 * loaded returns -1 and plays only after its own load is reported and the GL thread is flushed;
 * unloading makes it load again, and once the activity stops, plays return -1.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import com.minelor.spartanwar.utils.audio.AudioEngine;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {
    private static final String SWORD = "/sdcard/sound/sword.ogg";
    private static final String HORN = "/sdcard/sound/horn.ogg";
    private static final String DRUM = "/sdcard/sound/drum.ogg";

    /**
     * Read fresh on each call through the fields soundEffectPlayer and mSoundPool, so the current
     * pool is always checked.
     */
    private static ShadowSoundPool pool() {
        Object player = ReflectionHelpers.getStaticField(AudioEngine.class, "soundEffectPlayer");
        return shadowOf((SoundPool) ReflectionHelpers.getField(player, "mSoundPool"));
    }

    @Test
    public void effectsLoadPlayAndStop() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();

        AudioEngine.preloadEffect(SWORD);
        int stream = AudioEngine.playEffect(SWORD, false);
        // A return of -1 means no stream was started.
        assertNotEquals(-1, stream);
        assertTrue(pool().wasPathPlayed(SWORD));
        // A plain play uses 0.5 as the left volume. The next call gives 0.2 and loops with -1,
        // SoundPool's value for looping forever.
        assertEquals(0.5f, pool().getPathPlaybacks(SWORD).get(0).leftVolume, 0);
        AudioEngine.playEffectVolume(SWORD, 0.2f, 0f, true);
        assertEquals(0.2f, pool().getPathPlaybacks(SWORD).get(1).leftVolume, 0);
        assertEquals(-1, pool().getPathPlaybacks(SWORD).get(1).loop);
        AudioEngine.setEffectsVolume(3f);
        // An effects volume of 3 is clamped to 1.
        assertEquals(1f, AudioEngine.getEffectsVolume(), 0);
        AudioEngine.pauseEffect(stream);
        AudioEngine.resumeEffect(stream);
        AudioEngine.setSpecialEffectVolume(stream, 0.4f);
        AudioEngine.stopEffect(stream);
        AudioEngine.pauseAllEffects();
        AudioEngine.resumeAllEffects();
        AudioEngine.stopAllEffects();

        // The first play of an unloaded effect loads it and plays it once its own load is done.
        assertEquals(-1, AudioEngine.playEffect(HORN, false));
        assertEquals(-1, AudioEngine.playEffectVolume(DRUM, 0.3f, 0f, false));
        assertFalse(pool().wasPathPlayed(HORN));
        pool().notifyPathLoaded(HORN, true);
        // The delayed play runs on the GL thread, so that thread is flushed before the check.
        GameHost.flushGLThread();
        assertTrue(pool().wasPathPlayed(HORN));
        assertFalse(pool().wasPathPlayed(DRUM));
        pool().notifyPathLoaded(DRUM, true);
        GameHost.flushGLThread();
        // The delayed play keeps the volume given at the call, 0.3.
        assertEquals(0.3f, pool().getPathPlaybacks(DRUM).get(0).leftVolume, 0);

        // Unloaded, it loads again on its next play.
        AudioEngine.unloadEffect(HORN);
        // A second -1 shows the unload dropped the sound, so it has to load again.
        assertEquals(-1, AudioEngine.playEffect(HORN, false));

        // In the background effects do not play.
        controller.pause().stop();
        // Clearing the record makes the next check see only plays after the stop.
        pool().clearPlayed();
        assertEquals(-1, AudioEngine.playEffect(SWORD, false));
        assertFalse(pool().wasPathPlayed(SWORD));
    }
}
