package com.landatia;

import java.util.TimerTask;

/**
 * Sets the light back to 0 and pushes all controls again. It is posted to the UI thread.
 */
final class LightOffTask extends TimerTask {
	final TestSkyDragonActivity activity;

	LightOffTask(TestSkyDragonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.light = 0;
		activity.audio.setControls(activity.trimer, activity.rotor, activity.yaw, activity.pitch, activity.light);
	}
}
