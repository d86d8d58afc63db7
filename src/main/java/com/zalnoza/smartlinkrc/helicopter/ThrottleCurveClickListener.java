/*
 * Handles a click on the options screen: it logs a page view, then opens ThrottleCurveActivity
 * from the given OptionActivity with a slide-in transition.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class ThrottleCurveClickListener implements View.OnClickListener {
	ThrottleCurveClickListener(OptionActivity activity) {
		optionActivity = activity;
	}
	@Override
	public final void onClick(View view) {
		AnalyticsTracker.trackPageView("/ThrottleCurveActivity");
		Intent intent = new Intent();
		intent.setClass(optionActivity, ThrottleCurveActivity.class);
		optionActivity.startActivity(intent);
		// overridePendingTransition only affects the launch it follows, so it must come after
		// startActivity.
		optionActivity.overridePendingTransition(R.anim.animate_slide_from_right, R.anim.animate_slide_to_left);
	}
	final OptionActivity optionActivity;
}
