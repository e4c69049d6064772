/*
 * Hosts the game: it shows a scaled splash while startup checks run, then starts the native GL
 * view and the helper subsystems, and forwards lifecycle events to them and to the market SDK.
 * onCreate calls initData, then runs canStartGame; if that fails, startGame is reached later
 * through gameHandler messages. The static gameActivity and gameHandler are shared with code
 * outside the activity, and releaseUtils clears both in onDestroy. The accelerometer, the
 * screen-off receiver and the foreground/background flag exist only after startGame has run.
 * Dialogs use the Activity's managed-dialog ids, except the unzip progress dialog, which is held
 * in loadingDialog.
 */
package com.minelor.spartanwar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.consts.GameConfig;
import com.minelor.spartanwar.consts.PlatformChannel;
import com.minelor.spartanwar.google.gcm.GCMUtils;
import com.minelor.spartanwar.thirdparty.ThirdPartyMgr;
import com.minelor.spartanwar.thirdparty.ninegame.NineGamePaymentUtils;
import com.minelor.spartanwar.thirdparty.ninegame.NineGameUtils;
import com.minelor.spartanwar.utils.audio.AudioEngine;
import com.minelor.spartanwar.utils.chat.ChatUtils;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.gl.GL2JNIView;
import com.minelor.spartanwar.utils.input.TextInput;
import com.minelor.spartanwar.utils.network.ExtHttpConnection;
import com.minelor.spartanwar.utils.network.NetUtils;
import com.minelor.spartanwar.utils.notification.NotificationUtils;
import com.minelor.spartanwar.utils.sdk.CommonMarketSDKUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.system.GoogleAdID;
import com.minelor.spartanwar.utils.video.VideoEngine;
import com.minelor.spartanwar.utils.view.MyRelativeLayout;

import java.lang.reflect.Field;
import java.util.Locale;

public class GameActivity extends Activity {
	private static final String TAG = "GameActivity";

	/**
	 * Name passed to System.loadLibrary in the static initializer below.
	 */
	private static final String LIB_NAME = "kingsempire";

	private static final boolean DEBUG = true;
	private static final boolean DEBUG_LIFE_CYCLE = false;
	private static final boolean DEBUG_INIT_DATA = false;

	/**
	 * Milliseconds the splash stays as the GL view background before startDisplayLogo clears it.
	 */
	private static final long LOGO_DISPLAY_TIME = 1000;
	/**
	 * Milliseconds that initUtils waits after setup before it registers for push messages.
	 */
	private static final long REGISTER_GCM_DELAY = 1000;
	/**
	 * 1000 * 60 * 2 = 120000 ms, two minutes.
	 */
	private static final long VERIFY_PURCHASE_DELAY = 1000 * 60 * 2;

	public static final int MSG_UNZIP_DATA_SHOW_LOADING_DIALOG = 1000;
	public static final int MSG_UNZIP_DATA_FAILED = 1001;
	public static final int MSG_UNZIP_DATA_SET_PROGRESS = 1002;
	public static final int MSG_UNZIP_DATA_SUCCEEDED = 1003;
	public static final int MSG_ACQUIRE_WAKE_LOCK = 1004;
	public static final int MSG_RELEASE_WAKE_LOCK = 1005;
	public static final int MSG_9GAMELOAD_LOADFINISH = 1006;
	public static final int MSG_UNZIP_DATA_SHOW_CLEAR_DIALOG = 1007;
	/**
	 * The Handler is created with the class rather than with an instance, so every case goes
	 * through the static gameActivity; that reference must be set, which initData does first thing
	 * in onCreate.
	 */
	public static Handler gameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A true argument shows a spinner; MSG_UNZIP_DATA_SHOW_CLEAR_DIALOG below passes false
			// for a horizontal bar that MSG_UNZIP_DATA_SET_PROGRESS can fill.
			case MSG_UNZIP_DATA_SHOW_LOADING_DIALOG:
				gameActivity.showLoadingDialog(true);
				break;

