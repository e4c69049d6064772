/*
 * Checks the answers the engine gets from the device through CommonUtils, and the scale factors
 * DeviceInfo computes for the screen. SIM and network answers come from shadowed system services
 * that are changed mid-test. The screen cases change the resource qualifiers and then re-run
 * DeviceInfo.init, because the scales are read from the state it sets.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.TimeZone;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.common.LocaleUitls;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DeviceInfo;

/** What the engine asks of the device, and the stage DeviceInfo picks for the screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

    /**
     * Setting qualifiers alone leaves DeviceInfo as it was. init must run again to recompute the
     * screen size and scales from the new configuration.
     */
    private static void screen(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        DeviceInfo.init();
    }

    @Test
    public void theEnginesDeviceQuestionsAndTheStageScale() throws Exception {
        GameActivity activity = GameHost.startGame().get();

        assertEquals("1.0", CommonUtils.getAppVersion());
        assertEquals(TimeZone.getDefault().getID(), CommonUtils.getTimeZone());
        // Parsing the first UDID with UUID.fromString and comparing it with a second call proves
        // two things: the value is in canonical UUID form, and it stays the same across calls.
        assertEquals(UUID.fromString(CommonUtils.getUDID()).toString(), CommonUtils.getUDID());
        assertEquals("Kings Empire", CommonUtils.getGameName());
        assertEquals("com.minelor.kings_empire.ninegame", CommonUtils.getBundleIdentifier());
        assertEquals(Build.VERSION.RELEASE, CommonUtils.getOSVersion());
        assertEquals(Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT, CommonUtils.getDeviceVersion());
        assertEquals("en", CommonUtils.getDeviceLanguage());
        // The drag threshold is six pixels at 132 dpi, scaled by the vertical density. For
        // example, at ydpi 160 it is (int)(6*160/132) = (int)7.27 = 7.
        assertEquals((int) (6 * activity.getResources().getDisplayMetrics().ydpi / 132.0f), CommonUtils.getDragPixes());

        shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        // The SIM country comes back upper-cased.
        assertEquals("FR", CommonUtils.getCountryCode());
        shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class)).setSimCountryIso("");
        // An empty SIM country falls back to US.
        assertEquals("US", CommonUtils.getCountryCode());

        ConnectivityManager connectivity = DeviceInfo.getConnectManager();
        // Mobile is marked disconnected so that the wifi state alone decides both answers, which
        // are the ints 1 and 0 rather than booleans.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, CommonUtils.isReachableWifi());
        assertEquals(1, CommonUtils.isNetConnected());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, CommonUtils.isReachableWifi());
        assertEquals(0, CommonUtils.isNetConnected());

        // The game's language is saved as an iOS code; an unknown Lua code falls back to English.
        CommonUtils.setLocale("jp");
        assertEquals("ja", DataUtils.getGameSetLanguageCode());
        CommonUtils.setLocale("xx");
        assertEquals("en", DataUtils.getGameSetLanguageCode());
        assertEquals("zh_Hans", LocaleUitls.getIOSLanguageCodeFromJava("zh"));

        // Each screen ratio gets its stage: 1136x640, 960x640 or 1024x768.
        screen("w1136dp-h640dp-land-mdpi");
        assertEquals(1.0f, DeviceInfo.getWidthScale(), 0.001f);
        assertEquals(1.0f, DeviceInfo.getHeightScale(), 0.001f);
        // 1440x960 is a 3:2 screen, so it gets the 960x640 stage. 1440/960 and 960/640 are both
        // 1.5, so the smaller scale is 1.5 as well.
        screen("w1440dp-h960dp-land-mdpi");
        assertEquals(1.5f, DeviceInfo.getWidthScale(), 0.001f);
        assertEquals(1.5f, DeviceInfo.getMinScale(), 0.001f);
        // 512x384 is a 4:3 screen, so it gets the 1024x768 stage, and 512/1024 = 384/768 = 0.5.
        screen("w512dp-h384dp-land-mdpi");
        assertEquals(0.5f, DeviceInfo.getWidthScale(), 0.001f);
        assertEquals(0.5f, DeviceInfo.getHeightScale(), 0.001f);
        // A portrait 640x1136 screen gives a width scale of 1.0, and the reported height stays
        // greater than the width.
        screen("w640dp-h1136dp-port-mdpi");
        assertEquals(1.0f, DeviceInfo.getWidthScale(), 0.001f);
        assertTrue(DeviceInfo.getScreenHeight() > DeviceInfo.getScreenWidth());
    }
}
