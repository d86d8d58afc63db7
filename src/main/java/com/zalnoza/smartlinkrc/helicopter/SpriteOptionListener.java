/*
 * Stores the chosen sprite mode. TwoHandsHelicopterView reads "sprOn" as the left stick's reset
 * mode, both when it is built and in reloadSettings.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.widget.RadioGroup;

import com.zalnoza.smartlinkrclib.settings.Prefs;

/**
 * Saves the sprite radio choice under "sprOn" as 1 or 0. Prefs is initialised before each write.
 */
final class SpriteOptionListener implements RadioGroup.OnCheckedChangeListener {
	final OptionActivity activity;

	SpriteOptionListener(OptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup control, int radioButtonId) {
		// A checked id that matches neither button writes nothing, and Prefs is not initialised in
		// that case.
		if (radioButtonId == activity.spriteOnButton.getId()) {
			Prefs.init(activity);
			Prefs.putInt("sprOn", 1);
			activity.spriteOffButton.setChecked(false);
		} else if (radioButtonId == activity.spriteOffButton.getId()) {
			Prefs.init(activity);
			Prefs.putInt("sprOn", 0);
			activity.spriteOffButton.setChecked(true);
		}
	}
}
