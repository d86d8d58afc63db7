/*
 * Turns drag gestures into a level between 10 and 119 and reports the step, level / 11 (from 0 to
 * 10), to a LevelStepListener whenever it changes. Scrolls are ignored until start is called. The
 * first scroll event of each gesture, counted from onDown, is skipped. vertical chooses whether
 * the Y or the X distance moves the level.
 */
package com.zalnoza.smartlinkrclib.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class LevelScrollListener extends GestureDetector.SimpleOnGestureListener {
	private LevelStepListener listener;
	public boolean vertical = false;
	private double level = 0.0;
	private int levelStep = 0;
	private int scrollCount = 0;
	private boolean started;

	public LevelScrollListener() {
	}

	public final void start() {
		started = true;
	}

	/**
	 * The level starts at 60, and its step 60 / 11 = 5 is preset, so no change is reported before
	 * the level moves. The no-argument constructor starts at 0 with no listener.
	 */
	public LevelScrollListener(LevelStepListener listener) {
		this.listener = listener;
		this.level = 60.0;
		this.levelStep = 5;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		scrollCount = 0;
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (!started)
			return false;

		// the first scroll event of a gesture is ignored
		scrollCount++;
		if (scrollCount == 1)
			return false;

		// A horizontal drag of 200 pixels moves the level by 90, and a vertical one by 50. For
		// example, level 60 with distanceX -20 gives 60 + 9 = 69, which is step 6, so
		// onLevelChanged(6) is called.
		if (!vertical)
			level -= (distanceX / 200.0f) * 100 * 0.9;

		if (vertical)
			level -= (distanceY / 200.0f) * 100 * 0.5;

		int newValue = (int) Math.round(level);
		if (newValue >= 119) {
			level = 119.0;
			newValue = 119;
		} else if (newValue <= 10) {
			level = 10.0;
			newValue = 10;
		}

		if (levelStep != newValue / 11) {
			levelStep = newValue / 11;
			if (listener != null)
				listener.onLevelChanged(levelStep);
		}

		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

}
