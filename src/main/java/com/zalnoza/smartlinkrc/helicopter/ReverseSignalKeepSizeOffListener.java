/*
 * Bound to twentyFourthButton in TestReverseSignalActivity, a tap stores the activity's current
 * signalReverse and a false SIANAL_SIZE in Prefs, then opens control selection.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ReverseSignalKeepSizeOffListener implements View.OnClickListener {
		
		final TestReverseSignalActivity activity;

		ReverseSignalKeepSizeOffListener(TestReverseSignalActivity activity)
		{
			this.activity = activity;
		}

		public final void onClick(View view)
				{
					
					Prefs.init(activity);
					Prefs.putBoolean("SIGNAL_REVERSE", activity.signalReverse);
					
					Prefs.init(activity);
					// Only the stored value is false here, while activity.signalSize itself keeps
					// whatever value it had.
					Prefs.putBoolean("SIANAL_SIZE", false);
					
					activity.openControlSelection();
		
				}
		

	  }
