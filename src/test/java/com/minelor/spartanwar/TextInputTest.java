/*
 * Robolectric test that starts the game through GameHost and opens an engine TextInput on the
 * engine thread. It then types into the shared static TextInput.mEditText and checks which native
 * callbacks GameHost recorded as reaching the engine, from the start of editing to its end.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.input.TextInput;

/** The engine's text field: typing reaches it, and Done, back or hide close it. */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {

    /**
     * Builds and shows the input inside onEngineThread and returns it from there, so the caller
     * gets it only after show() has run on that thread.
     */
    static TextInput open(String type, String keyboard, String content, boolean emoji) throws Exception {
        return GameHost.onEngineThread(() -> {
            TextInput input = new TextInput("chat", type, keyboard, content, 10, 20, 300, 40, true, 255, 20, 0, emoji);
            input.show();
            return input;
        });
    }

    @Test
    public void typingReachesTheEngineAndDoneClosesTheInput() throws Exception {
        // The game must be running before open(), because the input is made on GameHost's engine
        // thread.
        GameHost.startGame();

        TextInput input = open("TextField", "ASCIICapable", "", false);
        assertEquals(View.VISIBLE, TextInput.mEditText.getVisibility());
        assertTrue(GameHost.engineGot("TextInput.jniBeginEditing()"));
        TextInput.mEditText.append("hi");
        assertEquals("hi", input.getText());
        assertTrue(GameHost.engineGot("TextInput.jniChangeCharacter(hi, 0, 2)"));
        assertTrue(GameHost.engineGot("TextInput.jniDidChange()"));

        // Simulating the IME's Done key must both hide the view and report the end of editing and
        // the hidden keyboard to the engine.
        TextInput.mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.INVISIBLE, TextInput.mEditText.getVisibility());
        assertTrue(GameHost.engineGot("TextInput.jniEndEditing()"));
        assertTrue(GameHost.engineGot("TextInput.jniNotifyKeyboardHidden()"));
    }
}
