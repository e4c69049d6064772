package com.minelor.spartanwar.utils.chat;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.utils.chat.emoji.ParseMsgUtil;

/**
 * A cell of the emoji grid, showing one emoji's image.
 */
public class EmojiItem extends LinearLayout {
	private final String mEmoji;

	public EmojiItem(Context context, String emoji) {
		super(context);
		mEmoji = emoji;
		LayoutInflater.from(context).inflate(R.layout.emoji_grid_view, this, true);
		// A tag with no asset yields no span, so the image view keeps whatever the layout gives
		// it.
		ImageSpan[] images = ParseMsgUtil.convetToHtml(emoji, context).getSpans(0, emoji.length(), ImageSpan.class);
		if (images.length > 0) {
			((ImageView) findViewById(R.id.emoji_image)).setImageDrawable(images[0].getDrawable());
		}
	}

	/**
	 * The emoji as it is saved and appended to the text: its [e]…[/e] tag.
	 */
	public String getEmoji() {
		return mEmoji;
	}
}
