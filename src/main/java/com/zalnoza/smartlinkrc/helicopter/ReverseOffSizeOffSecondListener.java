/*
 * On click, sets the activity's signalReverse and signalSize to false. It persists them through
 * Prefs under SIGNAL_REVERSE and SIANAL_SIZE, then moves on by calling openControlSelection on
 * TestReverseSignalActivity.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class ReverseOffSizeOffSecondListener implements View.OnClickListener
{
	final TestReverseSignalActivity	activity;
	
	ReverseOffSizeOffSecondListener( TestReverseSignalActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void onClick( View v )
	{
		activity.signalReverse = false;
		activity.signalSize = false;
		
    	Prefs.init(activity);
    	Prefs.putBoolean("SIGNAL_REVERSE", activity.signalReverse);
    	Prefs.init(activity);
    	Prefs.putBoolean("SIANAL_SIZE", activity.signalSize);
    	
		activity.openControlSelection();
	}
}
