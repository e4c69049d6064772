/*
 * Routes the game activity's lifecycle callbacks to two analytics agents, UMeng's game agent and
 * Flurry. onCreate must run first: it starts the UMeng agent, with debug logging while DEBUG is
 * true, then initialises Flurry and records a launch event. After that, onResume and onPause drive
 * the UMeng agent, while onStart and onStop open and close the Flurry session. Callers must
 * forward all four of those callbacks for both agents to see the session. trackEvent only writes a
 * debug log line; trackPurchase also reports the price to the UMeng agent.
 */
package com.minelor.spartanwar.utils.sdk;

import android.app.Activity;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.minelor.spartanwar.utils.system.DebugUtil;

public class CommonMarketSDKUtils
{
    private static final boolean DEBUG = true;

    /********************************************************************************
     * UMeng/Flurry characteristic
     ********************************************************************************/
    private static final String TAG = "CommonMarketSDKUtils";
    private static final String CURRENCY_CODE = "USD";
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    private static final String EVENT_NAME_PURCHASE = "Sale";


    private static void startUMengGame(Activity gameActivity)
    {
        // DEBUG is a compile-time true, so this block always runs and both debug switches are set
        // before init.
        if (DEBUG)
        {
            com.umeng.common.Log.LOG = true;
            com.umeng.analytics.game.UMGameAgent.setDebugMode(true);
        }
        com.umeng.analytics.game.UMGameAgent.init(gameActivity);
    }

    public static void onCreate(Activity gameActivity)
    {
        startUMengGame(gameActivity);

        FlurryAgent.init(gameActivity, FLURRY_API_KEY);
        // Flurry is told not to report location, while its own log output stays on.
        FlurryAgent.setReportLocation(false);
        FlurryAgent.setLogEnabled(true);


        trackEvent("Launch");

    }

    public static void onNewIntent(Activity gameActivity, Intent intent)
    {

    }

    public static void onResume(Activity gameActivity)
    {
        com.umeng.analytics.game.UMGameAgent.onResume(gameActivity);
    }

    public static void onStart(Activity gameActivity)
    {
        FlurryAgent.onStartSession(gameActivity);
    }

    public static void onPause(Activity gameActivity)
    {
        com.umeng.analytics.game.UMGameAgent.onPause(gameActivity);
    }

    public static void onStop(Activity gameActivity)
    {
        FlurryAgent.onEndSession(gameActivity);
    }

    public static boolean onBackPressed(Activity gameActivity)
    {
        // Always false, so the caller should go on with its normal back handling.
        boolean consume = false;


        return consume;
    }

    public static void trackEvent(String eventName)
    {
        DebugUtil.LogDebug(TAG, String.format(
                "Track event, eventName: %s", eventName));
    }

    public static void trackPurchase(String sku, float price, String currency)
    {
        DebugUtil.LogDebug(TAG, String.format(
                "Track purchase event, item: %s, price: %f", sku, price));
        // The price goes to the agent as given, with both other arguments fixed at 1; the sku only
        // reaches the log line above.
        com.umeng.analytics.game.UMGameAgent.pay(price, 1, 1);
    }

    public static void trackPurchaseWithOrderId(String transactionId, String productId, float priceInCents, String currencyCode)
    {

    }


    public static void purge(Activity gameActivity)
    {

    }
}
