package com.minelor.spartanwar.utils.system;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id once, off the main thread, for the HTTP headers.
 */
public class GoogleAdID {
    private static final String TAG = "GoogleAdID";

    /**
     * Empty until the lookup finishes, and it stays empty if the lookup fails. Volatile, so
     * readers on other threads see the write.
     */
    private static volatile String s_advertisingId = "";

    public static void init(Activity activity) {
        // The application context keeps the thread from holding on to the activity.
        final Context context = activity.getApplicationContext();
        // Play services must not be asked on the main thread.
        new Thread(TAG) {
            public void run() {
                try {
                    s_advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    DebugUtil.LogException(TAG, e);
                }
            }
        }.start();
    }

    public static String getS_advertisingId() {
        return s_advertisingId;
    }
}
