/*
 * Collects local push messages, hands them to LocalNotificationService, and builds message dialogs
 * and notifications that can open a URL. init() must run first: it creates the static map of
 * message text to fire time and calls the native initJNI. purge() releases the native side and
 * nulls the map, after which the map-based methods throw until init() runs again. Pushes are
 * queued with addLocalPush, packed into an intent by getStartLocalPushIntent and started by
 * startLocalPushService. stopLocalPushService clears shown notifications and stops the service.
 */
package com.minelor.spartanwar.utils.notification;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.HashMap;

public class NotificationUtils {
    private static final boolean DEBUG = false;

    private static final String TAG = "NotificationUtils";
    
    /**
     * Keyed by message text, so adding the same text twice keeps only the later fire time.
     */
    private static HashMap<String, Long> localPushInfoMap = null;

    private static native void initJNI();
    
    private static native void releaseJNI();
       
    public static void init() {
        localPushInfoMap = new HashMap<String, Long>();
        initJNI();
    }
    
    public static void cancelAllLocalPush() {
        localPushInfoMap.clear();
    }
    
    
    public static void addLocalPush(String alertBody, long fireTime) {
        localPushInfoMap.put(alertBody, fireTime);
    }
    
    /**
     * Only the BUILD and COMBAT keys are stored and any other type is ignored;
     * LocalNotificationService reads these flags when an intent is redelivered.
     */
    public static void setLocalPushSwitch(String type, boolean enabled) {
        if (type.equals(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD)) {
            DataUtils.saveBooleanValue(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, enabled);
        } else if (type.equals(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT)) {
            DataUtils.saveBooleanValue(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT, enabled);
        }
    }    
    
    /**
     * Does nothing when getStartLocalPushIntent returns null; failures are only logged.
     */
    public static void startLocalPushService() {
        try {   
            Intent intent = getStartLocalPushIntent();
            if(intent != null) {                
                GameActivity.gameActivity.startService(intent);
            }
        } catch(Exception e) {
            DebugUtil.LogDebug(TAG, e.getMessage());
        }
    }
    
    public static Intent getStartLocalPushIntent() {
        Intent intent = null;
        // Returns null when nothing is queued or both switches are off. Either switch alone lets
        // every queued push through, since entries carry no type.
        if(localPushInfoMap.isEmpty() || 
                !(DataUtils.getSharedPreferences().getBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_BUILD, false) || 
                        DataUtils.getSharedPreferences().getBoolean(LocalNotificationService.KEY_IS_LOCAL_PUSH_COMBAT, false))) {
            return intent;            
        }
        
        int length = localPushInfoMap.keySet().size();
        String[] notificationContent = new String[length];
        long[] notificationTime = new long[length];
        int index = 0;
        // Fills the two arrays in the same iteration order, so index i holds one message and its
        // fire time, as the service expects.
        for(String notifyString : localPushInfoMap.keySet()) {
            notificationContent[index] = notifyString;
            notificationTime[index++] = localPushInfoMap.get(notifyString);
        }
        intent = new Intent(GameActivity.gameActivity, LocalNotificationService.class);
        intent.putExtra(LocalNotificationService.KEY_NOTIFICATION_CONTENTS, notificationContent);
        intent.putExtra(LocalNotificationService.KEY_NOTIFICATION_TIMES, notificationTime);
        return intent;
    }
    
    public static void stopLocalPushService() {
        try {
            
            // cancelAll removes every notification this app has posted, including those from
            // generateNotification, not just the local pushes.
            NotificationManager manager = (NotificationManager) GameActivity.gameActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();

            // Stopping the service runs its onDestroy, which cancels pushes still waiting on its
            // timer.
            Intent intent = new Intent(GameActivity.gameActivity, LocalNotificationService.class);
            GameActivity.gameActivity.stopService(intent);
        } catch(Exception e) {
            DebugUtil.LogDebug(TAG, e.getMessage());
        }
    }
    
    /**
     * Builds a dialog that cannot be cancelled and shows msg as HTML. With a non-blank url, OK
     * opens the url in a viewer and No just closes; otherwise only OK is offered. The caller must
     * show the returned dialog.
     */
    public static AlertDialog createAlertDialog(Context context, String msg, String url)
    {
        AlertDialog.Builder dialogBuidler = new AlertDialog.Builder(context)
        .setMessage(Html.fromHtml(msg))
        .setCancelable(false);
        
        if(url != null && url.trim().length() != 0) {
            dialogBuidler.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        // A failed launch, such as no app able to open the URL, is only logged.
                        context.startActivity(i);
                    } catch (Exception e) {
                        DebugUtil.LogException(TAG, e);
                    }
                }
                
            }).setNegativeButton(R.string.no, null);
        } else {
            dialogBuidler.setPositiveButton(R.string.ok, null);
        }
        
        AlertDialog dialog = dialogBuidler.create();
        return dialog;
    }
    
    public static void generateNotification(Context context, String msg, String url) {

        int icon = R.drawable.icon;
        long when = System.currentTimeMillis();
        CharSequence tickerText = Html.fromHtml(msg);
        NotificationManager notificationManager =
                (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, tickerText, when);
        String contentTitle = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, GameActivity.class);

        Intent urlIntent = new Intent();
        if(url != null && url.trim().length() != 0) {
            urlIntent.setAction(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(url));
            // A tap opens the link instead of the game.
            notificationIntent = urlIntent;
        }
                
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.RED;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        notification.setLatestEventInfo(context, contentTitle,
                tickerText, contentIntent);

        // The id is the elapsed realtime cast to int, so calls made at different moments get
        // different ids and stack instead of replacing each other.
        notificationManager.notify((int)SystemClock.elapsedRealtime(),
                notification);
    }
    
    public static void purge() {
        // The native release goes through CommonUtils.runOnGLThread, while the map is cleared and
        // nulled on the calling thread.
        CommonUtils.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                releaseJNI();
            }
            
        });
        if(localPushInfoMap.size() > 0) {
            localPushInfoMap.clear();
        }
        localPushInfoMap = null;
    }

}
