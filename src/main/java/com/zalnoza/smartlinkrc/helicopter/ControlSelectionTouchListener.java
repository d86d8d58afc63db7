/*
 * On finger lift, schedules ControlSelectionModeRunnable 200 ms later on a Handler, so the mode is
 * applied from the selection as it stands then.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class ControlSelectionTouchListener implements View.OnTouchListener {
	
	final ControlSelectionActivity activity;

	ControlSelectionTouchListener(final ControlSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			new Handler().postDelayed(new ControlSelectionModeRunnable(this), 200L);
			break;
		default:
			break;
		}
		// Returning false lets the gallery still handle the event.
		return false;
	}
}
