package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.network.ExtHttpConnection;

@RunWith(RobolectricTestRunner.class)
public class OpenUrlTest {

    @Test
    public void webAddressesGoToAChooserAndTheMarketDirectlyOrToItsWebStore() throws Exception {
        GameActivity activity = GameHost.startGame().get();

        ExtHttpConnection.openURL("127.0.0.1/forum");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.open_url_tip), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("http://127.0.0.1/forum", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        ExtHttpConnection.openURL("market://details?id=com.minelor.kings_empire.ninegame");
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not check by default whether an activity can handle an intent, so the
        // market intent starts directly.
        assertEquals("market://details?id=com.minelor.kings_empire.ninegame", shadowOf(activity).getNextStartedActivity().getDataString());

        // A phone with no market app but a chooser: the web store.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo chooserApp = new ResolveInfo();
        chooserApp.activityInfo = new ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        ExtHttpConnection.openURL("market://details?id=com.minelor.kings_empire.ninegame");
        shadowOf(Looper.getMainLooper()).idle();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.minelor.kings_empire.ninegame",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
