/*
 * Handles a click on the options screen: it logs a page view, then opens AdvSensitivityActivity
 * from the given OptionActivity with a slide-in transition.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class AdvSensitivityClickListener implements View.OnClickListener {
	AdvSensitivityClickListener(OptionActivity activity) {
		optionActivity = activity;
	}
	@Override
	public final void onClick(View view) {
		AnalyticsTracker.trackPageView("/AdvSensitivityActivity");
		Intent intent = new Intent();
		intent.setClass( optionActivity, AdvSensitivityActivity.class);
		optionActivity.startActivity(intent);
		// overridePendingTransition only affects the launch it follows, so it must come after
		// startActivity.
		optionActivity.overridePendingTransition(R.anim.animate_slide_from_right, R.anim.animate_slide_to_left);
	}
	final OptionActivity optionActivity;
}
