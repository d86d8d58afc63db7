/*
 * Opens the controller selection screen on click: it logs a page view, then starts
 * SelectControllerActivity from the stored activity with fromSplashActivity set to false and a
 * custom transition.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class ControllerSelectListener implements View.OnClickListener {
	final OptionActivity activity;

	ControllerSelectListener(OptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View button) {
		AnalyticsTracker.trackPageView("/SelectControllerActivity");
		Intent selectControllerIntent = new Intent();
		selectControllerIntent.setClass(activity, SelectControllerActivity.class);
		selectControllerIntent.putExtra("fromSplashActivity", false);
		activity.startActivity(selectControllerIntent);
		activity.overridePendingTransition(2130968576, 2130968578);
	}
}
