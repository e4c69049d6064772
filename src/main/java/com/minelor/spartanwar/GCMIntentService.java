/*
 * Handles push-messaging callbacks for the game. Registration and unregistration ids go to
 * GCMUtils. Incoming messages are filtered by project, their text and optional url are decoded,
 * and they are then shown one of three ways depending on whether the game activity is in the
 * foreground. Two specific error ids raise game dialogs unless isAlertMute is set.
 */
package com.minelor.spartanwar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.minelor.spartanwar.google.gcm.GCMMessageActivity;
import com.minelor.spartanwar.google.gcm.GCMUtils;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.network.NetUtils;
import com.minelor.spartanwar.utils.notification.NotificationUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	private static final boolean DEBUG = true;
	/**
	 * When true, onError shows no dialogs and only logs the error.
	 */
	public static boolean isAlertMute = false;
	
	public GCMIntentService() {
		// GCM sender id
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context ctx, String regId) {
		if (DEBUG) {
			DebugUtil.LogInfo(TAG, "Device registered: regId = " + regId);
		}
		GCMUtils.register(ctx, regId);

	}

	@Override
	protected void onUnregistered(Context ctx, String regId) {
		DebugUtil.LogInfo(TAG, "onUnregistered: Device unregistered");
		// Server-side unregistration runs only if the registrar still records a server
		// registration.
		if (GCMRegistrar.isRegisteredOnServer(ctx)) {
			GCMUtils.unregister(ctx, regId);
		} else {
			DebugUtil.LogInfo(TAG, "Ignoring unregister callback");
		}

	}

	@Override
	protected void onMessage(Context ctx, Intent intent) {
		DebugUtil.LogDebug(TAG, "onMessage");

		String msg = intent.getStringExtra("message");
		String project = intent.getStringExtra("project");
		// Drops messages with an empty text or project, or any project other than "ke1".
		if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(project) || !project.equals("ke1")) {
			DebugUtil.LogDebug(TAG, "null return");
			return;
		}
		final String url = intent.getStringExtra("url");
		final String needAlert = intent.getStringExtra("need_alert");

		final String decodeMsg = decodeData(msg);
		// The url is optional, and a null url stays null so no url extra is added later.
		final String decodeUrl = url == null ? null : decodeData(url);
		
		DebugUtil.LogInfo(TAG, String.format("GCM Receive original_msg:%s, decode_msg: %s, original_url: %s, decode_url: %s, project: %s, needAlert: %s, isGameRunning: %s",
				msg, decodeMsg, url, decodeUrl, project, needAlert, GameActivity.gameActivity == null ? false : true));
		
		// A missing or backgrounded game gets an activity or a system notification, and a
		// foreground game gets an in-game dialog.
		if (GameActivity.gameActivity == null || GameActivity.gameActivity.isEnterBackground) {
			// parseBoolean is true only for "true" in any letter case, so absent or other values
			// fall through to a notification.
			if (needAlert != null && Boolean.parseBoolean(needAlert)) {
				DebugUtil.LogInfo(TAG, "intent to GCMMessageActivity");
				Intent notificationIntent = new Intent(this, GCMMessageActivity.class);
				// Starting an activity from a service context requires a new task.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notificationIntent.putExtra("message", decodeMsg);
				if (decodeUrl != null) {
					notificationIntent.putExtra("url", decodeUrl);
				}
				startActivity(notificationIntent);
			} else {
				DebugUtil.LogInfo(TAG, "NotificationUtils generateNotification");
				NotificationUtils.generateNotification(this, decodeMsg, decodeUrl);
			}
		} else {

			// The dialog is posted to the UI thread because onMessage runs on the intent service's
			// worker thread.
			CommonUtils.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					DebugUtil.LogInfo(TAG, "game is not background");
					NotificationUtils.createAlertDialog(GameActivity.gameActivity, decodeMsg, decodeUrl).show();
				}
			});

		}

	}

	/**
	 * Reverses the sender's encoding: URL-decode, then Base64-decode as UTF-8 text.
	 */
	private String decodeData(String encodeData) {
		String decodeData = "";
		try {
			encodeData = NetUtils.urlDecode(encodeData);
			// URL decoding turns '+' into a space, so spaces are restored before Base64, for
			// example "ab c=" becomes "ab+c=".
			encodeData = encodeData.replace(" ", "+");
			decodeData = new String(Base64.decode(encodeData, Base64.DEFAULT), "UTF-8");
		} catch (Exception ex) {
			DebugUtil.LogException(TAG, ex);
		}
		return decodeData;
	}

	@Override
	protected void onDeletedMessages(Context ctx, int total) {
		DebugUtil.LogInfo(TAG, "Received deleted messages notification, deleted count: " + total);
	}

	@Override
	public void onError(Context ctx, final String errorId) {
		DebugUtil.LogErr(TAG, "Received error: " + errorId);
		if (!isAlertMute) {
			// Only these two error ids raise dialogs, and every other id is only logged.
			if ("ACCOUNT_MISSING".equals(errorId)) {
				GameActivity.gameHandler.post(new Runnable() {
					@Override
					public void run() {
						GameActivity.gameActivity.showDialog(GameActivity.DIALOG_GCM_ERROR_ACCOUNT_MISSING);
					}
				});
			} else if ("AUTHENTICATION_FAILED".equals(errorId)) {
				CommonUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						GameActivity.gameActivity.showDialog(GameActivity.DIALOG_GCM_ERROR_AUTHENTICATION_FAILED);
					}
				});
			}
		}
	}

	@Override
	protected boolean onRecoverableError(Context ctx, final String errorId) {
		DebugUtil.LogInfo(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(ctx, errorId);
	}

}
