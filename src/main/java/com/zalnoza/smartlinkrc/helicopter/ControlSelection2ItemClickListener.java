/*
 * Handles a tap on an item in the control-mode gallery of ControlSelectionActivity2. The item's
 * position modulo 3 picks mode A, mode B or the third mode. The tap then updates the activity's
 * direction and active-flag fields, redraws the tapped ImageView and saves ctrlMode and
 * ctrlModeDir through Prefs. These are the same fields ControlSelection2Adapter reads on each
 * getView, so the choice holds when the gallery rebuilds its views.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ControlSelection2ItemClickListener implements AdapterView.OnItemClickListener {
	
	final ControlSelectionActivity2 activity;

	ControlSelection2ItemClickListener(final ControlSelectionActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {

		// Tapping an A or B item flips that mode's direction between 0 and 1 and makes its active
		// flag the only one set. controlModeDir mirrors the new direction, because the adapter
		// copies it back on every rebuild.
		if (position % 3 == 0) {
			// Example: when defaultModeA is 0 it becomes 1, and the view shows
			// galleryBitmapsA[1][1], the highlighted image for direction 1; a second tap on an A
			// item brings it back to [0][1].
			if (activity.defaultModeA == 0) {
				activity.defaultModeA = 1;
				activity.modeOneActive = 1;
				activity.modeTwoActive = 0;
				activity.modeThreeActive = 0;
				activity.controlModeDir = 1;
				activity.controlMode = 0;
				((ImageView)v).setImageBitmap(activity.galleryBitmapsA[activity.defaultModeA][activity.modeOneActive]);
			}
			else {
				activity.defaultModeA = 0;
				activity.modeOneActive = 1;
				activity.modeTwoActive = 0;
				activity.modeThreeActive = 0;
				activity.controlModeDir = 0;
				activity.controlMode = 0;
				((ImageView)v).setImageBitmap(activity.galleryBitmapsA[activity.defaultModeA][activity.modeOneActive]);
			}
			// The saves run after the fields change, so ctrlModeDir gets the new direction;
			// Prefs.init is called with the activity before every Prefs call.
			Prefs.init(activity);
			Prefs.putInt("ctrlMode", 0);
			Prefs.init(activity);
			Prefs.putInt("ctrlModeDir", activity.defaultModeA);
		}
		else if (position % 3 == 1) {
			if (activity.defaultModeB == 0) {
				activity.defaultModeB = 1;
				activity.modeOneActive = 0;
				activity.modeTwoActive = 1;
				activity.modeThreeActive = 0;
				activity.controlMode = 1;
				activity.controlModeDir = 1;
				((ImageView)v).setImageBitmap(activity.galleryBitmapsB[activity.defaultModeB][activity.modeTwoActive]);
			}
			else {
				activity.defaultModeB = 0;
				activity.modeOneActive = 0;
				activity.modeTwoActive = 1;
				activity.modeThreeActive = 0;
				activity.controlMode = 1;
				activity.controlModeDir = 0;
				((ImageView)v).setImageBitmap(activity.galleryBitmapsB[activity.defaultModeB][activity.modeTwoActive]);
			}
			Prefs.init(activity);
			Prefs.putInt("ctrlMode", 1);
			Prefs.init(activity);
			Prefs.putInt("ctrlModeDir", activity.defaultModeB);
		}
		else if (position % 3 == 2) {
			// The third mode has no direction to flip, so defaultModeA, defaultModeB and
			// controlModeDir keep their values.
			activity.modeOneActive = 0;
			activity.modeTwoActive = 0;
			activity.modeThreeActive = 1;
			activity.controlMode = 2;
			((ImageView)v).setImageBitmap(activity.iconBitmaps[activity.modeThreeActive]);
			// This mode saves defaultModeA as its direction, the same value
			// ControlSelectionClickListener passes to the single-hand screen.
			Prefs.init(activity);
			Prefs.putInt("ctrlMode", 2);
			Prefs.init(activity);
			Prefs.putInt("ctrlModeDir", activity.defaultModeA);
		}
	}
}
