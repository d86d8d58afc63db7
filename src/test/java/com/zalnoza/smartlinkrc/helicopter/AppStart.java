/*
 * Walks the app's launch chain under Robolectric. For each activity that answers MAIN/LAUNCHER in
 * this package, it builds the activity with its intent and prints its class. It idles the main
 * looper 500 ms so that delayed starts fire, then follows getNextStartedActivity to the next
 * screen until a screen starts nothing.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): launches each MAIN/LAUNCHER activity of the manifest under Robolectric
 * as Android would, lets the splash delay pass, and prints each screen that comes up. The audio
 * test entry's button is pressed, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
			Intent intent = new Intent(main).setClassName(context, info.activityInfo.name);
			while (intent != null) {
				// The class comes from the intent's component. asSubclass throws if that class is
				// not an Activity.
				Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				System.out.println("Screen: " + screen.getClass().getName());
				// Without this click the chain would end at the index screen instead of going on
				// to the audio test screen.
				if (screen instanceof com.landatia.index)
					screen.findViewById(com.landatia.R.id.testButton).performClick();
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				// getNextStartedActivity returns null when the screen started nothing, which ends
				// this launcher entry's chain.
				intent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
			}
		}
	}
}
