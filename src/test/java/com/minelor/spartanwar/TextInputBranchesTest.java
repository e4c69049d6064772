/*
 * Opens the shared edit field, the static TextInput.mEditText, through TextInputTest.open with a
 * field type, a keyboard and a starting text, then checks the field's branches. NumberPad gives
 * number input, and edits past the max length are undone; the back key, sent through the decor
 * view's pre-IME dispatch, hides the field. A TextView with EmailAddress is multi-line email text.
 * Position, size, text and appended text set from the engine thread apply after the main looper is
 * idled, scaled by DeviceInfo; copyStr fills the clipboard, and hide works from the engine thread.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.input.TextInput;
import com.minelor.spartanwar.utils.system.DeviceInfo;

/** The text field's length limit, keyboards, back key, hiding and the engine's own edits. */
@RunWith(RobolectricTestRunner.class)
public class TextInputBranchesTest {

    @Test
    public void lengthKeyboardsBackHideAndTheEnginesOwnEdits() throws Exception {
        GameActivity activity = GameHost.startGame().get();

        // An edit past the max length is put back.
        TextInput input = TextInputTest.open("TextField", "NumberPad", "12", false);
        assertEquals(InputType.TYPE_CLASS_NUMBER, TextInput.mEditText.getInputType());
        // Starting from "12" with a max of 3, appending "3" gives "123", which is allowed, while
        // "4" would make "1234" and is put back to "123"; the TextInput reports the same text.
        input.setMaxLength(3);
        TextInput.mEditText.append("3");
        TextInput.mEditText.append("4");
        assertEquals("123", TextInput.mEditText.getText().toString());
        assertEquals("123", input.getText());

        // Back, through the game's layout, closes the input before the keyboard takes it.
        activity.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, TextInput.mEditText.getVisibility());

        // A TextView is multi-line; the engine moves, sizes, fills and hides it.
        TextInput area = TextInputTest.open("TextView", "EmailAddress", "", false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                TextInput.mEditText.getInputType());
        // These calls run on the engine thread and post their view changes to the main thread,
        // hence the idle before reading the layout.
        GameHost.onEngineThread(() -> {
            area.setPos(100, 50);
            area.setSize(200, 60);
            area.setText("Hello");
            area.addText(" king");
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) TextInput.mEditText.getLayoutParams();
        // The engine's units are scaled and truncated by the int cast: with a scale of 1.5, 100
        // becomes a margin of 150 and 60 a height of 90.
        assertEquals((int) (100 * DeviceInfo.getWidthScale()), lp.leftMargin);
        assertEquals((int) (60 * DeviceInfo.getHeightScale()), lp.height);
        assertEquals("Hello king", TextInput.mEditText.getText().toString());
        assertEquals("Hello king", area.getText());
        TextInput.copyStr("Hello king");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello king", clipboard.getText().toString());

        // Unlike the calls above, hide's effect is checked without idling the main looper.
        GameHost.onEngineThread(() -> {
            area.hide();
            return null;
        });
        assertEquals(View.INVISIBLE, TextInput.mEditText.getVisibility());
    }
}
