/*
 * Sets the margins of the given layout just before it is first drawn, then unregisters itself. The
 * left margin centres the slogan area, and devices matched by DeviceModelChecker also get a top
 * margin of 20 dp.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.zalnoza.smartlinkrclib.view.BitmapUtils;

final class TitleLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final TitleActivity activity;
	
	private final AbsoluteLayout layout;
	
	TitleLayoutPreDrawListener(final TitleActivity activity, final AbsoluteLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final boolean onPreDraw() {		
		// While browserOpened is true, nothing changes and the listener stays registered, so it
		// tries again on the next draw.
		if (!activity.browserOpened) {			
			// Example: a 1000-pixel contentLayout and a 600-pixel backgroundView give (500 - 300)
			// / 2 = 100 as the left margin.
			final int sloganLeft = (int)((activity.contentLayout.getWidth() / 2.0f - activity.backgroundView.getWidth() / 2.0f) / 2.0f);
			activity.setLayoutHeight();
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layout.getLayoutParams();

			if (DeviceModelChecker.matchesDeviceModel(activity.getApplicationContext())) {
				layoutParams.topMargin = BitmapUtils.dpToPx(activity.getApplicationContext(), 20.0f);
			}
			
			layoutParams.leftMargin = sloganLeft;

			layout.setLayoutParams(layoutParams);
			// Removing itself after one pass keeps the margins from being recomputed on every
			// frame.
			layout.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		return true;
	}
}
