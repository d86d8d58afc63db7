/*
 * Updates the activity's fields first, then writes those same fields to Prefs. This way the
 * in-memory flags and the stored values match before the next screen opens.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

import com.zalnoza.smartlinkrclib.settings.Prefs;

/**
 * Click handler that sets signal reverse off and signal size on for the activity, persists both under
 * SIGNAL_REVERSE and SIANAL_SIZE, then opens control selection.
 */
final class ReverseOffSizeOnListener implements View.OnClickListener
{
	final TestReverseSignalActivity	activity;
	
	ReverseOffSizeOnListener( TestReverseSignalActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void onClick( View v )
	{
		activity.signalReverse = false;
		activity.signalSize = true;
		
    	Prefs.init(activity);
    	Prefs.putBoolean("SIGNAL_REVERSE", activity.signalReverse);
    	Prefs.init(activity);
    	Prefs.putBoolean("SIANAL_SIZE", activity.signalSize);
    	
		// This runs only after both values have been written.
		activity.openControlSelection();
	}
}
