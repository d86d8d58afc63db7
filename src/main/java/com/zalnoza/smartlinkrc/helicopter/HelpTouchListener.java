/*
 * Consumes every touch on the help screen without acting on it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.MotionEvent;
import android.view.View;

final class HelpTouchListener implements View.OnTouchListener {
	final HelpActivity helpActivity;

	HelpTouchListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning true marks the event handled, so the view's own touch handling, including
		// click detection, does not run.
		return true;
	}
}
