/*
 * Runs as a started service that shows timed local notifications. Each start intent carries
 * parallel arrays of texts and epoch-millisecond fire times, and onStartCommand schedules one
 * TimerTask per entry on a daemon Timer. Each task posts its notification, and the task holding
 * the latest fire time then stops the service; onDestroy cancels anything still pending. A
 * redelivered intent is accepted only while the BUILD or COMBAT switch in shared preferences is
 * on.
 */
package com.minelor.spartanwar.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.data.DataUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocalNotificationService extends Service {
    private static final String TAG = "LocalNotificationService";
    private static final boolean DEBUG = false;

    public static final String KEY_IS_LOCAL_PUSH_BUILD = "BUILD"; 
    public static final String KEY_IS_LOCAL_PUSH_COMBAT = "COMBAT";
    public static final String KEY_NOTIFICATION_CONTENTS = "NOTIFICATION_CONTENTS";
    public static final String KEY_NOTIFICATION_TIMES = "NOTIFICATION_TIMES";    
    public static final String KEY_IS_LOCAL_PUSH_ON_FOREGROUND = "KEY_NOTIFICATION_SERVICE_ON_FOREGROUND";
    
    private Timer notifyTaskTimer;    
    private NotificationManager notificationManager;
    private CharSequence notifyTitle;
    /**
     * Largest fire time of the current start; timer tasks read it to decide which one stops the
     * service.
     */
    private long latestTime = 0;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notifyTitle = getText(R.string.local_notification_title);
        
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnCode;
        // START_NOT_STICKY keeps the system from restarting the service for a rejected intent.
        if (!canStartNotification(intent, flags)) {
            stopSelf();
            returnCode = START_NOT_STICKY;
        } else {       
            String[] notificationContents = intent.getStringArrayExtra(LocalNotificationService.KEY_NOTIFICATION_CONTENTS);
            long[] notificationTimes = intent.getLongArrayExtra(LocalNotificationService.KEY_NOTIFICATION_TIMES);
            
            // A new start replaces the pushes of the one before, so its timer goes.
            if (notifyTaskTimer != null) {
                notifyTaskTimer.cancel();
            }
            latestTime = 0;
            notifyTaskTimer = new Timer("LocalNotificationService Timer", true);
            // Assumes the times array is at least as long as the contents array; entry i pairs
            // content i with time i. Example: times 1000, 5000 and 3000 leave latestTime at 5000.
            // A Date already in the past makes Timer run the task at once.
            for (int index = 0; index < notificationContents.length; index++) {
                long notifyTime = notificationTimes[index];
                if(latestTime < notifyTime) {
                    latestTime = notifyTime;
                }
                Date when = new Date(notifyTime);
                notifyTaskTimer.schedule(getTimerTask(getId(index), notificationContents[index], notifyTime), when);
            }
            // START_REDELIVER_INTENT makes the system hand this intent back with
            // START_FLAG_REDELIVERY if the process is killed, so pending pushes are scheduled
            // again.
            returnCode = START_REDELIVER_INTENT;
        }
        return returnCode;
    }
    
    /**
     * Rejects a null intent or one missing either array, because onStartCommand reads both arrays
     * without checks.
     */
    private boolean canStartNotification(Intent intent, int flags) {
        boolean result = true;
        // On redelivery, only restart if a local push switch is still on
        if (flags == START_FLAG_REDELIVERY) {
            SharedPreferences sp = getSharedPreferences(DataUtils.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
            if (!sp.getBoolean(KEY_IS_LOCAL_PUSH_BUILD, false) && !sp.getBoolean(KEY_IS_LOCAL_PUSH_COMBAT, false)) {
                result = false;
            }
        } 
        if (result) {
            if (intent == null) {
                result = false;
            } else if ((intent.getStringArrayExtra(KEY_NOTIFICATION_CONTENTS) == null)
                        || (intent.getLongArrayExtra(KEY_NOTIFICATION_TIMES) == null)) {
                result = false;
            }
        }               
        return result;
    }
    
    /**
     * Ids are 200 plus the index, so a later start that reuses index 0 replaces notification 200
     * if it is still shown.
     */
    private int getId(int index) {
        return 200 + index;
    }
    
    private TimerTask getTimerTask(final int id, final String content, final long notifyTime) {
        return new TimerTask() {
            @Override
            public void run() {
                notificationManager.notify(id, getNotification(content, notifyTime));
                //stop self service
                if(notifyTime>=latestTime) {
                    stopSelf();
                }
            }            
        };
    }
    
    private Notification getNotification(String content, long notifyTime) {
        Notification notify = new Notification(R.drawable.icon, content, notifyTime);
        notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.flags |= Notification.FLAG_SHOW_LIGHTS;
        notify.ledARGB = Color.RED;
        notify.ledOnMS = 1000;
        notify.ledOffMS = 500;
        notify.setLatestEventInfo(this, notifyTitle, content, getPendingIntent());
        return notify;
    }
    
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, GameActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing GameActivity forward instead of stacking a
        // new one; request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    @Override
    public void onDestroy() {
        // Cancelling here drops every task not yet run, so stopping the service also discards
        // pushes still waiting.
        if (notifyTaskTimer != null) {
            notifyTaskTimer.cancel();
            notifyTaskTimer.purge();            
            notifyTaskTimer = null;
        }
        
        super.onDestroy();
    }    
}
