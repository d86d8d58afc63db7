/*
 * Bound to twentyFirstButton in TestReverseSignalActivity, a tap sets the activity's signalReverse
 * and signalSize both true, stores them in Prefs as SIGNAL_REVERSE and SIANAL_SIZE, then opens
 * control selection.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ReverseSignalEnableSizeOnFourthListener implements View.OnClickListener {
		
		final TestReverseSignalActivity activity;

		ReverseSignalEnableSizeOnFourthListener(TestReverseSignalActivity activity)
		{
			this.activity = activity;
		}

		public final void onClick(View view)
				{
					
					activity.signalReverse = true;
					activity.signalSize = true;
					
					Prefs.init(activity);
					Prefs.putBoolean("SIGNAL_REVERSE", activity.signalReverse);
					
					Prefs.init(activity);
					Prefs.putBoolean("SIANAL_SIZE", activity.signalSize);
					
					// The test activity is not finished, so its onResume resets the stored size to
					// false after the user comes back.
					activity.openControlSelection();
		
				}
		

	  }
