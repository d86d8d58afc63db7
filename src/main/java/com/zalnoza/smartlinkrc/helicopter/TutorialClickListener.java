/*
 * Opens a tutorial video for a tapped button on the tutorial screen. It reads the Integer tag,
 * records a named page view, then starts an ACTION_VIEW intent for that video's address so another
 * app can play it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class TutorialClickListener implements View.OnClickListener {
	final HelpTutorialActivity helpTutorialActivity;

	TutorialClickListener(HelpTutorialActivity helpTutorialActivity) {
		this.helpTutorialActivity = helpTutorialActivity;
	}

	@Override
	public void onClick(View v) {
		Uri uri;
		// The intent is built before the tag check and stays unused when the tag is null, not an
		// Integer, or outside 1 to 3.
		Intent intent = new Intent();
		Object tag = v.getTag();
		if (tag != null && tag.getClass() == Integer.class) {
			switch ((Integer)tag) {
				case 1:
					// Each case records its page view before launching, so the view is counted
					// even if the launch does not complete.
					AnalyticsTracker.trackPageView("/Single hand gesture video");
					uri = Uri.parse("http://www.youtube.com/watch?v=CPftJet9gUU&feature=email");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					helpTutorialActivity.startActivity(intent);
					Log.e("event","single");
					break;
				case 2:
					AnalyticsTracker.trackPageView("/Two hands gesture video");
					uri = Uri.parse("http://www.youtube.com/watch?v=TxZn_nf_U50&feature=email");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					helpTutorialActivity.startActivity(intent);
					Log.e("event","two");
					break;
				case 3:
					AnalyticsTracker.trackPageView("/Joystick video");
					uri = Uri.parse("http://www.youtube.com/watch?v=6jxfWmgilRw&list=UU1ijQF5L8kikf90HOzCFi0w&index=8&feature=plcp");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					helpTutorialActivity.startActivity(intent);
					Log.e("event","joy");
					break;
			default:
				break;
			}
		}
	}
}
