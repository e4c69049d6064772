/*
 * Cuts one page out of an emoji tag list for a grid. The constructor copies that page's part of
 * the list, and every cell is built as a new EmojiItem for its tag.
 */
package com.minelor.spartanwar.utils.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minelor.spartanwar.utils.input.TextInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page of the emoji panel: the page's TextInput.APP_PAGE_SIZE emoji of the list.
 */
public class EmojiAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<String> mPageList;

	public EmojiAdapter(Context context, String[] list, int page) {
		this(context, Arrays.asList(list), page);
	}

	public EmojiAdapter(Context context, List<String> list, int page) {
		mContext = context;
		// If TextInput.APP_PAGE_SIZE were 20, page 2 would cover indices 40 to 59. A last page is
		// cut at list.size(), so 45 emoji give 40 to 44. start must not pass list.size().
		int start = page * TextInput.APP_PAGE_SIZE;
		mPageList = new ArrayList<String>(list.subList(start, Math.min(start + TextInput.APP_PAGE_SIZE, list.size())));
	}

	public int getCount() {
		return mPageList.size();
	}

	public Object getItem(int position) {
		return mPageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call builds a fresh cell.
		return new EmojiItem(mContext, mPageList.get(position));
	}

	public static int dip2px(int dip) {
		// Uses the system's density, rounded to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
