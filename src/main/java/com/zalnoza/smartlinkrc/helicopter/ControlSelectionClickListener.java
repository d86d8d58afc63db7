/*
 * Opens the control screen for the saved mode of ControlSelectionActivity2. It vibrates and reads
 * ctrlMode from Prefs. It saves the mode and its direction again, then starts JoystickActivity,
 * GestureTwoHandsActivity or GestureSingleHandActivity with that direction as an extra and records
 * a page view.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ControlSelectionClickListener implements View.OnClickListener {
	
	final ControlSelectionActivity2 activity;

	ControlSelectionClickListener(final ControlSelectionActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Prefs.init(activity);
		Prefs.vibrateDefault();
		Prefs.init(activity);
		// The mode comes from Prefs, not from the activity's own fields, so the last mode saved by
		// a tap or touch picks the screen; 0 is the fallback passed to getInt.
		activity.controlMode = Prefs.getInt("ctrlMode", 0);
		switch (activity.controlMode) {
		case 0: {
			Prefs.init(activity);
			Prefs.putInt("ctrlMode", 0);
			Prefs.init(activity);
			Prefs.putInt("ctrlModeDir", activity.defaultModeA);
			final Intent intent = new Intent(activity, JoystickActivity.class);
			// The direction goes into the intent as well as under ctrlModeDir.
			intent.putExtra("com.silverlit.smartlinkrc.gamemodedir", activity.defaultModeA);
			activity.startActivity(intent);
			activity.overridePendingTransition(2130968576, 2130968578);
			AnalyticsTracker.trackPageView("/JoystickActivity");
			break;
		}
		case 1: {
			Prefs.init(activity);
			Prefs.putInt("ctrlMode", 1);
			Prefs.init(activity);
			Prefs.putInt("ctrlModeDir", activity.defaultModeB);
			final Intent intent = new Intent(activity, GestureTwoHandsActivity.class);
			intent.putExtra("com.silverlit.smartlinkrc.gamemodedir", activity.defaultModeB);
			activity.startActivity(intent);
			activity.overridePendingTransition(2130968576, 2130968578);
			AnalyticsTracker.trackPageView("/GestureTwoHandsActivity");
			break;
		}
		// Any mode other than 0 or 1, including a value outside 0 to 2, opens the single-hand
		// screen and is saved back as 2 with defaultModeA as direction.
		default: {
			Prefs.init(activity);
			Prefs.putInt("ctrlMode", 2);
			Prefs.init(activity);
			Prefs.putInt("ctrlModeDir", activity.defaultModeA);
			final Intent intent = new Intent(activity, GestureSingleHandActivity.class);
			intent.putExtra("com.silverlit.smartlinkrc.gamemodedir", activity.defaultModeA);
			activity.startActivity(intent);
			activity.overridePendingTransition(2130968576, 2130968578);
			AnalyticsTracker.trackPageView("/GestureSingleHandActivity");
			break;
		}
		}
	}
}
