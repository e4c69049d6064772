/*
 * Exercises the emoji panel attached to the text input. It covers toggling the panel with the
 * input's emoji button, paging a category's ScrollLayout with dot indicators below, and picking an
 * emoji into the EditText and the saved list in DBUtils. It also covers switching categories
 * through the radio group and the delete button. The helpers fake a swipe, read which drawable a
 * dot shows, and click a grid cell as a tap would.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.db.DBUtils;
import com.minelor.spartanwar.utils.input.TextInput;
import com.minelor.spartanwar.utils.widget.ScrollLayout;

/** The emoji panel: categories, pages, picking, saving and deleting emoji. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    /**
     * Moves the clock on 100 ms, so both posted and briefly delayed panel work runs, unlike a
     * plain idle that holds the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * Sends down, two moves and up, 10 ms apart at a fixed y of 50. Going from a larger x to a
     * smaller one is a leftward swipe. The midpoint move gives the layout a drag in between.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    /**
     * Each dot is an ImageView. The resource its drawable was created from tells the current
     * page's dot (orange) from the others (blue).
     */
    private static int dotResource(ViewGroup dots, int page) {
        return shadowOf(((ImageView) dots.getChildAt(page)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The adapter builds the cell view, and performItemClick passes the position as both position
     * and id to the grid's click listener.
     */
    private static void pick(ScrollLayout pages, int page, int position) {
        GridView grid = (GridView) pages.getChildAt(page);
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
    }

    @Test
    public void pickingAnEmojiAppendsAndSavesIt() throws Exception {
        GameActivity activity = GameHost.startGame().get();
        // Opens a text field that allows emoji, so the emoji button is shown.
        TextInputTest.open("TextField", "ASCIICapable", "", true);
        View panel = activity.findViewById(R.id.emojiLayout);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);
        TabHost tabs = (TabHost) activity.findViewById(R.id.tabhost);
        assertEquals(View.VISIBLE, TextInput.mBtnOfEmoji.getVisibility());

        // Nothing saved yet: the panel opens on People, two pages of it.
        TextInput.mBtnOfEmoji.performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("emoji_bt02", tabs.getCurrentTabTag());
        ScrollLayout people = (ScrollLayout) activity.findViewById(R.id.scroll_layout2);
        assertEquals(2, people.getChildCount());
        // People holds 22 emoji: the first page is full at 21, leaving 1 for a second page.
        assertEquals(21, ((GridView) people.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((GridView) people.getChildAt(1)).getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.emoji_dot_orange, dotResource(dots, 0));

        // A swipe to the left turns the page, and the dots follow.
        swipe(people, people.getWidth() - 10, 10);
        // After the swipe the scroll offset is exactly one page width, so the layout snapped to
        // page 1 rather than stopping mid-drag.
        assertEquals(people.getWidth(), people.getScrollX());
        assertEquals(R.drawable.emoji_dot_blue, dotResource(dots, 0));
        assertEquals(R.drawable.emoji_dot_orange, dotResource(dots, 1));

        pick(people, 1, 0);
        Editable text = TextInput.mEditText.getText();
        // An emoji goes in as its code wrapped in [e] and [/e], 12 characters, drawn by one
        // ImageSpan. The engine is told of the change with 0 and 12, matching that length.
        assertEquals("[e]1f615[/e]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        assertTrue(DBUtils.isEmojiSaved("[e]1f615[/e]"));
        assertTrue(GameHost.engineGot("TextInput.jniChangeCharacter([e]1f615[/e], 0, 12)"));

        // Another category.
        ((RadioGroup) activity.findViewById(R.id.emojiRgp)).check(R.id.emoji_bt03);
        assertEquals("emoji_bt03", tabs.getCurrentTabTag());
        assertEquals(1, ((ScrollLayout) activity.findViewById(R.id.scroll_layout3)).getChildCount());
        assertEquals(1, dots.getChildCount());

        // Delete takes a whole emoji, or one character.
        TextInput.mEditText.append("ab");
        activity.findViewById(R.id.emoji_delete_btn).performClick();
        // The first delete removes just the b. The next two remove the a, then the whole
        // 12-character emoji tag in one step.
        assertEquals("[e]1f615[/e]a", TextInput.mEditText.getText().toString());
        activity.findViewById(R.id.emoji_delete_btn).performClick();
        activity.findViewById(R.id.emoji_delete_btn).performClick();
        assertEquals("", TextInput.mEditText.getText().toString());
        TextInput.mEditText.append("hi[/e]");
        activity.findViewById(R.id.emoji_delete_btn).performClick();
        // A closing [/e] without an opening tag before it is not an emoji, so only one character
        // goes.
        assertEquals("hi[/e", TextInput.mEditText.getText().toString());
        TextInput.mEditText.setText("");

        // Closed and opened again, the panel shows the saved emoji first.
        TextInput.mBtnOfEmoji.performClick();
        // The second click hides the panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        TextInput.mBtnOfEmoji.performClick();
        // With an emoji saved, reopening starts on the saved tab rather than People.
        assertEquals("emoji_bt01", tabs.getCurrentTabTag());
        ScrollLayout saved = (ScrollLayout) activity.findViewById(R.id.scroll_layout1);
        assertEquals("[e]1f615[/e]", ((GridView) saved.getChildAt(0)).getAdapter().getItem(0));
    }
}
