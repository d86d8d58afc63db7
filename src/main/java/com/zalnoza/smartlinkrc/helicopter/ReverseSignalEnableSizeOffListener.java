/*
 * Bound to secondButton in TestReverseSignalActivity, a tap sets the activity's signalReverse true
 * and signalSize false, stores both in Prefs as SIGNAL_REVERSE and SIANAL_SIZE, then opens control
 * selection.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ReverseSignalEnableSizeOffListener implements View.OnClickListener {
	
	final TestReverseSignalActivity activity;

	ReverseSignalEnableSizeOffListener(TestReverseSignalActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
			{
				
				activity.signalReverse = true;
				activity.signalSize = false;
				
				Prefs.init(activity);
				Prefs.putBoolean("SIGNAL_REVERSE", activity.signalReverse);
				
				Prefs.init(activity);
				Prefs.putBoolean("SIANAL_SIZE", activity.signalSize);
				
				// The test activity stays open, so its onResume rewrites both keys once the user
				// comes back.
				activity.openControlSelection();
	
			}
	

	}
