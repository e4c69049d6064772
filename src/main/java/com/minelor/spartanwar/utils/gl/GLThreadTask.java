/*
 * Invokes a named public method on an object by reflection, running the call on the GL thread, on
 * the UI thread, or on the GL thread after a delay. Public entry points resolve a Method from
 * either the argument values or explicit parameter classes, then private helpers wrap
 * Method.invoke in a Runnable handed to CommonUtils. Lookup and invocation failures are only
 * logged through DebugUtil, so callers get no error signal.
 */
package com.minelor.spartanwar.utils.gl;

import android.os.Handler;
import android.os.Message;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.lang.reflect.Method;

public class GLThreadTask {
    private static final String TAG = "GLThreadTask";

    /**
     * Uses each argument's runtime class as the parameter type, so passing 5 looks for an Integer
     * parameter, not int; a null argument throws here and the caller logs it.
     */
    private static Method getMethod(Object obj, String name, Object... args)
            throws SecurityException, NoSuchMethodException {
        Method method;
        if (args.length == 0) {
            method = obj.getClass().getMethod(name, new Class[]{});
        } else {
            Class<?>[] parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parameterTypes[i] = args[i].getClass();
            }
            method = obj.getClass().getMethod(name, parameterTypes);
        }
        return method;
    }

    public static void performSelectorOnGLThread(Object obj, String name, Object... args) {
        try {
            Method method = getMethod(obj, name, args);
            performSelectorOnGLThread(obj, method, args);
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    /**
     * The lookup has already happened on the calling thread, and only invoke runs later on the GL
     * thread, so that thread sees any change made to the captured arguments before the task runs.
     */
    private static void performSelectorOnGLThread(final Object obj, final Method method, final Object... args) {
        CommonUtils.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(obj, args);
                } catch (Exception e) {
                    DebugUtil.LogException(TAG, e);
                }
            }
        });
    }

    public static void performSelectorOnGLThreadAfterDelay(Object obj, String name, long delayMillis, Object... args) {
        try {
            Method method = getMethod(obj, name, args);
            performSelectorOnGLThreadAfterDelay(obj, method, delayMillis, args);
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    /**
     * The Handler gets no explicit Looper, so it binds to the calling thread's Looper, and that
     * thread must have one; after delayMillis the message fires there and only then posts the
     * invoke to the GL thread.
     */
    private static void performSelectorOnGLThreadAfterDelay(final Object obj, final Method method, long delayMillis, final Object... args) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CommonUtils.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(obj, args);
                        } catch (Exception e) {
                            DebugUtil.LogException(TAG, e);
                        }
                    }
                });
            }
        };
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    /**
     * Explicit classes such as int.class let primitive parameters match; when paramsValue is
     * empty, paramsClass is ignored, and a miss throws rather than returning null.
     */
    public static void performSelectorOnGLThread(Object obj, String name, Class<?>[] paramsClass, Object[] paramsValue) {
        try {
            Method method;
            if (paramsValue.length == 0) {
                method = obj.getClass().getMethod(name, new Class[]{});
            } else {
                method = obj.getClass().getMethod(name, paramsClass);
            }
            if (method != null) {
                performSelectorOnGLThread(obj, method, paramsValue);
            }
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    public static void performSelectorOnMainThread(Object obj, String name, Class<?>[] paramsClass, Object[] paramsValue) {
        try {
            Method method;
            if (paramsValue.length == 0) {
                method = obj.getClass().getMethod(name, new Class[]{});
            } else {
                method = obj.getClass().getMethod(name, paramsClass);
            }
            if (method != null) {
                performSelectorOnMainThread(obj, method, paramsValue);
            }
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    /**
     * Exceptions thrown by the target method arrive wrapped by invoke and are logged on the UI
     * thread.
     */
    private static void performSelectorOnMainThread(final Object obj, final Method method, final Object... args) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(obj, args);
                } catch (Exception e) {
                    DebugUtil.LogException(TAG, e);
                }
            }
        };
        CommonUtils.runOnUIThread(run);
    }
}
