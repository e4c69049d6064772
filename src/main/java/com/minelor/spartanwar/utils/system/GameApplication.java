/*
 * Installs itself as the process-wide handler for uncaught exceptions when the application is
 * created, and keeps the handler it replaced. On a crash it logs the thread name and stack trace,
 * then calls CommonUtils.killSelf. It then passes the exception on to the earlier handler and
 * finally exits with status 10. isIgnoredException always returns false, so every exception takes
 * this path.
 */
package com.minelor.spartanwar.utils.system;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.minelor.spartanwar.utils.common.CommonUtils;

public class GameApplication extends Application implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "GameApplication";
	private static final boolean DEBUG = false;
	/**
	 * 64 * 1024 * 1024 is 67108864 bytes.
	 */
	private static final long MIN_HEAP_SIZE = 64 * 1024 * 1024;
	private static final float HEAP_UTILIZATION = 0.7f; 
	/** The handler that was in place before this one, which ends the process. */
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Saved before replacing it, because uncaughtException forwards to it; onCreate must run
		// before any crash reaches this handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!isIgnoredException(ex)) {
			DebugUtil.LogErr(TAG, String.format("Application crashed on thread: %s\nwith uncaught exception: %s", thread.getName(), Log.getStackTraceString(ex)));

			CommonUtils.killSelf();
			// Hands on to the handler that onCreate replaced, in case killSelf returns.
			defaultHandler.uncaughtException(thread, ex);
			System.exit(10);
		} else {
			DebugUtil.LogWarn(TAG, String.format("Ignoring on thread: %s\n,exception: %s", thread.getName(), Log.getStackTraceString(ex)));
		}
	}

	private boolean isIgnoredException(Throwable ex) {
		return false;
	}
}
