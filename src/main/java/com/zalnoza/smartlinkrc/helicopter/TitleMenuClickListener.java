/*
 * Routes taps on the title menu by the Integer tag of the tapped view. Tag 1 opens control
 * selection, or the test screen when testVersion is set. Tag 2 opens options and tag 3 opens help,
 * each with a page view and a transition. Tag 4 scrolls the title scroll view.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class TitleMenuClickListener implements View.OnClickListener {
	
	final TitleActivity activity;

	TitleMenuClickListener(final TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final Object tag = view.getTag();
		// A null tag or a tag that is not an Integer ends the click with no effect.
		if (tag == null || tag.getClass() != Integer.class) {
			return;
		}
		final int id = (Integer)tag;
		switch (id) {
		case 1:
			// With testVersion set, item 1 opens TestReverseSignalActivity instead, with no page
			// view, extras or transition.
			if (!activity.testVersion) {
				AnalyticsTracker.trackPageView("/ControlSelectionActivity2");
				final Intent intent = new Intent();
				intent.setClass(activity, ControlSelectionActivity2.class);
				final Bundle bundle = new Bundle();
				// hideGetStartedButtonFlags is false for this screen and true for the options
				// screen.
				bundle.putBoolean("hideGetStartedButtonFlags", false);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.overridePendingTransition(2130968576, 2130968578);
			}
			else {
				final Intent intent = new Intent();
				intent.setClass(activity, TestReverseSignalActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 2:
			AnalyticsTracker.trackPageView("/OptionActivity");
			final Intent intent = new Intent();
			intent.setClass(activity, OptionActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putBoolean("hideGetStartedButtonFlags", true);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(2130968576, 2130968578);
			break;
		case 3:
			AnalyticsTracker.trackPageView("/HelpActivity");
			activity.startActivity(new Intent(activity, HelpActivity.class));
			activity.overridePendingTransition(2130968576, 2130968578);
			break;
		case 4:
			// Item 4 toggles: at the top it scrolls to the end, with ScrollView clamping
			// Integer.MAX_VALUE to the bottom; anywhere else it scrolls back to the top.
			if (activity.scrollView.getScrollY() <= 0) {
				activity.scrollView.smoothScrollTo(0, Integer.MAX_VALUE);
			}
			else {
				activity.scrollView.smoothScrollTo(0, 0);
			}
			break;
		default:
			break;
		}
	}
}
