/*
 * Keeps at most one prepared MediaPlayer for background music and moves it through play, pause,
 * resume, stop and rewind. preloadBackgroundMusic builds the player and remembers its path. Every
 * play goes through it, so asking again for the same path reuses the prepared player instead of
 * loading it again. Volume is kept in a field and applied both to the live player and to each
 * newly created one. purge releases the player and drops the context.
 */
package com.minelor.spartanwar.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Plays the background music, one piece at a time, from an asset path or an absolute path.
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";

    private Context mContext;
    /**
     * Null when nothing is loaded or loading failed; every method that touches the player checks
     * for that first.
     */
    private MediaPlayer mBackgroundMediaPlayer = null;
    /**
     * Path of the loaded player; reset to null on release or failure.
     */
    private String mCurrentPath = null;
    private float mVolume = 0.5f;
    // Only music that was paused, not stopped, comes back on resume.
    private boolean mIsPaused = false;

    public MusicPlayer(Context context) {
        mContext = context;
    }

    public void preloadBackgroundMusic(String path) {
        if (mCurrentPath == null || !mCurrentPath.equals(path)) {
            releasePlayer();
            mBackgroundMediaPlayer = createMediaPlayer(path);
            // A failed load leaves the path null, so a later call with the same path tries again
            // instead of keeping the failure.
            mCurrentPath = mBackgroundMediaPlayer == null ? null : path;
        }
    }

    public void playBackgroundMusic(String path, boolean isLoop) {
        preloadBackgroundMusic(path);
        if (mBackgroundMediaPlayer == null) {
            DebugUtil.LogErr(TAG, "playBackgroundMusic: cannot play " + path);
            return;
        }
        mBackgroundMediaPlayer.setLooping(isLoop);
        // The player is reused when the path repeats, so it is rewound here; play always starts
        // from the beginning.
        mBackgroundMediaPlayer.seekTo(0);
        mBackgroundMediaPlayer.start();
        mIsPaused = false;
    }

    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            // Pausing at the start keeps the player prepared for the next play.
            mBackgroundMediaPlayer.pause();
            mBackgroundMediaPlayer.seekTo(0);
        }
        // Cleared even when nothing was playing, so a later resume never restarts stopped music.
        mIsPaused = false;
    }

    public void pauseBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.seekTo(0);
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
    }

    public float getBackgroundVolume() {
        return mVolume;
    }

    public void setBackgroundVolume(float volume) {
        // Clamped to 0..1: 1.5 becomes 1.0 and -0.2 becomes 0.0. The value is also kept for
        // players created later.
        if (volume < 0.0f) {
            volume = 0.0f;
        }

        if (volume > 1.0f) {
            volume = 1.0f;
        }

        mVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    public void purge() {
        releasePlayer();
        // No calls should follow purge, because opening an asset path needs the context.
        mContext = null;
    }

    private void releasePlayer() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = null;
        }
        mCurrentPath = null;
        mIsPaused = false;
    }

    private MediaPlayer createMediaPlayer(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            if (path.startsWith("/")) { // an absolute path, as in SoundPlayer
                player.setDataSource(path);
            } else { // or an asset file path
                AssetFileDescriptor descriptor = mContext.getAssets().openFd(path);
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // MediaPlayer holds its own reference to the data once setDataSource returns, so
                // the descriptor can be closed straight away.
                descriptor.close();
            }
            // prepare blocks until the player is ready, so callers get a player that can start at
            // once.
            player.prepare();
            player.setVolume(mVolume, mVolume);
        } catch (Exception ex) {
            DebugUtil.LogException(TAG, ex);
            player.release();
            player = null;
        }
        return player;
    }
}
