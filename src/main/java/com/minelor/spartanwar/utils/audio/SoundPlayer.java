/*
 * Plays short sound effects through one SoundPool, tracking the sample id each file path loaded to
 * and the stream ids each path has started. A play for a path not yet loaded starts an
 * asynchronous load and parks a replay in mPendingPlays under the new sample id. The pool's single
 * load listener finds that replay and reruns the play on the GL thread, where the path now has a
 * usable id. Volume, stop and unload calls work from the recorded stream ids. end rebuilds the
 * pool and maps, while purge leaves the instance unusable.
 */
package com.minelor.spartanwar.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is used for playing sound effects.
 */
public class SoundPlayer {
    private static final String TAG = "SoundPlayer";
    /**
     * Channel volumes for new playEffect streams; setEffectsVolume keeps them equal, and initData
     * starts them at 0.5.
     */
    private float mLeftVolume;
    private float mRightVolume;
    
    /**
     * Stream ids started per path. Every play adds one; only stopEffect, unloadEffect and
     * stopAllEffects remove them, so finished streams stay listed until then.
     */
    private HashMap<String, ArrayList<Integer>> mPathStreamIDsMap;
    /**
     * Sample id per path as returned by load. It is cached even when it is INVALID_SOUND_ID, so a
     * failed path is not loaded again.
     */
    private HashMap<String, Integer> mPathSoundIdMap;

    private SoundPool mSoundPool;
    /**
     * The play waiting for each sample that is still loading, keyed by sample id, so that each
     * load runs its own effect's play.
     */
    private Map<Integer, SoundPool.OnLoadCompleteListener> mPendingPlays;
    /**
     * Pool settings: at most five streams at once on STREAM_MUSIC.
     */
    private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;//最大同时播放流数
    private static final float SOUND_RATE = 1.0f;                  //播放频率
    private static final int SOUND_PRIORITY = 1;                   //播放优先级
    private static final int SOUND_QUALITY = 5;                    //播放质量
    /**
     * Both are -1, the value returned when a call starts no stream itself.
     */
    private static final int INVALID_SOUND_ID = -1;
    private static final int INVALID_STREAM_ID = -1;
    private Context mContext;
    
    /**
     * initData must run here, since the other methods use the pool and maps it creates.
     */
    public SoundPlayer(Context context)
    {
        mContext = context;
        initData();
    }
    
    // 该函数能够自动更新mPathSoundIdMap中的内容
    public int  preloadEffect(final String path) {
        // only load effect for the first time loading
        Integer soundId = mPathSoundIdMap.get(path);

        // Repeat calls return the cached id without reloading. The sample becomes playable only
        // after the pool's load-complete callback, because SoundPool loads asynchronously.
        if (soundId == null) {
            soundId = createSoundIdFromAsset(path);
            mPathSoundIdMap.put(path, soundId);
        }
        return  soundId;
    }
    
    /**
     * Stops each recorded stream of the path before unloading its sample. Paths that are not known
     * are ignored.
     */
    public void unloadEffect(String path) {
        // step 1 stop all the effect belong to the specified path
        ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
        if (streamIDs != null) {
            for (Integer streamID : streamIDs) {
                mSoundPool.stop(streamID);
            }
        }
        mPathStreamIDsMap.remove(path);

        // step 2 unload sound id
        Integer soundID = mPathSoundIdMap.get(path);

        if (soundID != null) {
            mSoundPool.unload(soundID);
            mPathSoundIdMap.remove(path);
        }
    }

