/*
 * Touch listener that returns true for every event, so the view it is set on takes every touch and
 * its own touch handling never runs.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.MotionEvent;
import android.view.View;

final class TitleTouchConsumer implements View.OnTouchListener {
	
	final TitleActivity activity;

	TitleTouchConsumer(final TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// consume every touch event
		return true;
	}
}
