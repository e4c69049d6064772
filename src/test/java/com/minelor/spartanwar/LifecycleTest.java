/*
 * Runs a started game through pause, resume and destroy, and checks each step's effect on the
 * accelerometer listener, the background music and the engine calls GameHost records. The engine
 * turns the accelerometer on through GL2JNILib, so a resume registers it again only while the
 * engine has it enabled. Destroy clears the activity's static fields and kills the process.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import com.minelor.spartanwar.utils.audio.AudioEngine;
import com.minelor.spartanwar.utils.gl.GL2JNILib;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void pauseResumeAndDestroyReachTheEngineSensorsAndMusic() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();
        GameActivity activity = controller.get();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        AudioEngine.playBackgroundMusic("/sdcard/bgm.mp3", true);
        GL2JNILib.enableAccelerometer(true, 30);
        assertEquals(1, sensors.getListeners().size());

        controller.pause();
        // flushGLThread lets work queued to the GL thread run before the engine calls are checked.
        GameHost.flushGLThread();
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
        assertTrue(GameHost.engineGot("CommonUtils.callLuaOnPause()"));
        // stateChanged gets 0 on pause and 1 on resume.
        assertTrue(GameHost.engineGot("GL2JNILib.stateChanged(0)"));

        controller.resume();
        GameHost.flushGLThread();
        assertEquals(1, sensors.getListeners().size());
        assertTrue(AudioEngine.isBackgroundMusicPlaying());
        assertTrue(GameHost.engineGot("CommonUtils.callLuaOnResume()"));
        assertTrue(GameHost.engineGot("GL2JNILib.stateChanged(1)"));

        // A phone lying flat: 9.81 m/s^2 on z reaches the engine as -1 g.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0f, 4.905f, 9.81f}).build());
        // Each value is divided by 9.81, negated and printed with three decimals: 0 gives -0.000,
        // 4.905 gives -0.500 and 9.81 gives -1.000.
        assertTrue(GameHost.engineGot("GL2JNILib.accelerometerEvent(-0.000, -0.500, -1.000)"));

        // The accelerometer stays off across a pause when the engine turned it off.
        GL2JNILib.enableAccelerometer(false, 0);
        controller.pause().resume();
        // After enableAccelerometer(false), the resume registers no listener.
        assertTrue(sensors.getListeners().isEmpty());

        controller.pause().stop().destroy();
        assertNull(GameActivity.gameActivity);
        assertNull(GameActivity.gameHandler);
        // Destroying the activity ends the process, which the shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
