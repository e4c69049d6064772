/*
 * Connects the Java side of the app to a native GL engine through static methods. The native
 * declarations carry paths, lifecycle steps, resize, touch and accelerometer input, and GL context
 * counts to the engine. The Java methods act through the single GameActivity instance: creating
 * the GL view, switching its current context and turning the accelerometer on. setViewSettings
 * stores the view's color, depth, stencil, CSAA and depth settings in public static fields, and
 * getResource loads bundled bytes from the classpath.
 */
package com.minelor.spartanwar.utils.gl;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GL2JNILib {
    private static final String TAG = "GL2JNILib";
    
    /**
     * These defaults, 16-bit color and depth with no stencil or CSAA, hold until setViewSettings
     * overwrites them.
     */
    public static int mPixelSize = 16;
    public static int mDepthSize = 16;
    public static int mStencilSize = 0;
    public static int mCSAA = 0;
    public static int mDepthNonLinear = 0;
    
    /* Setup paths */
    public static void setupPaths() {
        // Hands the app and documents paths from DeviceInfo to the native setPaths.
        setPaths(DeviceInfo.getAppPath(), DeviceInfo.getDocPath());
    }

    /* Create new views */
    public static void createView() {
        DebugUtil.LogDebug(TAG, "createView");
        // A new view replaces mGLView and is added to the game layout each time this runs.
        GameActivity.gameActivity.mGLView = new GL2JNIView(GameActivity.gameActivity, false);
        GameActivity.gameActivity.getGameLayout().addView(GameActivity.gameActivity.mGLView);
    }

    /* Define the view rendering settings here. */
    public static void setViewSettings(int pixelsize, int depthsize, int stencilsize, int csaa, int depthnonlinear) {
        // Set the settings for the main GL view.
        mPixelSize = pixelsize;
        // All five settings are replaced together from the arguments.
        mDepthSize = depthsize;
        mStencilSize = stencilsize;
        mCSAA = csaa;
        mDepthNonLinear = depthnonlinear;
    }

    public static void enableAccelerometer(boolean enable, float interval) {
        // Forwards unchanged to GameActivity, with interval passed as given.
        GameActivity.gameActivity.enableAccelerometer(enable, interval);
    }
    
    /* Native methods !!! Do NOT remove or rename those !!! */
    public static native void setPaths(String pathModel, String pathDocuments);

    public static native void initGL();

    public static native void init();

    public static native void resize(int w, int h);

    public static native void step();

    public static native void touchEvent(int action, int id, int x, int y);

    public static native void accelerometerEvent(float x, float y, float z);

    public static native void stateChanged(boolean resume);

    public static native void orientationChanged(int from);

    public static native void destroy();

    public static native void getViewSettings();

    public static native void setNumExtraContext(int value);

    public static native int getNumExtraContext();
  
    public static boolean setCurrentContext(int current) {
        // Needs createView to have run first, since it calls into the current mGLView.
        return GameActivity.gameActivity.mGLView.setCurrentContext(current);
    }
    
    public static byte[] getResource(String res) {
        try {
            // Stripping the dot turns "./a.png" into "/a.png", which getResourceAsStream reads
            // from the classpath root; a name without a leading slash is looked up relative to
            // this class's package.
            if (res.startsWith("."))
                res = res.substring(1);
            // A missing resource gives a null stream, and null is returned.
            InputStream stream = GL2JNILib.class.getResourceAsStream(res);
            if (stream != null) {
                DataInputStream dis = new DataInputStream(stream);
                // The available() count is only printed and does not limit how much is read.
                System.out.print("getResource " + res + ": " + dis.available() + " bytes");
                // Reads to the end, since available() counts only the bytes readable without
                // blocking.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int count;
                // Reads until read returns -1 at the end of the stream.
                while ((count = dis.read(chunk)) != -1) {
                    bytes.write(chunk, 0, count);
                }
                byte[] buffer = bytes.toByteArray();
                dis.close();
                return buffer;
            }
        } catch (IOException e) {
            // A read error is logged, and null is returned just as for a missing resource.
            DebugUtil.LogException(TAG, e);
        }
        return null;
    }
}
