/*
 * Static facade that forwards music calls to one MusicPlayer and effect calls to one SoundPlayer,
 * both built with GameActivity.gameActivity in init. Native setup runs in init, and native release
 * is queued on the GL thread in purge. Every forwarding method needs init to have run and purge
 * not yet, because both players are null outside that window. pause and resume follow the activity
 * lifecycle, and effects are refused while the activity is in the background.
 */
package com.minelor.spartanwar.utils.audio;

import com.minelor.spartanwar.GameActivity;

// glView 与audioplayer 通信
public class AudioEngine {
    private static MusicPlayer backgroundMusicPlayer = null;
    private static SoundPlayer soundEffectPlayer = null;

    private static final String TAG = "AudioEngine";
    private static final boolean DEBUG = false;

	/**
	 * GameActivity.gameActivity must be set first; it is the context for both players.
	 */
	public static void init(){

        backgroundMusicPlayer = new MusicPlayer(GameActivity.gameActivity);

        soundEffectPlayer = new SoundPlayer(GameActivity.gameActivity);
        
        initJNI();
	}
	
	public static void preloadBackgroundMusic(String filePath)
    {
        backgroundMusicPlayer.preloadBackgroundMusic(filePath);
    }

     // ==== Background music functions ====
	 public static void playBackgroundMusic(String filePath, boolean isLoop)
     {
         backgroundMusicPlayer.playBackgroundMusic(filePath, isLoop);
     }

     public static void stopBackgroundMusic()
     {
         backgroundMusicPlayer.stopBackgroundMusic();
     }

     public static void pauseBackgroundMusic()
     {
         backgroundMusicPlayer.pauseBackgroundMusic();
     }

     public static void resumeBackgroundMusic()
     {
         backgroundMusicPlayer.resumeBackgroundMusic();
     }

     public static void rewindBackgroundMusic()
     {
         backgroundMusicPlayer.rewindBackgroundMusic();
     }

     public static boolean isBackgroundMusicPlaying()
     {
         boolean result = backgroundMusicPlayer.isBackgroundMusicPlaying();
         
         return result;
     }

     public static float getBackgroundMusicVolume()
     {
         return backgroundMusicPlayer.getBackgroundVolume();
     }

     public static void setBackgroundMusicVolume(float volume)
     {
         backgroundMusicPlayer.setBackgroundVolume(volume);
     }
     
   //pause when the game pause
     public static void pause(){
      	// Effects are stopped rather than paused, and their stream ids are dropped, so resume
      	// brings back only the music.
      	backgroundMusicPlayer.pauseBackgroundMusic();
    	soundEffectPlayer.stopAllEffects();// clear all the effects
    }
 
   //resume when the game resume
    public static void resume(){
    	backgroundMusicPlayer.resumeBackgroundMusic();
    }
    
    /** Game end , clear resources.*/
    public static void purge() {

        // releaseJNI is queued to run on the GL thread, so it runs after this method returns,
        // while the Java players below are released at once.
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                    releaseJNI();
            }
        });// 在gl线程中用release，回收 native 资源
        backgroundMusicPlayer.purge();
        soundEffectPlayer.purge();
        // After this, any forwarding call throws NullPointerException until init runs again.
        backgroundMusicPlayer = null;
        soundEffectPlayer = null;
    }

     // ==== Sound effect functions ====
     public static int playEffect(String filePath, boolean isLoop)
     {
         // Returns -1, the value SoundPlayer uses for no stream, while the activity is in the
         // background, so no effect starts then.
         return GameActivity.gameActivity.isEnterBackground ? -1:
                 soundEffectPlayer.playEffect(filePath, isLoop);
     }


    /**
     * Same background check as playEffect; SoundPlayer applies the volume to both channels.
     */
    public static int playEffectVolume(String filePath, float volume, float pan, boolean isLoop)
    {
        return GameActivity.gameActivity.isEnterBackground ? -1:
                soundEffectPlayer.playEffectVolume(filePath, volume, pan, isLoop);
    }
     public static void stopEffect(int soundId)
     {
         soundEffectPlayer.stopEffect(soundId);
     }

     public static void pauseEffect(int soundId)
     {
         soundEffectPlayer.pauseEffect(soundId);
     }

     public static void resumeEffect(int soundId)
     {
         soundEffectPlayer.resumeEffect(soundId);
     }


     public static float getEffectsVolume()
     {
         return soundEffectPlayer.getEffectsVolume();
     }

     public static void setEffectsVolume(float volume)
     {
         soundEffectPlayer.setEffectsVolume(volume);
     }

    /**
     * Changes one playing stream only; the shared effects volume used for new plays stays as it
     * is.
     */
    public static void setSpecialEffectVolume(int streamID, float volume)
    {
        soundEffectPlayer.setSoundVolume(streamID, volume);
    }

     public static void preloadEffect(String filePath)
     {
         soundEffectPlayer.preloadEffect(filePath);
     }

     public static void unloadEffect(String filePath)
     {
         soundEffectPlayer.unloadEffect(filePath);
     }

     /**
      * Goes through SoundPool.autoPause, so resumeAllEffects brings back only the streams this
      * call paused.
      */
     public static void pauseAllEffects(){
    	 soundEffectPlayer.pauseAllEffects();
     } 
     
     public static void resumeAllEffects(){
    	 soundEffectPlayer.resumeAllEffects();
     }

     public static void stopAllEffects()
     {
         soundEffectPlayer.stopAllEffects();
     }

    /**
     * initJNI is called from init; releaseJNI is called from purge on the GL thread.
     */
    private static native void initJNI();
    private static native void releaseJNI();
}
