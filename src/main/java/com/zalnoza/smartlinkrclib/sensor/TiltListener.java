/*
 * Callback that receives two tilt readings, one per axis, from TiltSensorListener.
 */
package com.zalnoza.smartlinkrclib.sensor;

public interface TiltListener {
	void onTilt(float x, float y);
}
