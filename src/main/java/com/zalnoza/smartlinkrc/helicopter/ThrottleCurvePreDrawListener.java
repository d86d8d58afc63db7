/*
 * Runs the activity's layoutCurve just before a draw whenever pending is set, then clears pending
 * so later frames skip it; returning true lets every draw go ahead.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.ViewTreeObserver;

final class ThrottleCurvePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final ThrottleCurveActivity activity;

	ThrottleCurvePreDrawListener(final ThrottleCurveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreDraw() {
		if (activity.pending) {
			activity.layoutCurve();
			activity.pending = false;
		}
		return true;
	}
}
