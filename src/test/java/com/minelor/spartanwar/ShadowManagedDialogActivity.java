/*
 * Shadows Activity so that Robolectric's one-argument onCreateDialog calls the activity's
 * two-argument one by reflection with a null Bundle. A flag stops that call from coming back into
 * this shadow.
 */
package com.minelor.spartanwar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host set-up: Android's showDialog asks onCreateDialog(int, Bundle), which GameActivity
 * overrides, while Robolectric's asks onCreateDialog(int) alone; this hands that on.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {
    @RealObject
    private Activity activity;
    /**
     * Android's base onCreateDialog(int, Bundle) calls onCreateDialog(int), which would reach this
     * shadow again; while the flag is set that inner call returns null, ending the loop.
     */
    private boolean creating = false;

    @Implementation
    protected Dialog onCreateDialog(int id) {
        if (creating) {
            return null;
        }
        creating = true;
        try {
            return ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, null));
        } finally {
            // Reset in finally, so a call that throws does not leave later dialogs refused.
            creating = false;
        }
    }
}
