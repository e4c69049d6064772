package com.minelor.spartanwar.google.gcm;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Registers the device for GCM pushes and keeps the registrar's on-server flag in step with the
 * registration.
 */
public class GCMUtils {
	private static final String TAG = "GCMUtils";
	// The same sender id as GCMIntentService's.
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Asks GCM for a registration id the first time; GCMIntentService.onRegistered hears the
	 * answer. A device that has an id but is not yet on the server is registered there again.
	 */
	public static void registerGCMService(Activity activity) {
		String regId = GCMRegistrar.getRegistrationId(activity);
		// GCMRegistrar gives an empty string, not null, while the device has no id.
		if (regId.equals("")) {
			GCMRegistrar.register(activity, SENDER_ID);
		} else if (!GCMRegistrar.isRegisteredOnServer(activity)) {
			register(activity, regId);
		} else {
			DebugUtil.LogInfo(TAG, "Already registered: " + regId);
		}
	}

	/**
	 * Only logs and sets the registrar's flag; no request is sent from here.
	 */
	public static void register(Context context, String regId) {
		DebugUtil.LogInfo(TAG, "register device: " + regId);
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	/**
	 * Clearing the flag makes the next registerGCMService call register the id again.
	 */
	public static void unregister(Context context, String regId) {
		DebugUtil.LogInfo(TAG, "unregister device: " + regId);
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	public static void purge() {
		// The registrar keeps its state in preferences; nothing is held here.
	}
}
