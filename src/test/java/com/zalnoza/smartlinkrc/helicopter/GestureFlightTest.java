/*
 * Drives the two gesture flight screens as the app opens them. Prefs are stored and a screen is
 * opened through fly(), then the start overlay is dismissed. Tilt arrives as orientation sensor
 * events, and touches are dispatched to the window at fractions of its size. The frame is polled
 * back through Frames until it matches. A per-test screen field lets @After close whatever a test
 * left open, and the sensor is added before the screen starts so that the screen can find it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.landatia.audio.AudioController;
import com.landatia.audio.Frames;
import com.zalnoza.smartlinkrc.helicopter.controls.ChannelToggle;
import com.zalnoza.smartlinkrc.helicopter.controls.ToggleButtonPair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The two gesture screens as the app starts them: stored prefs of an earlier visit, the mode
 * gallery's start button, the start overlay's button. Tilt comes through the orientation sensor,
 * touches through the window; the frame is read back from what the controller writes.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureFlightTest {
	/**
	 * These values are stored as ctrlMode and select which gesture screen's mode the gallery
	 * starts.
	 */
	private static final int TWO_HANDS = 1, SINGLE_HAND = 2;
	// Touch points as fractions of the screen: the compass and the throttle stick of each panel, the lock button.
	private static final float[] TWO_COMPASS = {0.25f, 0.5f}, TWO_STICK = {0.78f, 0.64f}, SINGLE_COMPASS = {0.5f, 0.64f}, LOCK = {0.5f, 0.95f};
	private final Context app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * Robolectric's SensorManager has no orientation sensor until open() adds this one.
	 */
	private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
	private ActivityController<? extends GameplayActivity> screen;

	/** Opens the flight screen of ctrlMode from the mode gallery and dismisses its start overlay. */
	private GameplayActivity open(int ctrlMode, Class<? extends GameplayActivity> type, Object... storedPrefs) {
		shadowOf(sensors).addSensor(orientation);
		store("ctrlMode", ctrlMode);
		screen = fly(type, storedPrefs);
		((ViewGroup) find(screen.get().getWindow().getDecorView(), ToggleButtonPair.class).getChildAt(0)).getChildAt(1).performClick();
		return screen.get();
	}

	@After
	public void close() {
		// screen is null if open() never ran, or if a test already closed the screen itself, as
		// the channel test does.
		if (screen != null)
			Screens.close(screen);
		screen = null;
	}

	/** The orientation sensor's reading, in degrees of pitch and roll. */
	private void tilt(float pitch, float roll) {
		// Orientation values are azimuth, pitch and roll, in degrees; azimuth stays 0.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {0, pitch, roll}).build());
	}

	/** A touch on the screen; points are pairs of fractions of its width and height, pointer ids 0, 1. */
	private void touch(int action, float... points) {
		View window = screen.get().getWindow().getDecorView();
		// Cloning keeps the shared constants such as TWO_STICK from being scaled to pixels in
		// place.
		float[] xy = points.clone();
		for (int i = 0; i < xy.length; i++)
			xy[i] *= i % 2 == 0 ? window.getWidth() : window.getHeight();
		screen.get().dispatchTouchEvent(event(action, xy));
		// idle(0) runs the work that the touch posted to the main looper before the caller reads
		// anything.
		idle(0);
	}

	/** Waits up to 2 s for the frame's fields to read as expected, e.g. "Roter=31 Yaw=15". */
	private void assertFrame(String expected) throws InterruptedException {
		AudioController controller = screen.get().flightController;
		String actual = "";
		// 200 tries of 10 ms give the 2 s limit. actual is rebuilt with the same names, order and
		// spacing as expected, so equality means every field matched.
		for (int i = 0; i < 200 && !expected.equals(actual); i++) {
			if (i > 0)
				Thread.sleep(10);
			actual = "";
			for (String field : expected.split(" ")) {
				String name = field.substring(0, field.indexOf('='));
				actual += (actual.isEmpty() ? "" : " ") + name + "=" + Frames.field(controller, name);
			}
		}
		assertEquals(expected, actual);
	}

	private static float[] join(float[] a, float[] b) {
		return new float[] {a[0], a[1], b[0], b[1]};
	}

	/**
	 * Puts pointer index 1 into the action bits, so that POINTER_DOWN and POINTER_UP refer to the
	 * second finger.
	 */
	private static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	@Test
	public void twoHandsFlyByTiltAndThrottle() throws Exception {
		open(TWO_HANDS, GestureTwoHandsActivity.class);
		tilt(0, 0);
		float[] up = {TWO_STICK[0], 0.21f};
		touch(MotionEvent.ACTION_DOWN, TWO_STICK);
		touch(MotionEvent.ACTION_MOVE, up);
		// The compass finger goes down as the second pointer while the throttle finger stays up,
		// and tilt steers only while the compass is held.
		touch(MotionEvent.ACTION_POINTER_DOWN | POINTER_1, join(up, TWO_COMPASS));
		tilt(45, -45);
		assertFrame("Roter=31 Yaw=7 Pitch=23");
		touch(MotionEvent.ACTION_POINTER_UP | POINTER_1, join(up, TWO_COMPASS));
		// Lifting only the compass finger centres Yaw and Pitch and keeps the throttle.
		assertFrame("Roter=31 Yaw=15 Pitch=15");
		// The phone stays tilted but no longer steers: lifting the throttle finger lands centred.
		tilt(45, -45);
		touch(MotionEvent.ACTION_UP, up);
		assertFrame("Roter=0 Yaw=15 Pitch=15");
	}

	@Test
	public void singleHandFlyByTiltAndThrottle() throws Exception {
		// One finger holds the compass and slides the throttle; with the throttle spring off
		// (sprOn 0, stored by the options) the throttle stays where the finger leaves it.
		open(SINGLE_HAND, GestureSingleHandActivity.class, "sprOn", 0);
		tilt(0, 0);
		touch(MotionEvent.ACTION_DOWN, SINGLE_COMPASS);
		tilt(45, 45);
		touch(MotionEvent.ACTION_MOVE, SINGLE_COMPASS[0], 0.21f);
		assertFrame("Roter=31 Yaw=7 Pitch=23");
		touch(MotionEvent.ACTION_UP, SINGLE_COMPASS[0], 0.21f);
		assertFrame("Roter=31 Yaw=15 Pitch=15");
		// The phone stays tilted but no longer steers: the lock button's frame stays centred.
		tilt(45, 45);
		touch(MotionEvent.ACTION_DOWN, LOCK);
		touch(MotionEvent.ACTION_UP, LOCK);
		assertFrame("Roter=31 Yaw=15 Pitch=15 HeadLight=1");
	}

	// Advanced sensitivity levels stored per mode: 0 is 1.2, 1 is 1.4, 9 is 4.0, 10 is 4.4. A tilt
	// is degrees / 90 times its factor, less the 0.2 dead zone, with -2..2 mapped onto 0..31.
	private static final Object[] SENSITIVITIES = {"twoAdvSensR", 0, "twoAdvSensL", 10, "singleAdvSensL", 1, "singleAdvSensR", 9};

	@Test
	public void twoHandsTiltSensitivityDeadZoneAndClamp() throws Exception {
		// Both modes' levels are stored. The inline numbers show that two hands reads twoAdvSensR
		// for roll and twoAdvSensL for pitch, and single hand reads singleAdvSensL for roll and
		// singleAdvSensR for pitch.
		open(TWO_HANDS, GestureTwoHandsActivity.class, SENSITIVITIES);
		tilt(0, 0);
		touch(MotionEvent.ACTION_DOWN, TWO_COMPASS);
		// roll 0.5 * 1.2 (twoAdvSensR) = 0.6: 18; pitch 0.25 * 4.4 (twoAdvSensL) = 1.1, reversed: 8
		tilt(22.5f, -45);
		// Here the roll reading drives Pitch and the sensor pitch drives Yaw. A roll of -45 counts
		// as +0.5: 0.6 less the 0.2 dead zone is 0.4, and (0.4 + 2) / 4 * 31 = 18.6, so 18. For
		// Yaw, 1.1 less 0.2 is 0.9, reversed (2 - 0.9) / 4 * 31 = 8.5, so 8.
		assertFrame("Yaw=8 Pitch=18");
		// pitch 0.67 * 4.4 = 2.9 is held at the end of the range (unclamped it would give 5)
		tilt(60, 0);
		assertFrame("Yaw=0 Pitch=15");
		// inside the dead zone both are centre: 0.033 * 4.4 and 0.1 * 1.2
		tilt(3, 9);
		assertFrame("Yaw=15 Pitch=15");
	}

	@Test
	public void singleHandTiltSensitivityDeadZoneAndClamp() throws Exception {
		open(SINGLE_HAND, GestureSingleHandActivity.class, SENSITIVITIES);
		tilt(0, 0);
		touch(MotionEvent.ACTION_DOWN, SINGLE_COMPASS);
		// roll 0.5 * 1.4 (singleAdvSensL) = 0.7: 19; pitch 0.25 * 4.0 (singleAdvSensR) = 1.0: 21
		tilt(22.5f, -45);
		// In single hand the roll drives Yaw and the pitch drives Pitch, unreversed: (0.5 + 2) / 4
		// * 31 = 19.4 gives 19, and (0.8 + 2) / 4 * 31 = 21.7 gives 21.
		assertFrame("Yaw=19 Pitch=21");
		// pitch -0.75 * 4.0 = -3 is held at the end of the range (unclamped it would give 4)
		tilt(-67.5f, 0);
		assertFrame("Yaw=15 Pitch=0");
		// inside the dead zone both are centre: 0.022 * 4.0 and 0.1 * 1.4
		tilt(2, -9);
		assertFrame("Yaw=15 Pitch=15");
	}

	@Test
	public void channelToggleSwitchesWhenIdleAndCutsThrottleInFlight() throws Exception {
		// The two-hands screen switches A to B; the single-hand screen starts on the saved B.
		for (int mode : new int[] {TWO_HANDS, SINGLE_HAND}) {
			// The second pass reads planeChannel 1, which the first pass saved, so its toggle goes
			// from B back to A: ID 1 and planeChannel 0.
			GameplayActivity flight = open(mode, mode == TWO_HANDS ? GestureTwoHandsActivity.class : GestureSingleHandActivity.class);
			float[] stick = mode == TWO_HANDS ? TWO_STICK : SINGLE_COMPASS;
			String id = mode == TWO_HANDS ? "ID=2" : "ID=1";
			View toggle = find(flight.getWindow().getDecorView(), ChannelToggle.class).getChildAt(0);
			toggle.performClick();
			// Toggled at idle, the channel switches and Roter stays 0.
			assertFrame(id + " Roter=0");
			assertEquals(mode == TWO_HANDS ? 1 : 0, app.getSharedPreferences("RCHelicopter", 0).getInt("planeChannel", -1));
			touch(MotionEvent.ACTION_DOWN, stick);
			touch(MotionEvent.ACTION_MOVE, stick[0], 0.21f);
			assertFrame(id + " Roter=31");
			// Toggled in flight, the channel does not switch: the ID stays and only Roter falls to
			// 0.
			toggle.performClick();
			assertFrame(id + " Roter=0");
			// Closing here frees each pass's screen before the next open, and it leaves @After
			// nothing to close.
			close();
		}
	}
}
