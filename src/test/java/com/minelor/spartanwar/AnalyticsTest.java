/*
 * Checks that activity lifecycle steps and engine-triggered analytics reach the two analytics
 * libraries, by reading what each logs under its own tag. Setup starts both, purchases and events
 * go to UMGameAgent, errors go to FlurryAgent, and pause plus stop end the sessions.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.sdk.CommonMarketSDKUtils;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void theLifecycleAndTheEnginesEventsReachUMengAndFlurry() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();
        assertTrue(GameHost.logs("UMGameAgent").contains("init"));
        assertTrue(GameHost.logs("FlurryAgent").contains("init YOUR_FLURRY_API_KEY"));
        assertTrue(GameHost.logs("FlurryAgent").contains("onStartSession"));
        assertTrue(GameHost.logs("UMGameAgent").contains("onResume"));

        CommonMarketSDKUtils.trackPurchase("ke_10gems", 0.99f, "USD");
        // The price 0.99f widened to a double prints as 0.9900000095367432, so the expected line
        // carries the float's rounding. The rest of the line is fixed by trackPurchase.
        assertTrue(GameHost.logs("UMGameAgent").contains("pay 0.9900000095367432 1.0 1"));
        // The attribute set here shows up on the event sent next, which is logged with {level=3}.
        CommonUtils.addUmengEvent("level", "3");
        CommonUtils.sentUMengEvent("battle_won");
        assertTrue(GameHost.logs("UMGameAgent").contains("onEvent battle_won {level=3}"));
        CommonUtils.UMengEventBegin("battle");
        CommonUtils.UMengEventEnd("battle");
        assertTrue(GameHost.logs("UMGameAgent").contains("onEventBegin battle"));
        assertTrue(GameHost.logs("UMGameAgent").contains("onEventEnd battle"));
        CommonUtils.addFlurryError("lua", "nil value", "battle.lua");
        // The Flurry error report only appears in the log after the main looper runs, so it is
        // posted rather than sent at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameHost.logs("FlurryAgent").contains("onError lua nil value battle.lua"));

        controller.pause().stop();
        assertTrue(GameHost.logs("UMGameAgent").contains("onPause"));
        assertTrue(GameHost.logs("FlurryAgent").contains("onEndSession"));
    }
}
