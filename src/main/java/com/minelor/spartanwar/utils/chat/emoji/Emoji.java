package com.minelor.spartanwar.utils.chat.emoji;

/**
 * The emoji of each tab of the panel, as they are saved and appended to the text: the tag of the
 * image assets/emoji/<code>.png.
 */
public class Emoji {
	/**
	 * Each code needs a matching png under assets/emoji, or its cell shows no image. The panel
	 * shows the emoji in this order.
	 */
	public static final String[] EMOJI_PEOPLE = {
			"[e]1f600[/e]",
			"[e]1f601[/e]",
			"[e]1f602[/e]",
			"[e]1f603[/e]",
			"[e]1f604[/e]",
			"[e]1f605[/e]",
			"[e]1f606[/e]",
			"[e]1f607[/e]",
			"[e]1f608[/e]",
			"[e]1f609[/e]",
			"[e]1f60a[/e]",
			"[e]1f60b[/e]",
			"[e]1f60c[/e]",
			"[e]1f60d[/e]",
			"[e]1f60e[/e]",
			"[e]1f60f[/e]",
			"[e]1f610[/e]",
			"[e]1f611[/e]",
			"[e]1f612[/e]",
			"[e]1f613[/e]",
			"[e]1f614[/e]",
			"[e]1f615[/e]"};

	public static final String[] EMOJI_NATURE = {
			"[e]1f331[/e]",
			"[e]1f332[/e]",
			"[e]1f333[/e]",
			"[e]1f334[/e]"};

	public static final String[] EMOJI_OBJECTS = {
			"[e]1f381[/e]",
			"[e]1f382[/e]",
			"[e]1f383[/e]"};

	public static final String[] EMOJI_PLACES = {
			"[e]1f3e0[/e]",
			"[e]1f3e1[/e]",
			"[e]1f3e2[/e]"};

	public static final String[] EMOJI_SYMBOLS = {
			"[e]2764[/e]",
			"[e]1f4af[/e]",
			"[e]2b50[/e]"};
}
