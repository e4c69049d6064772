/*
 * Turns chat text holding emoji tags into styled text for display, looking up each tag's image in
 * the app's assets.
 */
package com.minelor.spartanwar.utils.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseMsgUtil {
	private static final String TAG = "ParseMsgUtil";
	/**
	 * The lazy group stops at the first closing tag, so "[e]a[/e][e]b[/e]" yields two matches, a
	 * and b, not one.
	 */
	private static final Pattern EMOJI_TAG = Pattern.compile("\\[e\\](.*?)\\[/e\\]");
	private static final String EMOJI_ASSET_DIR = "emoji/";

	/**
	 * Each [e]code[/e] tag shows as the image assets/emoji/code.png, while the text keeps the tags;
	 * a tag without an image stays text. Returns null for null.
	 */
	public static SpannableStringBuilder convetToHtml(String msg, Context context) {
		if (msg == null) {
			return null;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		Matcher matcher = EMOJI_TAG.matcher(msg);
		while (matcher.find()) {
			try {
				// A missing asset throws IOException, which is caught below. Only that tag stays
				// plain text; the loop goes on to the next tag.
				InputStream in = context.getAssets().open(EMOJI_ASSET_DIR + matcher.group(1) + ".png");
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// decodeStream returns null for data it cannot read as an image, and then no span
				// is set.
				if (bitmap != null) {
					// The span covers the whole tag, brackets included. Exclusive on both ends, so
					// text typed at either edge does not join the image.
					builder.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (IOException e) {
				DebugUtil.LogException(TAG, e);
			}
		}
		return builder;
	}
}
