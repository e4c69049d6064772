package com.minelor.spartanwar.thirdparty.ninegame;

import android.app.Activity;
import android.content.Intent;

import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * The game's side of a 9Game payment: the SDK reports results through NineGameUtils, and an SDK
 * error during a payment ends it here.
 */
public class NineGamePaymentUtils {
    /**
     * Every method here only writes a debug log line.
     */
    private static final String TAG = "NineGamePaymentUtils";

    public static void init(Activity gameActivity) {
        DebugUtil.LogDebug(TAG, "init");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result intent is not read; only the two codes are logged.
        DebugUtil.LogDebug(TAG, String.format("onActivityResult requestCode:%d resultCode:%d", requestCode, resultCode));
    }

    public static void finishPayment() {
        DebugUtil.LogDebug(TAG, "finishPayment");
    }

    public static void purge() {
        DebugUtil.LogDebug(TAG, "purge");
    }
}
