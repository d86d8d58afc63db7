package com.zalnoza.smartlinkrc.helicopter;

import android.content.Context;

/**
 * Holds the joystick screen's last stick readings: throttle, yaw and pitch now and at the previous
 * callback, and whether the throttle is still untouched. Callers set the public fields directly.
 */
public final class TouchState {
	public Context context;

	public boolean untouched = true;

	public float throttle = 999;
	public float lastThrottle = 999;

	public float lastYaw;
	public float lastPitch;
	public float yaw;
	public float pitch;

	public TouchState(Context context) {
		this.context = context;
	}
}
