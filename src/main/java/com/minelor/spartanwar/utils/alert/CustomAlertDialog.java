package com.minelor.spartanwar.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert that carries the engine's tag, so that its button can report which alert it closed.
 */
public class CustomAlertDialog extends AlertDialog {
    /**
     * Stays 0 until setAlertTag is called.
     */
    private int alertTag = 0;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * The setters return this, so calls can be chained.
     */
    public CustomAlertDialog setAlertTag(int tag) {
        alertTag = tag;
        return this;
    }

    public int getAlertTag() {
        return alertTag;
    }

    public CustomAlertDialog setMessageTxt(String message) {
        setMessage(message);
        return this;
    }

    /**
     * The listener receives this dialog, so it can read the tag.
     */
    public CustomAlertDialog setPositiveBtn(String text, DialogInterface.OnClickListener listener) {
        // A second call replaces the earlier positive button's text and listener.
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }
}
