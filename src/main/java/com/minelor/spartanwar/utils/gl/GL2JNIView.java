/*
 * Sets up an OpenGL ES 2 surface from settings the engine reports and forwards every renderer
 * callback to GL2JNILib. When the main context is created, the context factory also makes a 1x1
 * pbuffer and a set of extra contexts that share its objects. setCurrentContext binds one of those
 * on the calling thread. The extras and egl form shared state, guarded by the list's lock and torn
 * down in destroyContext. Touch and pause/resume events are queued onto the GL thread, so the
 * engine only hears of them there.
 */
package com.minelor.spartanwar.utils.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view: an OpenGL ES 2 surface whose renderer drives GL2JNILib, with extra
 * contexts that share the main one for the engine's loading threads.
 */
public class GL2JNIView extends GLSurfaceView {
    /**
     * EGL attribute key for the client API version; createContext pairs it with 2 to ask for
     * OpenGL ES 2.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * egl is non-null only while these contexts exist, and setCurrentContext relies on that.
     */
    private final ArrayList<EGLContext> extraContexts = new ArrayList<EGLContext>();
    private EGL10 egl = null;
    private EGLDisplay eglDisplay = null;
    // Set up with the main context; the EGL classes are not touched before that.
    private EGLSurface extraSurface = null;

    public GL2JNIView(Context context, boolean translucent) {
        super(context);
        // The engine answers through GL2JNILib.setViewSettings.
        GL2JNILib.getViewSettings();
        // Example: an opaque view with mPixelSize 16 gets a 5-6-5 color buffer and no alpha. A
        // translucent view, or a pixel size above 16, gets 8-8-8, with alpha 8 only when
        // translucent.
        boolean rgb888 = translucent || GL2JNILib.mPixelSize > 16;
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // GLSurfaceView requires the context factory and config chooser to be set before
        // setRenderer.
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(rgb888 ? 8 : 5, rgb888 ? 8 : 6, rgb888 ? 8 : 5, translucent ? 8 : 0,
                GL2JNILib.mDepthSize, GL2JNILib.mStencilSize);
        setRenderer(new GameRenderer());
    }

    /**
     * Makes extra context number current on the calling thread; false when there is no such
     * context.
     */
    public boolean setCurrentContext(int current) {
        // Locked so that destroyContext on the GL thread cannot tear down the list or egl in the
        // middle of this call.
        synchronized (extraContexts) {
            if (egl == null || current < 0 || current >= extraContexts.size()) {
                return false;
            }
            // Every extra binds the same 1x1 pbuffer, since a context needs a surface to be made
            // current.
            return egl.eglMakeCurrent(eglDisplay, extraSurface, extraSurface, extraContexts.get(current));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // A move reports every pointer; the other actions only the pointer that changed.
        int first = action == MotionEvent.ACTION_MOVE ? 0 : event.getActionIndex();
        // Example: ACTION_POINTER_DOWN for a second finger has action index 1, so only pointer 1
        // is sent. A move with three fingers sends pointers 0 to 2.
        int last = action == MotionEvent.ACTION_MOVE ? event.getPointerCount() - 1 : first;
        for (int i = first; i <= last; i++) {
            final int id = event.getPointerId(i);
            // Read now, because the runnable runs later on the GL thread and the event may be
            // recycled once this returns. Coordinates are truncated to whole pixels.
            final int x = (int) event.getX(i);
            final int y = (int) event.getY(i);
            queueEvent(new Runnable() {
                public void run() {
                    // Each pointer is sent with the masked action, so the engine tells down, up
                    // and move apart by the action and fingers apart by id.
                    GL2JNILib.touchEvent(action, id, x, y);
                }
            });
        }
        // Always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onPause() {
        // Posted before super.onPause, and the resume after super.onResume, so each state change
        // reaches the engine on the GL thread.
        queueEvent(new Runnable() {
            public void run() {
                GL2JNILib.stateChanged(false);
            }
        });
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new Runnable() {
            public void run() {
                GL2JNILib.stateChanged(true);
            }
        });
    }

    private class ContextFactory implements GLSurfaceView.EGLContextFactory {
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // Asks for an OpenGL ES 2 context; EGL_NONE ends the list.
            int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // The main context shares with none. The extras below pass it as their share context,
            // so textures and buffers made on a loading thread can be used by the renderer.
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
            synchronized (extraContexts) {
                GL2JNIView.this.egl = egl;
                eglDisplay = display;
                // A 1x1 offscreen surface gives the extra contexts something to be current on;
                // nothing is drawn to it.
                extraSurface = egl.eglCreatePbufferSurface(display, config,
                        new int[] {EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
                // GL2JNILib sets the count. With zero, the list stays empty and setCurrentContext
                // always returns false.
                for (int i = 0; i < GL2JNILib.getNumExtraContext(); i++) {
                    extraContexts.add(egl.eglCreateContext(display, config, context, attribs));
                }
            }
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            synchronized (extraContexts) {
                for (EGLContext extra : extraContexts) {
                    egl.eglDestroyContext(display, extra);
                }
                extraContexts.clear();
                egl.eglDestroySurface(display, extraSurface);
                // Nulling egl under the lock makes setCurrentContext return false until a new main
                // context is created.
                GL2JNIView.this.egl = null;
            }
            // The main context is destroyed last, after the contexts that share it.
            egl.eglDestroyContext(display, context);
        }
    }

    private static class GameRenderer implements GLSurfaceView.Renderer {
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs whenever the surface's context is created, so paths and init are set up again
            // after a context is lost.
            GL2JNILib.setupPaths();
            GL2JNILib.init();
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GL2JNILib.resize(width, height);
        }

        public void onDrawFrame(GL10 gl) {
            GL2JNILib.step();
        }
    }
}
