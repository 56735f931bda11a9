/*
 * Extends Gallery with two runnables posted on the view itself. cycleRunnable advances the
 * selection and reposts itself every speed ms once startCycleScroll has run. stopCheckRunnable
 * polls every 100 ms after a touch ends until the selected view's left edge stops changing, then
 * reports state 0. A touch down reports state 1 and cancels any pending check. Both runnables are
 * removed when the view leaves the window, and isCycling is reset so a later startCycleScroll can
 * begin again.
 */
package com.brirevel.car.steward.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that can move on by itself one item every speed ms, and that reports when a scroll
 * has stopped.
 */
public class MyGallery extends Gallery {
	/**
	 * state 0: scrolling has stopped; 1: scrolling.
	 */
	public interface OnScrollStateChangedListener {
		void onItemScrollStateChanged(int state);
	}

	/**
	 * Delay in ms between automatic steps; it is read at each repost, so a change applies from the
	 * next step.
	 */
	public int speed = 4000;
	public boolean isCycling = false;
	public OnScrollStateChangedListener onScrollStateChangedListener;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Starts the loop unless it runs already.
	 */
	public void startCycleScroll() {
		if (!isCycling) {
			isCycling = true;
			postDelayed(cycleRunnable, speed);
		}
	}

	public Runnable cycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 0) {
				// Wraps to the first item after the last: with 5 items, position 4 goes to 0.
				setSelection((getSelectedItemPosition() + 1) % getCount());
			}
			// Reposts even when there are no items, so the loop keeps running and starts moving
			// once items appear.
			postDelayed(this, speed);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this, both runnables would keep reposting themselves on a detached view.
		removeCallbacks(cycleRunnable);
		removeCallbacks(stopCheckRunnable);
		isCycling = false;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener onScrollStateChangedListener) {
		this.onScrollStateChangedListener = onScrollStateChangedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// ACTION_MASK strips the pointer-index bits, so multi-touch variants compare as plain
		// actions.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (onScrollStateChangedListener != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(stopCheckRunnable);
				onScrollStateChangedListener.onItemScrollStateChanged(1);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// MIN_VALUE never equals a real left edge, so the first check only records the
				// position and the earliest stop report comes 100 ms later.
				lastLeft = Integer.MIN_VALUE;
				postDelayed(stopCheckRunnable, 100);
			}
		}
		return result;
	}

	/**
	 * After the finger lifts, the items settle; once the selected item stops moving the scroll
	 * has stopped.
	 */
	private int lastLeft;
	public Runnable stopCheckRunnable = new Runnable() {
		@Override
		public void run() {
			// A missing selected view counts as left 0, so with no items the second check reports
			// stopped.
			int left = getSelectedView() == null ? 0 : getSelectedView().getLeft();
			if (left == lastLeft) {
				onScrollStateChangedListener.onItemScrollStateChanged(0);
			} else {
				lastLeft = left;
				postDelayed(this, 100);
			}
		}
	};
}
