/*
 * Replaces SDKCore.initSDK with a shadow that keeps the Intent it is given and then throws, and
 * launches the game on a prepared phone. The test checks that the public and private keys from
 * string resources go in as the "public_key" and "private_key" extras, and that the exception's
 * message ends up in the loading text while the loading layout stays visible. Listing the SDK's
 * package as instrumented lets Robolectric apply the shadow to its class.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.minelor.kings_empire.ninegame.R;

/** The SDK's init gets the game's keys; an init that throws ends the loading screen with its error. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ninegame.payment.sdk", shadows = NineGameInitTest.FailingSDKCore.class)
public class NineGameInitTest {

    /** An SDK whose init throws, as one that cannot start does. */
    @Implements(SDKCore.class)
    public static class FailingSDKCore {
        /**
         * Static because initSDK is static; the test reads it after launch, and it stays null if
         * initSDK never ran.
         */
        static Intent initIntent;

        @Implementation
        public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) {
            initIntent = intent;
            // This message is the text the test then waits for on the loading screen.
            throw new IllegalStateException("9Game service missing");
        }
    }

    @Test
    public void theKeysGoUnderTheirNamesAndAFailedInitShowsItsError() throws Exception {
        GameHost.preparePhone();
        GameActivity activity = GameHost.launch().get();
        assertEquals(activity.getString(R.string.ninegame_publickey), FailingSDKCore.initIntent.getStringExtra("public_key"));
        assertEquals(activity.getString(R.string.ninegame_privatekey), FailingSDKCore.initIntent.getStringExtra("private_key"));

        TextView message = (TextView) activity.findViewById(R.id.loadingText);
        // The text is set asynchronously, so the test polls until it matches.
        GameHost.runUntil(() -> "9Game service missing".equals(message.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }
}