    /**
     * With a loaded id, the sample plays at once (loop -1 repeats forever, 0 plays once), and the
     * stream id is recorded and returned. Otherwise the load starts, a replay is stored under its
     * sample id, and -1 is returned. For example, a first call for "a.ogg" returns -1; after the
     * load reports status 0, the GL thread calls playEffect again, which finds the id and plays.
     * The replayed stream id never reaches the first caller.
     */
    public int playEffect(final String path,
                          final boolean isLoop) {
        int streamID = INVALID_STREAM_ID;

        DebugUtil.LogDebug(TAG, String.format("playEffect -->%s", path));

        Integer soundId = mPathSoundIdMap.get(path);
        if (soundId != null && soundId.intValue() != INVALID_SOUND_ID) {

            streamID = mSoundPool.play(soundId.intValue(), mLeftVolume, mRightVolume, SOUND_PRIORITY, isLoop ? -1 : 0, SOUND_RATE);

            ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
            if (streamIDs == null) {
                streamIDs = new ArrayList<Integer>();
                mPathStreamIDsMap.put(path, streamIDs);
            }
            streamIDs.add(Integer.valueOf(streamID));
        } else {// Sound hasn't been loaded, load it first

            Integer soundID = preloadEffect(path);

            // A path whose load threw stays cached as -1, so every later call returns -1 here
            // without retrying.
            if (soundID.intValue() == INVALID_SOUND_ID) {
                return streamID;
            }

            // Keyed by sample id so the shared listener in initData runs only the replay for this
            // load. A load with a status other than 0 drops the play.
            mPendingPlays.put(soundID, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) { // succeed to load

                        // The replay runs on the GL thread through CommonUtils.runOnGLThread, not
                        // inside the load callback.
                        CommonUtils.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                playEffect(path, isLoop);
                            }
                        });
                    }
                }
            });
        }

        return streamID;
    }
    
    /**
     * Same flow as playEffect, except that the stream uses the given volume on both channels
     * instead of the shared effect volume. The deferred replay repeats the same arguments.
     */
    public int playEffectVolume(final String path, final float volume, final float pan,
                        final boolean isLoop) {
        int streamID = INVALID_STREAM_ID;

        DebugUtil.LogDebug(TAG, String.format("playEffectVolume -->%s", path));

        Integer soundId = mPathSoundIdMap.get(path);
        if (soundId != null && soundId.intValue() != INVALID_SOUND_ID) {

            streamID = mSoundPool.play(soundId.intValue(), volume, volume, SOUND_PRIORITY, isLoop ? -1 : 0, SOUND_RATE);

            ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
            if (streamIDs == null) {
                streamIDs = new ArrayList<Integer>();
                mPathStreamIDsMap.put(path, streamIDs);
            }
            streamIDs.add(Integer.valueOf(streamID));
        }
        else
        { //sound hadn' been loaded, load it first

            Integer soundID = preloadEffect(path);

            if (soundID.intValue() == INVALID_SOUND_ID) {
                return streamID;
            }

            mPendingPlays.put(soundID, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) { // succeed to load

                        CommonUtils.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                playEffectVolume(path,
                                        volume,
                                        pan,
                                        isLoop);
                            }
                        });
                    }
                }
            });
        }

        return streamID;
    }

    /**
     * Stops the stream, then drops its id from the first path list that holds it.
     * remove(indexOf(...)) removes by position, because remove(int) on a List<Integer> treats its
     * argument as an index.
     */
    public void stopEffect(int streamID) {
        mSoundPool.stop(streamID);
        for (String path : mPathStreamIDsMap.keySet()) {
            if (mPathStreamIDsMap.get(path).contains(streamID)) {
                mPathStreamIDsMap.get(path).remove(mPathStreamIDsMap.get(path).indexOf(streamID));
                break;
            }
        }
    }

    public void pauseEffect(int streamID) {
        mSoundPool.pause(streamID);
    }

    public void resumeEffect(int streamID) {
        mSoundPool.resume(streamID);
    }

    /**
     * autoPause pauses the pool's active streams; autoResume resumes only streams paused that way,
     * not ones paused through pauseEffect.
     */
    public void pauseAllEffects() {
        mSoundPool.autoPause();
    }

    public void resumeAllEffects() {
        mSoundPool.autoResume();
    }

    /**
     * Stops each recorded stream. The map is cleared afterwards even when a stop throws, so the
     * ids are forgotten either way.
     */
    public void stopAllEffects() {
        try {
            if (!mPathStreamIDsMap.isEmpty()) {
                Iterator iterator = mPathStreamIDsMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<Integer>> entry = (Map.Entry<String, ArrayList<Integer>>) iterator.next();
                    ArrayList<Integer> streamIDs = entry.getValue();
                    for (int streamID : streamIDs) {
                        mSoundPool.stop(streamID);
                    }
                }
            }
        }catch (Exception ex) {
            DebugUtil.LogException(TAG, ex);
        }
        mPathStreamIDsMap.clear();
    }

    /**
     * Average of the two channels. setEffectsVolume keeps them equal, so this returns that value,
     * for example 0.5 after initData.
     */
    public float getEffectsVolume() {
        return (mLeftVolume + mRightVolume) / 2;
    }
    
    
    /**
     * Clamps to [0, 1]: 1.4 becomes 1.0 and -0.2 becomes 0. The volume is applied only if the
     * stream id is recorded under some path, so an unknown id changes nothing. New plays still use
     * mLeftVolume and mRightVolume.
     */
    public void setSoundVolume(int streamID,float volume){    	
    	if (volume < 0.0f) {
            volume = 0.0f;
        }

        if (volume > 1.0f) {
            volume = 1.0f;
        }
        if (!mPathStreamIDsMap.isEmpty()) {
            Iterator iterator = mPathStreamIDsMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Integer>> entry = (Map.Entry<String, ArrayList<Integer>>) iterator.next();
                ArrayList<Integer> thisSoundSteamIDs = entry.getValue();
                for(int iStreamID:thisSoundSteamIDs)
                {
	                if(iStreamID==streamID)
	                	mSoundPool.setVolume(streamID, volume, volume);
                }
            }
        }

    }
    
    /**
     * Clamps to [0, 1], stores the value as the volume for later plays, and applies it to each
     * recorded stream.
     */
    public void setEffectsVolume(float volume)  {
        if (volume < 0.0f) {
            volume = 0.0f;
        }

        if (volume > 1.0f) {
            volume = 1.0f;
        }

        mLeftVolume = mRightVolume = volume;
        if (!mPathStreamIDsMap.isEmpty()) {
            Iterator iterator = mPathStreamIDsMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Integer>> entry = (Map.Entry<String, ArrayList<Integer>>) iterator.next();
                ArrayList<Integer> streamIDs = entry.getValue();
                for (int streamID : streamIDs) {
                    mSoundPool.setVolume(streamID, mLeftVolume, mRightVolume); 
                }
            }
        }
    }

    // 释放后重新初始化
    public void end()  {
        // The pool is released first, then initData builds a new pool, maps, pending table and 0.5
        // volumes. Plays still waiting on the old pool are lost with the old mPendingPlays.
        mSoundPool.release();

        mPathStreamIDsMap.clear();
        mPathSoundIdMap.clear();

        initData();

    }

    public void purge() {

        // Unlike end, nothing is rebuilt. Methods that use the pool or maps throw
        // NullPointerException after this.
        mSoundPool.release();

        mPathStreamIDsMap.clear();
        mPathSoundIdMap.clear();

        // set to null
        mSoundPool = null;
        mPathStreamIDsMap = null;
        mPathSoundIdMap = null;
        mContext = null;
    }

    /**
     * Paths starting with "/" load from the file system, and all others load from the app's
     * assets. Any exception, such as a missing file, yields INVALID_SOUND_ID, which preloadEffect
     * then caches.
     */
    public int createSoundIdFromAsset(final String path)  {
        int result = INVALID_SOUND_ID;
        DebugUtil.LogDebug(TAG, String.format("createSoundIdFromAsset -->%s", path));
        try {
            if (path.startsWith("/")) { // path begin with '/', it means it's an absolute path
                result = mSoundPool.load(path, 1);
            } else {// or it's an asset file path
                // openFd only works for assets stored uncompressed in the APK. Otherwise it throws
                // and -1 is returned. The pool keeps its own copy of the descriptor.
                AssetFileDescriptor fd = mContext.getAssets().openFd(path);
                result = mSoundPool.load(fd, 1);
                fd.close();

            }
        } catch (Exception ex) {
            result = INVALID_SOUND_ID;
            DebugUtil.LogException(TAG, ex);
        }
        return result;
    }

    /**
     * One listener serves the whole pool. It removes the pending replay for the finished sample
     * id, so each replay runs at most once, and plain preloads find no entry and do nothing.
     */
    private void initData(){
        mPathStreamIDsMap = new HashMap<String, ArrayList<Integer>>();
        mPathSoundIdMap = new HashMap<String, Integer>();
        mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,AudioManager.STREAM_MUSIC,SOUND_QUALITY);
        mPendingPlays = new ConcurrentHashMap<Integer, SoundPool.OnLoadCompleteListener>();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                SoundPool.OnLoadCompleteListener pendingPlay = mPendingPlays.remove(sampleId);
                if (pendingPlay != null) {
                    pendingPlay.onLoadComplete(soundPool, sampleId, status);
                }
            }
        });
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
    }
}
