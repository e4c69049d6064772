package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 9Game payment SDK (com.ninegame.payment.sdk, not served here). The 9Game
 * server is not rebuilt: init answers on the main thread after a round trip's delay, type 100
 * when app_id and both keys are given and an error otherwise; the product catalogue that the
 * server would send is empty, and no payment is ever made here, so every order stays unpaid.
 */
public class SDKCore {
    private static final String TAG = "SDKCore";
    public static final int ERROR_INVALID_PARAMS = 1;
    private static final long ROUND_TRIP_MILLIS = 500;

    private static final List<Product> productList = new ArrayList<Product>();

    public static void initSDK(Activity activity, Intent initIntent, final SDKCallbackListener listener) {
        final boolean hasKeys = !TextUtils.isEmpty(initIntent.getStringExtra("app_id"))
                && !TextUtils.isEmpty(initIntent.getStringExtra("private_key"))
                && !TextUtils.isEmpty(initIntent.getStringExtra("public_key"));
        Log.i(TAG, "initSDK app_id=" + initIntent.getStringExtra("app_id"));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (hasKeys) {
                    listener.onSuccessful(0, new Response(Response.LISTENER_TYPE_INIT, 0, ""));
                } else {
                    listener.onErrorResponse(new SDKError(ERROR_INVALID_PARAMS, "app_id, private_key and public_key are required"));
                }
            }
        }, ROUND_TRIP_MILLIS);
    }

    public static List<Product> getProductList() {
        return productList;
    }

    public static void exitSDK(Activity activity) {
        Log.i(TAG, "exitSDK");
    }
}
