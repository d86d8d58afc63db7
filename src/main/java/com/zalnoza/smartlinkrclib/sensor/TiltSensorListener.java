/*
 * Turns sensor events into two tilt values for a TiltListener. The constructor picks a source
 * once: the accelerometer when DeviceModelChecker matches the device, otherwise the orientation
 * sensor, because useOrientationSensor is always true. startListening and stopListening register
 * and unregister that source with the SensorManager. onSensorChanged scales each reading before
 * passing it to the listener. The listening flag makes a repeated start or stop call do nothing.
 */
package com.zalnoza.smartlinkrclib.sensor;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.zalnoza.smartlinkrc.helicopter.DeviceModelChecker;

public final class TiltSensorListener implements SensorEventListener {
	public static final boolean useOrientationSensor = true;
	/**
	 * Read only once, when the class initializes useMagneticMode; with the value 3 that flag is
	 * false.
	 */
	public static int mode = 3;
	// mode 1 combines accelerometer and magnetic field readings
	public static final boolean useMagneticMode = (mode == 1);
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private Sensor orientationSensor;
	private TiltListener listener;
	private boolean listening;
	private float[] gravityValues;
	private float[] geomagneticValues;
	private boolean useAccelerometer;

	public TiltSensorListener(final Activity activity, final TiltListener listener) {
		Log.i("SensorChange", " new ");
		this.listening = false;
		this.gravityValues = null;
		this.geomagneticValues = null;
		sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
		// Every later method branches on this choice, and nothing changes useAccelerometer after
		// the constructor.
		useAccelerometer = DeviceModelChecker.matchesDeviceModel(activity);
		if (useAccelerometer) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			this.listener = listener;
		} else if (useOrientationSensor) {
			orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			this.listener = listener;
		} else if (useMagneticMode) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			this.listener = listener;
		}
	}

	public final void startListening() {
		if (!listening) {
			if (useAccelerometer) {
				// SENSOR_DELAY_GAME asks for a rate suited to games, faster than the default UI
				// rate.
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			} else if (useOrientationSensor) {
				sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
			} else if (useMagneticMode) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
				sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
			}
			listening = true;
		}
	}

	public final void stopListening() {
		if (listening) {
			if (useAccelerometer) {
				sensorManager.unregisterListener(this, accelerometer);
			} else if (useOrientationSensor) {
				// This form removes every sensor registered for this listener, not only the
				// orientation sensor.
				sensorManager.unregisterListener(this);
			} else if (useMagneticMode) {
				sensorManager.unregisterListener(this, accelerometer);
				sensorManager.unregisterListener(this, magnetometer);
			}
			listening = false;
		}
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		if (useAccelerometer) {
			if (listener != null) {
				// Accelerometer x and y are in m/s². Dividing by 9, close to gravity, gives about
				// 1 when all of gravity lies along that axis; for example, 4.5 gives 0.5.
				listener.onTilt(event.values[0] / 9, event.values[1] / 9);
			}
		} else if (useOrientationSensor) {
			if (listener != null) {
				// Orientation values are in degrees, with index 1 as pitch and index 2 as roll.
				// Dividing by 90 maps 45 degrees to 0.5 and 90 degrees to 1.
				listener.onTilt(event.values[1] / 90, event.values[2] / 90);
			}
		} else if (useMagneticMode) {
			switch (event.sensor.getType()) {
			default:
				while (null != gravityValues && null != geomagneticValues) {
					float[] r = new float[16];
					float[] i = null;
					if (SensorManager.getRotationMatrix(r, i, gravityValues, geomagneticValues)) {
						float[] remapedR = new float[16];
						SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapedR);
						float[] orientaion = new float[3];
						SensorManager.getOrientation(remapedR, orientaion);

						listener.onTilt(orientaion[1], orientaion[2]);
					}
					gravityValues = event.values.clone();
					geomagneticValues = event.values.clone();

				}
				break;
			}
		}
	}
}
