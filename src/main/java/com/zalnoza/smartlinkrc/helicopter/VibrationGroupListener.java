/*
 * Maps the checked radio button to a stored "vibOn" value. Unlike the sprite listener, it
 * initialises Prefs once, before the id checks.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.widget.RadioGroup;

import com.zalnoza.smartlinkrclib.settings.Prefs;

/**
 * Saves the vibration radio choice under "vibOn" as 1 or 0, which Prefs.vibrate reads.
 */
final class VibrationGroupListener implements RadioGroup.OnCheckedChangeListener {
	final OptionActivity activity;

	VibrationGroupListener(OptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup control, int radioButtonId) {
		// This runs even for an id that matches neither button; that id then stores nothing.
		Prefs.init(activity);
		if (radioButtonId == activity.vibrationOnButton.getId()) {
			Prefs.putInt("vibOn", 1);
		} else if (radioButtonId == activity.vibrationOffButton.getId()) {
			Prefs.putInt("vibOn", 0);
		}
	}
}
