package com.minelor.spartanwar.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows its children as pages side by side, each as wide as the layout. A horizontal swipe drags
 * the pages and, on release, settles on a page; the listener hears of each new page.
 */
public class ScrollLayout extends ViewGroup {

	public interface ScrollLayoutListener {
		void onTabUpdated(int page);
	}

	private ScrollLayoutListener scrollListener = null;
	private int currentPage = 0;
	private float downX = 0;
	private int downScrollX = 0;
	private final int touchSlop;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScrollListener(ScrollLayoutListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every page gets exactly the layout's size.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at i * width; with a width of 400, page 2 spans 800 to 1200.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Reapplied after each layout, so a size change keeps the current page in view.
		scrollTo(currentPage * width, 0);
	}

	/**
	 * Taps go to the pages; a drag wider than the touch slop is taken over as a swipe.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded here too, since a child usually takes the down event and onTouchEvent never
			// sees it.
			downX = event.getX();
			downScrollX = getScrollX();
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downScrollX = getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			// There are no bounds while dragging; the page is clamped only on release.
			scrollTo(downScrollX + (int) (downX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A swipe over a quarter of the width turns one page that way.
			int moved = getScrollX() - currentPage * getWidth();
			// With a width of 400, moving 120 passes 100 and turns a page, while 80 snaps back.
			// One release turns at most one page.
			snapToPage(currentPage + (moved > getWidth() / 4 ? 1 : (moved < -getWidth() / 4 ? -1 : 0)));
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		// Clamped to the existing pages; with no children the page is 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(page * getWidth(), 0);
		// The listener hears only of a change of page.
		if (page != currentPage) {
			currentPage = page;
			if (scrollListener != null) {
				scrollListener.onTabUpdated(page);
			}
		}
	}
}
