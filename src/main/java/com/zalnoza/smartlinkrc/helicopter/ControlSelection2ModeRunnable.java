/*
 * Applies the mode of the currently selected gallery item after a touch has ended. It reads the
 * selectedPosition and selectedView recorded by the item-selected listener, sets that mode's
 * active flag alone and redraws the view highlighted. It then saves ctrlMode and ctrlModeDir and
 * asks the adapter to rebuild. Unlike a tap, it never flips a direction: defaultModeA and
 * defaultModeB keep their values.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.widget.ImageView;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ControlSelection2ModeRunnable implements Runnable {
	
	final ControlSelection2TouchListener touchListener;

	ControlSelection2ModeRunnable(final ControlSelection2TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		// Items repeat in threes, so selectedPosition % 3 picks the mode. Modes 0 and 1 each carry a
		// direction; mode 2 has none.
		if (touchListener.activity.selectedPosition % 3 == 0) {
			// Exactly one active flag is 1, and it also indexes the highlighted bitmap,
			// [direction][flag].
			touchListener.activity.modeOneActive = 1;
			touchListener.activity.modeTwoActive = 0;
			touchListener.activity.modeThreeActive = 0;
			((ImageView)touchListener.activity.selectedView)
					.setImageBitmap(touchListener.activity.galleryBitmapsA[touchListener.activity.defaultModeA][touchListener.activity.modeOneActive]);
			// Mode 0 is saved with the direction already held in defaultModeA.
			Prefs.init(touchListener.activity);
			Prefs.putInt("ctrlMode", 0);
			Prefs.init(touchListener.activity);
			Prefs.putInt("ctrlModeDir", touchListener.activity.defaultModeA);
		}
		else if (touchListener.activity.selectedPosition % 3 == 1) {
			touchListener.activity.modeTwoActive = 1;
			touchListener.activity.modeOneActive = 0;
			touchListener.activity.modeThreeActive = 0;
			((ImageView)touchListener.activity.selectedView)
					.setImageBitmap(touchListener.activity.galleryBitmapsB[touchListener.activity.defaultModeB][touchListener.activity.modeTwoActive]);
			Prefs.init(touchListener.activity);
			Prefs.putInt("ctrlMode", 1);
			Prefs.init(touchListener.activity);
			Prefs.putInt("ctrlModeDir", touchListener.activity.defaultModeB);
		}
		else {
			// The third mode has no direction of its own, so the flags alone change here, and
			// ctrlModeDir below is saved from defaultModeA.
			touchListener.activity.modeOneActive = 0;
			touchListener.activity.modeTwoActive = 0;
			touchListener.activity.modeThreeActive = 1;
			((ImageView)touchListener.activity.selectedView)
					.setImageBitmap(touchListener.activity.iconBitmaps[touchListener.activity.modeThreeActive]);
			Prefs.init(touchListener.activity);
			Prefs.putInt("ctrlMode", 2);
			Prefs.init(touchListener.activity);
			Prefs.putInt("ctrlModeDir", touchListener.activity.defaultModeA);
		}
		// notifyDataSetChanged makes the gallery call getView again, so the other visible items
		// redraw with their active flag now 0 and drop any earlier highlight.
		touchListener.activity.galleryAdapter.notifyDataSetChanged();
	}
}
