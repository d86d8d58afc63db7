/*
 * Opens the control-mode gallery from the Options screen for a result. Before that it logs a page
 * view, and it slides the new screen in from the right.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ControlModeClickListener implements View.OnClickListener {
	ControlModeClickListener(OptionActivity activity) {
		optionActivity = activity;
	}
	@Override
	public final void onClick(View view) {
		AnalyticsTracker.trackPageView("/ThrottleCurveSetActivity");
		Intent intent = new Intent();
    	// Opens ControlSelectionActivity for a result with request code 1. The extra tells it to
    	// hide its get-started button.
    	intent.setClass( optionActivity, ControlSelectionActivity.class );
    	Bundle b = new Bundle();
    	b.putBoolean("hideGetStartedButtonFlags", true); 
    	intent.putExtras(b);
    	// Request code 1 marks this result when it comes back to the Options activity's
    	// onActivityResult.
    	optionActivity.startActivityForResult(intent, 1);
		// This is called straight after the activity is started, so the slide animations apply to
		// this transition.
		optionActivity.overridePendingTransition(R.anim.animate_slide_from_right, R.anim.animate_slide_to_left);
	}
	final OptionActivity optionActivity;
}
