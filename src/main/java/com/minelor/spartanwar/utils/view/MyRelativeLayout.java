package com.minelor.spartanwar.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * The game's root layout. It hands the back key to a listener before the soft keyboard takes
 * it, so that back closes the text input along with the keyboard.
 */
public class MyRelativeLayout extends RelativeLayout {

	public interface IMEBackKeyListener {
		void onIMEBackKeyPressed();
	}

	private IMEBackKeyListener imeBackKeyListener = null;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImeBackKeyListener(IMEBackKeyListener listener) {
		imeBackKeyListener = listener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Only the key's release reaches the listener and is consumed; the press passes on. With
		// no listener, back reaches the keyboard as usual.
		if (imeBackKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			imeBackKeyListener.onIMEBackKeyPressed();
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
