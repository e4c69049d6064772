/*
 * Static front end to a single MoviePlayer, with native init and release hooks. playMovie and stop
 * post their view work to the UI thread, and purge posts the native release to the GL thread. init
 * must run first, because the other methods use moviePlayer without checking for null. A caller
 * starts a movie, then polls isMovieFinished, which clears needPlayMovie once the movie has ended.
 */
package com.minelor.spartanwar.utils.video;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.File;

public class VideoEngine
{
    private static final String TAG = "VideoEngine";
    private static final boolean DEBUG = false;

    private static MoviePlayer moviePlayer = null;
    public static boolean needPlayMovie = false;
    /** True from playMovie until the UI thread has started the movie. */
    private static volatile boolean isMovieStarting = false;

    public static void init()
    {
    	moviePlayer = new MoviePlayer(GameActivity.gameActivity);
        initJNI();
    }

    public static void playMovie(final String path, final boolean hasSkip)
    {
        // Set even when the file is missing. Only a later isMovieFinished call that returns true
        // clears it.
        needPlayMovie = true;

        File file = new File(path);
        if (file.exists()) {			        	
        	// The view work must run on the UI thread, so playback starts asynchronously after
        	// this returns; until then the movie does not count as finished.
        	isMovieStarting = true;
        	CommonUtils.runOnUIThread(new Runnable(){

				public void run() {
		        	moviePlayer.playMovie(path, hasSkip);		        	
		        	isMovieStarting = false;
				}
				
			});
        } else {
        	DebugUtil.LogErr(TAG, path + " does not exists!");
        }    
    }

    public static boolean isMovieFinished()
    {
    	// Without the starting flag, a poll made before the UI thread runs would find no video
    	// view and report the movie as finished at once.
    	boolean ret = !isMovieStarting && moviePlayer.isMovieFinished();
    	if(ret)
    	{
    		needPlayMovie = false;
    	}

        return ret;
    }

    public static void pause() 
    {
    	moviePlayer.pause();
    }

    public static void resume() 
    {
    	moviePlayer.resume();
    }

    public static void stop()
    {
        CommonUtils.runOnUIThread(new Runnable(){
			public void run() {
				moviePlayer.stop();				
			}
		});       
    }
    
    public static void purge()
    {
        CommonUtils.runOnGLThread(new Runnable()
		{
			public void run()
			{
				releaseJNI();
			}
		});
        
    	// The player's teardown runs on the calling thread, while the native release is only
    	// queued. moviePlayer is null afterwards, so init must run again before any reuse.
    	moviePlayer.purge();
    	moviePlayer = null;
    }

    private static native void initJNI();
    private static native void releaseJNI();
}