			case MSG_UNZIP_DATA_FAILED:
				gameActivity.dismissLoadingDialog();
				gameActivity.showDialog(DIALOG_UNZIP_FAILED);
				break;

			case MSG_UNZIP_DATA_SUCCEEDED:
				gameActivity.dismissLoadingDialog();
				gameActivity.startGame();
				break;

			case MSG_UNZIP_DATA_SET_PROGRESS:
				// arg1 is the progress value, on the 0..100 scale that showLoadingDialog sets with
				// setMax(100).
				gameActivity.setLoadingDialogProgress(msg.arg1);
				break;

			case MSG_ACQUIRE_WAKE_LOCK:
				gameActivity.acquireWakeLock();
				break;

			case MSG_RELEASE_WAKE_LOCK:
				gameActivity.releaseWakeLock();
				break;

			// Like MSG_UNZIP_DATA_SUCCEEDED this calls startGame, but it does not dismiss a
			// loading dialog first.
			case MSG_9GAMELOAD_LOADFINISH:
				gameActivity.startGame();
				break;
				
			case MSG_UNZIP_DATA_SHOW_CLEAR_DIALOG:
				gameActivity.showLoadingDialog(false);
				break;
				
			default:
				super.handleMessage(msg);
				break;
			}

		}
	};

	/**
	 * Ids passed to showDialog; onCreateDialog maps each one to its dialog, and the Activity
	 * caches the dialog for each id after its first creation.
	 */
	public static final int DIALOG_EXIT_GAME = 1;
	public static final int DIALOG_NEED_MOUNT_SD = 2;
	public static final int DIALOG_SD_SPACE_NOT_ENOUGH = 3;
	public static final int DIALOG_UNZIP_FAILED = 4;
	public static final int DIALOG_CANNOT_CONNECT_ANDROID_MARKET = 5;
	public static final int DIALOG_GOOGLE_BILLING_NOT_SUPPORTED = 6;
	public static final int DIALOG_PAYMENT_PURCHASED = 7;
	public static final int DIALOG_GCM_ERROR_ACCOUNT_MISSING = 8;
	public static final int DIALOG_GCM_ERROR_AUTHENTICATION_FAILED = 9;
	public static final int DIALOG_LOADING = 10;

	/**
	 * Builds a dialog the first time its id is shown. Startup failures finish the activity on OK,
	 * billing errors offer a help link, and push-setup errors open a settings screen.
	 */
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT_GAME:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_msg_exit_game)
					.setPositiveButton(R.string.yes, getFinishGameBtnListener())
					.setNegativeButton(R.string.no, null).create();
			break;

		case DIALOG_NEED_MOUNT_SD:
			dialog = createStartFailedDialog(R.string.dialog_msg_need_mount_sd);
			break;

		case DIALOG_SD_SPACE_NOT_ENOUGH:
			dialog = createStartFailedDialog(R.string.dialog_msg_sd_space_not_enough);
			break;

		case DIALOG_UNZIP_FAILED:
			dialog = createStartFailedDialog(R.string.dialog_msg_unzip_failed);
			break;

		case DIALOG_CANNOT_CONNECT_ANDROID_MARKET:
			dialog = createGoogleBillingErrorDialog(R.string.dialog_title_cannot_connect, R.string.dialog_msg_cannot_connect);
			break;

		case DIALOG_GOOGLE_BILLING_NOT_SUPPORTED:
			dialog = createGoogleBillingErrorDialog(R.string.dialog_title_billing_not_supported, R.string.dialog_msg_billing_not_supported);
			break;
			
		case DIALOG_PAYMENT_PURCHASED:
			dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.dialog_msg_payment_purchased)
				.setPositiveButton(R.string.ok, null)
				.setCancelable(false).create();
			break;
			
		case DIALOG_GCM_ERROR_ACCOUNT_MISSING:
			dialog = createGoogleGCMErrorDialog(DIALOG_GCM_ERROR_ACCOUNT_MISSING, R.string.dialog_msg_gcm_error_account_missing);
			break;

		case DIALOG_GCM_ERROR_AUTHENTICATION_FAILED:
			dialog = createGoogleGCMErrorDialog(DIALOG_GCM_ERROR_AUTHENTICATION_FAILED, R.string.dialog_msg_gcm_error_authentication_failed);
			break;
			
		case DIALOG_LOADING:
			dialog = createLoadingDialog();
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

	}

	private OnClickListener getFinishGameBtnListener() {
		return new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GameActivity.this.finish();
			}
		};
	}

	private OnClickListener getDialogDismissBtnListener() {
		return new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	/**
	 * Fills the %lang% and %region% placeholders from the default locale. For example, en_US gives
	 * "en" and "us". A locale with an empty country, such as plain "fr", uses the language for
	 * both, so both become "fr".
	 */
	private String replaceLanguageAndRegion(String langUrl) {
		String result = langUrl;

		if ((result.contains("%lang%")) || (result.contains("%region%"))) {
			Locale locale = Locale.getDefault();

			result = result
					.replace("%lang%", locale.getLanguage().toLowerCase());
			result = result
					.replace(
							"%region%",
							locale.getCountry().length() == 0 ? locale
									.getLanguage().toLowerCase() : locale
									.getCountry().toLowerCase());
		}
		return result;
	}

	/**
	 * The help URL is resolved when the dialog is built, so a locale change after that does not
	 * alter it.
	 */
	private OnClickListener getGoogleBillingErrorNegativeBtnListener() {
		final String helpUrl = replaceLanguageAndRegion(getString(
				R.string.google_billing_help_url));
		DebugUtil.LogInfo(TAG, helpUrl);

		final Uri helpUri = Uri.parse(helpUrl);

		return new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
				GameActivity.this.startActivity(intent);
			}
		};
	}

	/**
	 * tag picks the settings screen: adding an account for a missing account, and sync settings
	 * for failed authentication.
	 */
	private OnClickListener getGCMPositiveBtnListener(final int tag) {
		return new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				switch (tag) {
				case DIALOG_GCM_ERROR_ACCOUNT_MISSING:
					intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
					break;

				case DIALOG_GCM_ERROR_AUTHENTICATION_FAILED:
					intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
					break;

				default:
					break;
				}
				GameActivity.this.startActivity(intent);
			}
		};
	}

	private DialogInterface.OnClickListener getGCMNegativeBtnListener() {
		return new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sets a static flag on the push message service when the user picks "remind me
				// later".
				GCMIntentService.isAlertMute = true;
			}
		};
	}

	/**
	 * Updates an AlertDialog in place and changes only the parts given as non-null. If a button
	 * already exists, its visible text changes at once; in every case setButton registers the text
	 * with a listener, and a null listener becomes one that only dismisses the dialog.
	 */
	private void refreshDialog(AlertDialog dialog, String title, String msg,
			String btnPositiveText, DialogInterface.OnClickListener btnPositiveListener,
			String btnNegativeText, DialogInterface.OnClickListener btnNegativeListener) {
		if (title != null) {
			dialog.setTitle(title);
		}

		if (msg != null) {
			dialog.setMessage(msg);
		}

		if (btnPositiveText != null) {
			Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (btnPositive != null) {
				btnPositive.setText(btnPositiveText);
			}
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnPositiveText, btnPositiveListener == null ? getDialogDismissBtnListener() : btnPositiveListener);
		}

		if (btnNegativeText != null) {
			Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (btnNegative != null) {
				btnNegative.setText(btnNegativeText);
			}
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnNegativeText, btnNegativeListener == null ? getDialogDismissBtnListener() : btnNegativeListener);
		}
	}

	/**
	 * Non-cancelable, and its only button finishes the activity, so the game cannot continue past
	 * a failed startup check.
	 */
	private AlertDialog createStartFailedDialog(int msgId) {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.sorry)
			.setIcon(android.R.drawable.stat_notify_sdcard_usb)
			.setMessage(msgId)
			.setPositiveButton(R.string.ok, getFinishGameBtnListener())
			.setCancelable(false).create();
	}

	private AlertDialog createGoogleBillingErrorDialog(int titleId, int msgId) {
		return new AlertDialog.Builder(this)
			.setTitle(titleId)
			.setIcon(android.R.drawable.stat_sys_warning)
			.setMessage(msgId)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, null)
			.setNegativeButton(R.string.learn_more, getGoogleBillingErrorNegativeBtnListener()).create();
	}

	private AlertDialog createGoogleGCMErrorDialog(int tag, int msgId) {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_title_gcm_error)
			.setMessage(msgId)
			.setPositiveButton(R.string.ok, getGCMPositiveBtnListener(tag))
			.setNegativeButton(R.string.remind_me_later, getGCMNegativeBtnListener()).setCancelable(false).create();
	}

	/**
	 * Spinner dialog for the DIALOG_LOADING id. It is separate from the loadingDialog field that
	 * the unzip messages drive.
	 */
	private Dialog createLoadingDialog() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/**
	 * updateFrequency is only logged; registration always uses SENSOR_DELAY_GAME.
	 */
	public void enableAccelerometer(boolean enable, float updateFrequency) {
		DebugUtil.LogDebug(TAG, "enableAccelerometer " + enable + ": "
				+ updateFrequency + " Hz");
		updateAccelerometer(enable);
		m_accelerometerEnabled = enable;
	}

	/**
	 * Unregistering first means repeated enable calls never leave the listener registered twice.
	 * This needs m_sensorManager, which only startGame assigns.
	 */
	protected void updateAccelerometer(boolean enabled) {
		m_sensorManager.unregisterListener(m_sensorEventListener);

		if (enabled) {
			m_sensorManager.registerListener(m_sensorEventListener,
					m_accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * On resume this restores the state last requested through enableAccelerometer, not simply
	 * "on".
	 */
	protected void suspendResumeSensors(boolean resume) {
		if (resume) {
			updateAccelerometer(m_accelerometerEnabled);
		} else {
			updateAccelerometer(false);
		}
	}

	class MySensorEventListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Each axis is scaled by -1/9.81, so a device lying flat that reads 9.81 on z reports
			// -1.0 to the native side.
			GL2JNILib.accelerometerEvent(event.values[0]
					* (-0.101936795f /* -1.0f / 9.81f */),
					event.values[1]
							* (-0.101936795f /* -1.0f / 9.81f */),
					event.values[2]
							* (-0.101936795f /* -1.0f / 9.81f */));

		}
	}

	private SensorManager m_sensorManager;
	private Sensor m_accelerometer;
	private SensorEventListener m_sensorEventListener;
	/**
	 * Last state requested by the game, kept so that pausing, which always turns the sensor off,
	 * can be undone correctly on resume.
	 */
	private boolean m_accelerometerEnabled;
	/**
	 * Static handle used by gameHandler and by code outside this class; set in initData and
	 * cleared in releaseUtils.
	 */
	public static GameActivity gameActivity = null;
	/**
	 * Stays null until the view is created during startGame; onResume and onPause skip the GL and
	 * engine work while it is null.
	 */
	public GL2JNIView mGLView = null;

	private MyRelativeLayout gameLayout = null;
	/**
	 * Scaled splash used as the layout background until startGame recycles it; null afterwards,
	 * which is how startGame detects a repeat call.
	 */
	private Bitmap backgroundBitmap = null;
	private ProgressDialog loadingDialog = null;
	private boolean isScreenLocked = false;
	private ScreenOffReceiver screenOffReceiver = null;

	private static native void setAssetManager(AssetManager assetManager);

	private static native void setAndroidAppPath(String path);

	private static native void setEnableNativeLog(boolean isEnable);

	private static native void setEnableJNIDebug(boolean isEnable);

	/**
	 * Keeps the background work in doEnterBackGround from running twice when both screen-off and
	 * onStop occur.
	 */
	public boolean isEnterBackground = false;

	static {
		// Loads the native library when the class loads, before any of the native methods above
		// can be called.
		System.loadLibrary(LIB_NAME);
	}

	/**
	 * Results are passed to the payment helper so purchase flows started from the game can
	 * complete.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NineGamePaymentUtils.onActivityResult(requestCode, resultCode, data);

	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonMarketSDKUtils.onNewIntent(this, intent);
	}

	@Override
	public void onBackPressed() {
		// The market SDK may consume Back; otherwise the script side is paused and the exit
		// confirmation is shown.
		if (!CommonMarketSDKUtils.onBackPressed(this)) {
			try {
				CommonUtils.onLuaPause();
			} catch (final Exception e) {
			}
			showDialog(DIALOG_EXIT_GAME);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, which looks up gameLayout by id.
		setContentView(R.layout.game_layout);
		initData();
		setThirdparty();
		AssetManager assetManager = getAssets();
		// The native side receives the asset manager and data path before any game start, and
		// before the view is created in startGame.
		setAssetManager(assetManager);
		setAndroidAppPath("/minelor/kings_empire_ninegame/AppOriginalData");
		setEnableNativeLog(DEBUG);
		setEnableJNIDebug(DEBUG);
		CommonMarketSDKUtils.onCreate(this);
		// When this is false, startGame runs later only through the MSG_UNZIP_DATA_SUCCEEDED or
		// MSG_9GAMELOAD_LOADFINISH cases of gameHandler.
		if (canStartGame()) {
			startGame();
		}
	}

	private void setThirdparty() {
		NineGameUtils.init(this);

	}

	private void initData() {
		gameActivity = this;
		gameLayout = (MyRelativeLayout) findViewById(R.id.gameLayout);
		Display display = GameActivity.gameActivity.getWindowManager()
				.getDefaultDisplay();
		Resources res = getResources();
		Point size = new Point();
		display.getSize(size);
		Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.minelor_splash);
		// Stretched to the exact display size without keeping the aspect ratio; a 1080x1920
		// display yields a 1080x1920 bitmap.
		backgroundBitmap = Bitmap.createScaledBitmap(bm, size.x, size.y, true);
		gameLayout.setBackground(new BitmapDrawable(res, backgroundBitmap));
		acquireWakeLock();
		DataUtils.initGameSettings();
	}

	private void acquireWakeLock() {
	}

	private void releaseWakeLock() {
	}

	/**
	 * True only when storage is mounted, no path clearing is needed, and the third-party manager
	 * allows a start. When clearing is needed, clearPath runs and the result stays false.
	 */
	private boolean canStartGame() {
		boolean result = false;
		if (!DataUtils.isStorageMounted()) {
			showDialog(DIALOG_NEED_MOUNT_SD);
		} else {

			if (DataUtils.needClearPath()) {
				DataUtils.clearPath();
			} else {
				if (ThirdPartyMgr.CanNowStartGame()) {
					result = true;
				}
			}
		}
		return result;
	}

	private void showLoadingDialog(boolean display) {

		// Each call creates a new dialog and overwrites the field, and dismissLoadingDialog
		// dismisses only the one stored last.
		loadingDialog = new ProgressDialog(this);
		if(display){
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}else{
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		loadingDialog.setTitle(R.string.dialog_title_unzipping_file);
		loadingDialog.setMax(100);
		// Resets the bar to 0 for the new dialog; the null check inside is satisfied because the
		// field was just assigned.
		setLoadingDialogProgress(0);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private void setLoadingDialogProgress(int progress) {
		if (loadingDialog != null) {
			loadingDialog.setProgress(progress);
		}

	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	/**
	 * The order matters. GL2JNILib.createView runs after initUtils and before startDisplayLogo,
	 * which uses mGLView. The splash bitmap is recycled only after the layout background is
	 * replaced, so no drawable still points at a recycled bitmap. On a first launch both
	 * MSG_UNZIP_DATA_SUCCEEDED and MSG_9GAMELOAD_LOADFINISH call this; the null backgroundBitmap
	 * makes the second call return at once.
	 */
	private void startGame() {
		if (backgroundBitmap == null) {
			return;
		}
		DebugUtil.LogDebug(TAG, "startGame");
		initUtils();
		GL2JNILib.createView();
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		enableHardwareAcceleration();
		// The sensor fields are created here, after the view exists, so enableAccelerometer and
		// the lifecycle sensor calls depend on startGame having run.
		m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		m_accelerometer = m_sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		m_sensorEventListener = new MySensorEventListener();
		// After this the screen turning off runs the same background step as onStop.
		registScrennOffReceiver();
		releaseWakeLock();
		gameLayout.setBackgroundDrawable(null);
		gameLayout.setBackgroundColor(Color.BLACK);
		backgroundBitmap.recycle();
		backgroundBitmap = null;
		// Asks the VM to reclaim the splash bitmap memory before the logo and game load.
		System.gc();
		startThirdparty();

	}

	private void startThirdparty() {
		startDisplayLogo(R.drawable.minelor_splash);
	}

	private void startDisplayLogo(final int imgResId) {
		// The same splash image appears again over the GL view, and the delayed runnable clears it
		// after LOGO_DISPLAY_TIME; resource id 0 removes the background.
		mGLView.setBackgroundResource(imgResId);
		gameHandler.postDelayed(new Runnable() {
			public void run() {
				mGLView.setBackgroundResource(0);
				System.gc();
			}
		}, LOGO_DISPLAY_TIME);
	}

	/**
	 * Initializes the helper modules in a fixed order before GL2JNILib.createView is called.
	 */
	private void initUtils() {
		DeviceInfo.init();
		CommonUtils.init();
		ExtHttpConnection.init();
		NotificationUtils.init();
		NetUtils.init();
		VideoEngine.init();
		AudioEngine.init();
		TextInput.init();
		NineGamePaymentUtils.init(this);
		ChatUtils.init();
		GoogleAdID.init(gameActivity);
		// Push registration goes through gameHandler with a delay, so it runs after the rest of
		// startup instead of inside it.
		gameHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DebugUtil.LogInfo(TAG, "start to registerGCMService");
				GCMUtils.registerGCMService(GameActivity.this);
			}
		}, REGISTER_GCM_DELAY);

		// Set last, so releaseUtils tears down only after initUtils has run to the end.
		m_bIsUtilsInit = true;
	}

	private void enableHardwareAcceleration() {
		// The flag is read by reflection, and -1 marks a lookup that failed, in which case the
		// window flags stay unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int acceleratedFlag = -1;

			try {
				Field field = WindowManager.LayoutParams.class
						.getField("FLAG_HARDWARE_ACCELERATED");
				acceleratedFlag = field.getInt(null);
			} catch (Exception ex) {
				DebugUtil.LogException(TAG, ex);
			}

			if (acceleratedFlag != -1) {
				DebugUtil.LogWarn(TAG, "Enabled Hardware Acceleration, "
						+ "acceleratedFlag: " + acceleratedFlag);

				// Passing the flag as both value and mask sets only that bit.
				getWindow().setFlags(acceleratedFlag, acceleratedFlag);
			}
		}
	}

	public MyRelativeLayout getGameLayout() {
		return gameLayout;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		DebugUtil.LogWarn(TAG, "GameActivity onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The market SDK gets onStart before the framework call.
	 */
	protected void onStart() {
		CommonMarketSDKUtils.onStart(this);
		super.onStart();
	}

	protected void onResume() {
		if (this.isScreenLocked) {
		}
		// The foreground work runs only once the GL view exists, so a resume during startup checks
		// skips it.
		if (mGLView != null) {
			doEnterForeground();
		}
		try {
			CommonMarketSDKUtils.onResume(this);
		} catch (final Exception e) {
			DebugUtil.LogDebug(TAG, e.getMessage());
		}
		super.onResume();

	}

	/**
	 * Clears the background flag, so the next stop or screen-off runs doEnterBackGround again. It
	 * stops the local push service, then resumes media, rendering, scripts and sensors.
	 */
	private void doEnterForeground() {
		isEnterBackground = false;
		NotificationUtils.stopLocalPushService();
		VideoEngine.resume();
		AudioEngine.resume();
		mGLView.onResume();
		CommonUtils.onLuaResume();
		suspendResumeSensors(true);
	}

	protected void onPause() {
		if (this.isScreenLocked) {
		}
		// Each pause step has its own try so that a failure in one still lets the later steps, and
		// the sensor shutdown, run.
		if (mGLView != null) {
			try {
				VideoEngine.pause();
			} catch (final Exception e) {
			}
			try {
				AudioEngine.pause();
			} catch (final Exception e) {
			}
			try {
				CommonUtils.onLuaPause();
			} catch (final Exception e) {
			}
			try {
				mGLView.onPause();
			} catch (final Exception e) {
			}
			suspendResumeSensors(false);
		}
		try {
			CommonMarketSDKUtils.onPause(this);
		} catch (final Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		try {
			CommonMarketSDKUtils.onStop(this);
		} catch (final Exception e) {
		}
		try {
			doEnterBackGround();
		} catch (final Exception e) {
		}
		super.onStop();
	}

	/**
	 * Starts the local push service once per trip to the background, whether onStop or the
	 * screen-off receiver gets there first.
	 */
	private void doEnterBackGround() {
		if (!isEnterBackground) {
			isEnterBackground = true;
			NotificationUtils.startLocalPushService();
		}
	}

	private boolean m_bIsUtilsInit = false;
	/**
	 * Teardown order: helper modules, then the SDK purge, then the framework call, with
	 * CommonUtils.killSelf last. Each step is guarded so a failure does not stop the rest.
	 */
	@Override
	protected void onDestroy() {

		try {
			releaseUtils();
		} catch (final Exception e) {
			/* don't care */}
		try {
			CommonMarketSDKUtils.purge(this);
		} catch (final Exception e) {
			/* don't care */
		}
		super.onDestroy();
		try{
			CommonUtils.killSelf();
		}catch(final Exception e){
			/*don't care*/
		}
   }

	/**
	 * Does nothing unless initUtils finished, so an activity that never started the game skips
	 * every purge.
	 */
	private void releaseUtils() {
		if (m_bIsUtilsInit) {
			if (GameConfig.getPlatformChannel().equals(
					PlatformChannel.GooglePlay)) {
			}
			try {
				unregistScreenOffReceiver();
			} catch (final Exception e) {
				/* don't care */
			}
			m_sensorEventListener = null;
			m_sensorManager = null;
			m_accelerometer = null;
			try {
				GCMUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				ExtHttpConnection.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				VideoEngine.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				AudioEngine.purge();
			} catch (final Exception e) {
				/* don't care */
			}

			try {
				TextInput.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				DeviceInfo.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				DataUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				CommonUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				NetUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				NotificationUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				NineGameUtils.purge();
				NineGamePaymentUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			try {
				ChatUtils.purge();
			} catch (final Exception e) {
				/* don't care */
			}
			// Dropping the static references keeps them from holding this destroyed activity and
			// its views.
			gameActivity = null;
			mGLView = null;
			gameHandler = null;
			gameLayout = null;
			try {
				// Takes child 0 of the decor view as the content root and empties it so the views
				// can be released.
				View decoreView = getWindow().getDecorView();
				ViewGroup layoutView = (ViewGroup) ((ViewGroup) decoreView).getChildAt(0);
				layoutView.destroyDrawingCache();
				layoutView.removeAllViews();
			} catch (final Exception e) {
				/* don't care */
			}
			System.gc();
		}

	}

	/**
	 * Treats the screen turning off as entering the background, even while the activity has not
	 * been stopped.
	 */
	private class ScreenOffReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			doEnterBackGround();
		}

	}

	private void registScrennOffReceiver() {
		this.screenOffReceiver = new ScreenOffReceiver();
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(this.screenOffReceiver, filter);
	}

	/**
	 * The null check makes this a no-op when startGame never registered a receiver or it was
	 * already removed.
	 */
	private void unregistScreenOffReceiver() {
		if (this.screenOffReceiver != null) {
			unregisterReceiver(this.screenOffReceiver);
			this.screenOffReceiver = null;
		}
	}
}
