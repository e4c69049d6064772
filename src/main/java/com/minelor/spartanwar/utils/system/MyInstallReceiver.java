/*
 * Logs each received broadcast intent at info level while DEBUG is true, which it is as declared,
 * and takes no other action on it.
 */
package com.minelor.spartanwar.utils.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyInstallReceiver extends BroadcastReceiver {
    /********************************************************************************
     * Debug characteristic
     ********************************************************************************/
    private static final String TAG = "MyInstallReceiver";
    private static final boolean DEBUG = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            DebugUtil.LogInfo(TAG, String.format("Recive GP install broadcast, intent: %s", intent.toString()));
        }

    }
}
