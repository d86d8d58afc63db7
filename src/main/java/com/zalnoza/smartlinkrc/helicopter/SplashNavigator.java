/*
 * Runs after the splash delay to pick the next screen. If no controllerVersion is stored (value
 * 0), it opens SelectControllerActivity flagged as coming from the splash; otherwise it opens
 * WarningActivity. Either way it applies the same transition and finishes the splash activity.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;

import com.zalnoza.smartlinkrclib.settings.Prefs;

final class SplashNavigator implements Runnable
{
	/** The parent activity. */
	final SplashScreenActivity activity;

	/**
	 * Constructor.
	 *
	 * @param splashScreenActivity The parent activity.
	 */
	SplashNavigator( SplashScreenActivity splashScreenActivity )
	{
		activity = splashScreenActivity;
	}

	@Override
	public final void run()
	{
		Prefs.init(activity);
		if (Prefs.getInt("controllerVersion", 0) == 0)
		{
			Intent intent = new Intent(activity, SelectControllerActivity.class);
			intent.putExtra("fromSplashActivity", true);
			activity.startActivity( intent);
			
		}
		else
		{
			Intent intent = new Intent(activity, WarningActivity.class);
			activity.startActivity( intent);
		}
		
		activity.overridePendingTransition(2130968576, 2130968578);
		activity.finish();
	}
}
