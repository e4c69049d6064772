/*
 * Static bridge between the native Lua game code and Android. Most methods read device, locale or
 * network details through DeviceInfo and the GameActivity singleton, and the native declarations
 * let Java call back into Lua. Work that touches views is posted to the UI thread, and calls into
 * Lua are queued on the GL view's render thread. The alert and web view helpers block their caller
 * on GLThreadLock until the posted UI task sets isMainThreadFinished. The back-button query does
 * the same in the other direction with GLThreadLockEx and isBackClickAnswered. init must run
 * before the Umeng helpers, since it creates the shared umengParam map.
 */
package com.minelor.spartanwar.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.alert.CustomAlertDialog;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.webview.WebViewUtils;
import com.umeng.analytics.game.UMGameAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class CommonUtils
{
    private static final String TAG = "CommonUtils";
    private static final boolean DEBUG = false;
    private static final String RELEASE_KEY_HASH = "8637A743BC71C830E94F3B4C30DAAD67";

    /**
     * Monitor for the UI-thread hand-off used by showAlertView and every web view helper; the
     * caller waits on it and the posted task notifies it.
     */
    private static String GLThreadLock = "";
    /**
     * Each blocking helper resets this to false before posting its task, the task sets it true
     * under GLThreadLock, and the caller loops on it, so a notify that arrives before the wait
     * begins is not lost.
     */
    private static volatile boolean isMainThreadFinished = false;
    /**
     * Separate monitor used only by onAndroidBackClicked, so the back-button wait on the GL thread
     * does not share the UI-thread hand-off.
     */
    private static String GLThreadLockEx = "Ex";
    /**
     * Holds Lua's answer for the latest back-button query; it is reset to 0 before each query.
     */
    private static volatile int androidBackButtoncallLua = 0;
    /**
     * Condition for the back-button wait, set true by the GL-thread task once
     * androidBackButtoncallLua holds the answer.
     */
    private static volatile boolean isBackClickAnswered = false;
    /**
     * Extra parameters sent with every sentUMengEvent call; pairs added by addUmengEvent stay for
     * later events because nothing here clears the map, and it is null until init runs.
     */
    public static HashMap<String, String> umengParam;

    private static native void initJNI();

    private static native void releaseJNI();

    public static native void restartGame();

    public static native void callLuaHandleWebViewURL(String url); // in case webview

    /**
     * Called on the GL thread with the tag of the alert whose OK button was pressed.
     */
    private static native void callLuaOnAlertViewCanceled(int alertTag);

    private static native void callLuaOnResume();

    private static native void callLuaOnPause();

    public static native int callLuaOnBackClicked(); // in case android back button clicked

    /**
     * Must be called before addUmengEvent or sentUMengEvent; initJNI runs on the calling thread
     * before the map is created.
     */
    public static void init()
    {
        initJNI();
        umengParam = new HashMap<String, String>();
    }

    /**
     * Ends the whole app process at once, so no further activity lifecycle callbacks run.
     */
    public static void killSelf()
    {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    public static String getAppVersion()
    {
        return DeviceInfo.getVersionName();
    }

    public static String getTimeZone()
    {
        return DeviceInfo.getTimeZone();
    }

    public static String getAndroidId()
    {
        return DeviceInfo.getAndroidId();
    }

    public static String getUDID()
    {
        return DeviceInfo.getUdid();
    }

    public static String getMacAddress()
    {

        return DeviceInfo.getMacAddress();
    }

    /**
     * Scales a 6-pixel threshold defined at 132 dpi to the screen's vertical dpi, truncating the
     * result; for example, ydpi 320 gives 6 * 320 / 132 = 14.5, returned as 14.
     */
    public static int getDragPixes()
    {
        DisplayMetrics dm = new DisplayMetrics();
        GameActivity.gameActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int dragPixes = (int) (6 * dm.ydpi / 132.0f);
        return dragPixes;
    }

    public static String getGameName()
    {
        return DeviceInfo.getAppName();
    }

    public static String getDeviceLanguage()
    {
        return DeviceInfo.getLanguage();
    }

    public static String getBundleIdentifier()
    {
        return DeviceInfo.getPackageName();
    }

    public static String getDeviceVersion()
    {
        return DeviceInfo.getDeviceVersion();
    }

    public static String getOSVersion()
    {
        return DeviceInfo.getOsVersion();
    }

    /**
     * Prefers the SIM's ISO country and falls back to the configured locale's country; the result
     * is trimmed and upper-cased, so "us" becomes "US".
     */
    public static String getCountryCode()
    {
        Context context = GameActivity.gameActivity;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String iso = "";
        if (tm != null)
        {
            iso = tm.getSimCountryIso();
        }
        // An empty SIM value, or a missing telephony service that leaves iso at "", leads to the
        // locale's country, which can itself be empty.
        if (iso.equals(""))
        {
            iso = context.getResources().getConfiguration().locale.getCountry();
        }
        String code = iso.trim().toUpperCase();

        DebugUtil.LogDebug(TAG, String.format("android get courntry code = %s", code));
        return code;
    }

    /**
     * Only posts a message, so the wake lock changes when gameHandler processes it, not before
     * this returns.
     */
    public static void disableIdleTimer(boolean disable)
    {
        if (disable)
        {
            // GameActivity's handler takes the wake lock, which disables idle; releasing it
            // re-enables idle.
            GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_ACQUIRE_WAKE_LOCK);
        }
        else
        {
            GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_RELEASE_WAKE_LOCK);
        }
    }

    /**
     * Returns at once when posting; if the caller is already on the UI thread,
     * Activity.runOnUiThread runs the task immediately.
     */
    public static void runOnUIThread(Runnable r)
    {
        GameActivity.gameActivity.runOnUiThread(r);
    }

    // runs the task on the GL view's render thread
    public static void runOnGLThread(Runnable r)
    {
        // When the GL view does not exist yet, the task is dropped without running.
        if (GameActivity.gameActivity.mGLView != null)
        {
            GameActivity.gameActivity.mGLView.queueEvent(r);
        }
    }

    /**
     * Returns 1 only when the Wi-Fi network info exists and reports connected; otherwise it
     * returns 0.
     */
    public static int isReachableWifi()
    {
        int isReachable = 0;
        if (android.net.ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
        {
            NetworkInfo infoWifi = DeviceInfo.getConnectManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (infoWifi != null)
            {
                if (infoWifi.isConnected())
                {
                    isReachable = 1;
                }
            }

        }
        return isReachable;
    }

    /**
     * Returns 1 if the mobile network, or failing that Wi-Fi, is connected, and 0 when neither is
     * connected or its info is unavailable.
     */
    public static int isNetConnected()
    {
        int isConnected = 0;

        if (android.net.ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
        {
            NetworkInfo infoMobile = DeviceInfo.getConnectManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (infoMobile != null)
            {
                if (infoMobile.isConnected())
                {
                    isConnected = 1;
                }
            }

        }

        // Wi-Fi is checked only when mobile has not already reported a connection.
        if (isConnected == 0 && android.net.ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
        {
            NetworkInfo infoWifi = DeviceInfo.getConnectManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (infoWifi != null)
            {
                if (infoWifi.isConnected())
                {
                    isConnected = 1;
                }
            }

        }

        return isConnected;
    }

    /**
     * Blocks the caller until the UI thread has built and shown the alert, not until the user
     * answers it; pressing OK later reports the tag to Lua.
     */
    public static void showAlertView(final String message, final int tag)
    {
        // Reset before posting so the wait loop below cannot pass on a flag left true by an
        // earlier call.
        isMainThreadFinished = false;

        runOnUIThread(new Runnable()
        {

            @Override
            public void run()
            {
                synchronized (GLThreadLock)
                {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(GameActivity.gameActivity);
                    // A null message is shown as empty text, and setCancelable(false) stops back
                    // presses and outside taps from dismissing it, so OK is the only way to close
                    // it.
                    alertDialog.setAlertTag(tag)
                            .setMessageTxt(message == null ? "" : message)
                            .setPositiveBtn(
                                    GameActivity.gameActivity.getString(R.string.ok),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // The tag is read back from the dialog and handed to
                                            // Lua on the GL thread, like the other Lua callbacks
                                            // here.
                                            CustomAlertDialog alert = (CustomAlertDialog) dialog;
                                            final int alertTag = alert.getAlertTag();
                                            GameActivity.gameActivity.mGLView.queueEvent(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    callLuaOnAlertViewCanceled(alertTag);
                                                }
                                            });
                                        }
                                    }).setCancelable(false);

                    alertDialog.show();
                    // The flag is set and notify is sent under the same monitor the caller waits
                    // on, so the caller either sees the flag already true or is woken by the
                    // notify.
                    isMainThreadFinished = true;
                    GLThreadLock.notify();
                }

            }
        });

        // The loop on the flag stops a spurious wakeup from returning early; an interrupt is
        // logged and the wait resumes.
        synchronized (GLThreadLock)
        {
            while (!isMainThreadFinished)
            {
                try
                {
                    GLThreadLock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
    }

    /**
     * Opens a chooser for any app that handles ACTION_SEND and returns true once the chooser
     * starts, whether or not a mail is actually sent.
     */
    public static boolean sendMail(String inMailTo, String inSuject, String inMailContent)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        String[] tos =
        {inMailTo};
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, inSuject);
        intent.putExtra(Intent.EXTRA_TEXT, inMailContent);

        GameActivity.gameActivity.startActivity(Intent.createChooser(intent, GameActivity.gameActivity
                .getString(R.string.send_mail_tip)));
        return true;
    }

    public static void showMoreApps()
    {
        // Nothing
    }

    public static void showInterstitial(String key)
    {
        // Nothings
    }

    /**
     * Maps a Lua code such as "jp" to "ja" before storing it; an unrecognised Lua code is stored
     * as "en".
     */
    public static void setLocale(String lang)
    {
        String code = LocaleUitls.getIOSLanguageCodeFromLua(lang);
        setLocale(GameActivity.gameActivity, code);
    }

    /**
     * The write to DataUtils is skipped when the stored code already matches; nothing here changes
     * the displayed locale.
     */
    public static void setLocale(Activity activity, String lang)
    {
        // only save lang code
        if (!lang.equals(DataUtils.getGameSetLanguageCode()))
        {
            DataUtils.saveStringValue(DataUtils.KEY_GAME_SET_LANGUAGE, lang);
        }
    }

    /**
     * Uses the same blocking hand-off as showAlertView: it waits until WebViewUtils has created
     * the view on the UI thread, then returns true.
     */
    public static boolean createWebview(final String html, final int x, final int y, final int w, final int h)
    {
        isMainThreadFinished = false;

        runOnUIThread(new Runnable()
        {

            @Override
            public void run()
            {
                synchronized (GLThreadLock)
                {
                    WebViewUtils.createWebView(html, x, y, w, h);
                    isMainThreadFinished = true;
                    GLThreadLock.notify();
                }

            }
        });

        synchronized (GLThreadLock)
        {
            while (!isMainThreadFinished)
            {
                try
                {
                    GLThreadLock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
        return true;
    }

    /**
     * Blocks until Lua on the GL thread returns its answer for the back button.
     */
    public static int onAndroidBackClicked()
    {
        // Both fields are reset before the task is queued, so an answer left from an earlier call
        // cannot be returned; this must not be called on the GL thread, because the queued task
        // could not run while that thread waits.
        androidBackButtoncallLua = 0;
        isBackClickAnswered = false;
        // ask lua on the GL thread and wait for its answer
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable()
        {
            public void run()
            {
                synchronized (GLThreadLockEx)
                {
                    // Lua runs and its result is stored under the monitor before the notify, so
                    // the waiter reads a complete answer.
                    androidBackButtoncallLua = callLuaOnBackClicked();
                    isBackClickAnswered = true;
                    GLThreadLockEx.notify();
                }

            }
        });

        // The flag keeps an answer that comes before this thread reaches the wait.
        synchronized (GLThreadLockEx)
        {
            while (!isBackClickAnswered)
            {
                try
                {
                    GLThreadLockEx.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }

        // Read after the wait loop, so this is the value stored by this call's own Lua query.
        return androidBackButtoncallLua;
    }

    /**
     * Blocks like createWebview until WebViewUtils has opened the URL on the UI thread, then
     * returns true.
     */
    public static boolean openWebview(final String url, final int x, final int y, final int w, final int h)
    {
        isMainThreadFinished = false;
        runOnUIThread(new Runnable()
        {

            @Override
            public void run()
            {
                synchronized (GLThreadLock)
                {
                    WebViewUtils.openWebview(url, x, y, w, h);
                    isMainThreadFinished = true;
                    GLThreadLock.notify();
                }

            }
        });

        synchronized (GLThreadLock)
        {
            while (!isMainThreadFinished)
            {
                try
                {
                    GLThreadLock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
        return true;
    }

    /**
     * Waits until the UI thread has applied the hide or show state before returning.
     */
    public static void hideWebview(final boolean ahide)
    {

        isMainThreadFinished = false;
        runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (GLThreadLock)
                {
                    WebViewUtils.hideWebView(ahide);
                    isMainThreadFinished = true;
                    GLThreadLock.notify();
                }
            }
        });

        synchronized (GLThreadLock)
        {
            while (!isMainThreadFinished)
            {
                try
                {
                    GLThreadLock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
    }

    /**
     * Waits until the UI thread has finished destroying the web view before returning.
     */
    public static void destroyWebview()
    {
        isMainThreadFinished = false;
        runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (GLThreadLock)
                {
                    WebViewUtils.destroyWebView();
                    isMainThreadFinished = true;
                    GLThreadLock.notify();
                }
            }
        });

        synchronized (GLThreadLock)
        {
            while (!isMainThreadFinished)
            {
                try
                {
                    GLThreadLock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
    }

    /**
     * Waits until the UI thread has moved the web view to the given offsets before returning.
     */
    public static void moveWebview(final int x_mirror, final int y_mirror)
    {
        isMainThreadFinished = false;
        runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (GLThreadLock)
                {
                    WebViewUtils.moveWebView(x_mirror, y_mirror);
                    isMainThreadFinished = true;
                    GLThreadLock.notify();
                }
            }
        });

        synchronized (GLThreadLock)
        {
            while (!isMainThreadFinished)
            {
                try
                {
                    GLThreadLock.wait();
                }
                catch (InterruptedException e)
                {
                    DebugUtil.LogException(TAG,e);
                }
            }
        }
    }

    /**
     * Posts the error report to the UI thread and returns without waiting for it.
     */
    public static void addFlurryError(final String eventId, final String info, final String classes)
    {
        runOnUIThread(new Runnable()
        {

            @Override
            public void run()
            {
                FlurryAgent.onError(eventId, info, classes);
            }
        });
    }

    /**
     * Queues the Lua resume callback instead of running it, so it runs on the GL thread after any
     * events already queued there.
     */
    public static void onLuaResume()
    {
        // direct call lua on resume
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable()
        {
            public void run()
            {
                callLuaOnResume();
            }
        });
    }

    /**
     * Queues the Lua pause callback on the GL thread and returns before it runs.
     */
    public static void onLuaPause()
    {
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable()
        {
            public void run()
            {
                callLuaOnPause();
            }
        });
    }

    /**
     * Queues the native release on the GL thread, so it runs after pending GL events; this returns
     * before the release happens.
     */
    public static void purge()
    {
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable()
        {
            public void run()
            {
                releaseJNI();
            }
        });
    }

    /**
     * Sends every pair collected in umengParam with the event, and init must already have created
     * the map.
     */
    public static void sentUMengEvent(String eventid)
    {
        UMGameAgent.onEvent(GameActivity.gameActivity, eventid, umengParam);
    }

    /**
     * The pair is also sent with all later events, and a repeated key replaces its earlier value.
     */
    public static void addUmengEvent(String key, String value)
    {
        umengParam.put(key, value);
    }

    /**
     * Marks the start of the keyed event; UMengEventEnd with the same key marks its end.
     */
    public static void UMengEventBegin(String key)
    {
        UMGameAgent.onEventBegin(GameActivity.gameActivity, key);
    }

    public static void UMengEventEnd(String key)
    {
        UMGameAgent.onEventEnd(GameActivity.gameActivity, key);
    }

    public static void addADXEvent(String key)
    {
        // DO NOTHINGS
    }
    public static void DoTrackNanigansEventWithValue(String var, String curK, String preK, String preV)
    {
        // DO NOTHINGS
    }

    public static boolean isUsingReleaseKey()
    {
        return true;
    }
    
    /**
     * Overwrites the file in place with a JPEG at quality 80 resized to exactly the given size,
     * ignoring aspect ratio. Returns false if the file is missing, is not an image or any write step fails.
     */
    public static boolean scaleImg(final String str, final String widht, final String height)
    {
        DebugUtil.LogDebug(TAG, String.format("scaleImg=str=%s,widht=%s,height=%s",str,widht,height));

        // A width or height that is not a number throws NumberFormatException before the file is
        // touched.
        int iWidth = Integer.parseInt(widht);
        int iHeight = Integer.parseInt(height);
        boolean result = false;
        File myCaptureFile = new File(str);

        if (myCaptureFile.exists())
        {
            // decodeFile returns null for data it cannot decode, which leaves bmNew null.
            Bitmap bm = BitmapFactory.decodeFile(str);
            Bitmap bmNew = null;
            if (bm != null)
            {
                bmNew = zoomImg(bm, iWidth, iHeight);
            }
            // A file that is not an image is left as it is.
            if (bmNew == null)
            {
                return false;
            }
            BufferedOutputStream bos;
            try
            {
                // Opening the stream truncates the original file.
                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return false;
            }
            try
            {
                // compress returns false when encoding fails, and an exception also leaves result
                // false; in both cases the stream is still closed below.
                result = bmNew.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {

                // A failed flush or close turns a successful compress into false, since the
                // written file may be incomplete.
                bos.flush();
                bos.close();

            }
            catch (IOException e)
            {
                e.printStackTrace();
                result = false;
            }
        }
        else
        {
            // A missing file leaves result false.
            DebugUtil.LogDebug(TAG, String.format("file %s not exists",str));
        }

        return result;
    }

    /**
     * Scales each axis by its own factor; a 400x200 source with a 100x100 target gets factors 0.25
     * and 0.5 and becomes a 100x100 bitmap, with filtering turned on.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight)
    {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
