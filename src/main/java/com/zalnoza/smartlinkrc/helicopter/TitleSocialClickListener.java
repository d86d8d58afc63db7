/*
 * Maps each social button, by view id, to a page-view record and a link passed to the activity's
 * openLink. Any other id does nothing.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;
import android.widget.Button;

final class TitleSocialClickListener implements View.OnClickListener {
	
	final TitleActivity activity;

	TitleSocialClickListener(final TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// The cast needs every view registered with this listener to be a Button.
		switch (((Button)view).getId()) {
		case R.id.socialButtonSilverlit:
			AnalyticsTracker.trackPageView("/helpToymaker");
			activity.openLink("http://www.toymaker.example/brand/power-in-speed");
			break;
		case R.id.socialButtonYoutube:
			AnalyticsTracker.trackPageView("/helpYoutube");
			activity.openLink("http://www.youtube.com/toymakerofficial");
			break;
		case R.id.socialButtonFacebook:
			AnalyticsTracker.trackPageView("/helpFacebook");
			activity.openLink("http://www.facebook.com/ToymakerToys");
			break;
		default:
			break;
		}
	}
}
