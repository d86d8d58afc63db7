/*
 * Drives the Options screen with real clicks, drags and back presses, then checks each choice
 * later in stored prefs, the shadow vibrator, or the samples and frame of the next flight screen.
 * Options is reached either from the title or from a flight screen's options button, and back from
 * Options restarts a flight screen only in the second case. Every flight screen a test builds goes
 * through Screens.close, which waits for its audio output to stop before the test ends.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.landatia.audio.Frames;
import com.zalnoza.smartlinkrc.helicopter.controls.OptionsButton;
import com.zalnoza.smartlinkrclib.settings.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

/** Options: each choice, made as a user would, changes what the app does later. */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
	/** Stored at the first start, when the splash made the user pick a controller. */
	@Before
	public void controllerChosen() {
		// store also calls Prefs.init with the application, so the tests below can call
		// Prefs.putInt directly before they open any screen.
		store("controllerVersion", 1);
	}

	/** Presses the flight screen's options button; the screen closes and Options comes up. */
	static OptionActivity optionsFromFlight(ActivityController<? extends GameplayActivity> flight) {
		((ViewGroup) find(flight.get().getWindow().getDecorView(), OptionsButton.class)).getChildAt(0).performClick();
		// The click must finish the flight screen; close then runs the rest of its lifecycle and
		// waits for its audio to stop, and only after that is Options built from the intent the
		// flight screen started.
		assertTrue(flight.get().isFinishing());
		close(flight);
		return next(flight.get(), OptionActivity.class).get();
	}

	@Test
	public void vibrationOffStopsVibrating() {
		OptionActivity options = optionsFromTitle();
		ShadowVibrator vibrator = shadowOf((Vibrator) options.getSystemService(Context.VIBRATOR_SERVICE));
		options.findViewById(R.id.vibrationOff).performClick();
		// vibrateDefault follows the choice just clicked: after Off the vibrator stays idle, after
		// On it is running.
		Prefs.vibrateDefault();
		assertFalse(vibrator.isVibrating());
		options.findViewById(R.id.vibrationOn).performClick();
		Prefs.vibrateDefault();
		assertTrue(vibrator.isVibrating());
	}

	@Test
	public void springOffLeavesThrottleWhereReleased() throws Exception {
		OptionActivity options = optionsFromFlight(Robolectric.buildActivity(JoystickActivity.class).setup());
		options.findViewById(R.id.spriteOff).performClick();
		// Back from an Options opened by a flight screen starts that flight screen again, now with
		// the spring choice applied.
		options.onBackPressed();
		ActivityController<JoystickActivity> flight = next(options, JoystickActivity.class);
		JoystickActivity screen = flight.get();
		// Throttle stick (right half in this direction): pushed up, then let go.
		drag(screen.getWindow().getDecorView(), 240, 400, 0, -15, 10);
		assertTrue("throttle after release: " + screen.throttleValue, screen.throttleValue > 0);
		// Polled for up to 2 s until the flight controller's "Roter" field equals the throttle
		// kept after the release.
		await("frame's rotor is the throttle " + screen.throttleValue,
				() -> Frames.field(screen.flightController, "Roter") == screen.throttleValue);
		close(flight);
	}

	@Test
	public void dragOnSensitivityStoresLevel() {
		Prefs.putInt("ctrlMode", 1); // two hands, chosen in the gallery before
		OptionActivity options = optionsFromTitle();
		drag(options.findViewById(R.id.optionSens), 20, 16, 10, 0, 20);
		// One drag of twenty 10 px moves, from x 20 to x 220, stores the same level 10 under the
		// general key and both two-hands keys; the -9 default makes a missing key fail.
		assertEquals(10, Prefs.getInt("sensLevel", -9));
		assertEquals(10, Prefs.getInt("twoAdvSensL", -9));
		assertEquals(10, Prefs.getInt("twoAdvSensR", -9));
	}

	@Test
	public void controllerV2FromOptionsDrivesNextFlightScreen() {
		OptionActivity options = optionsFromFlight(Robolectric.buildActivity(JoystickActivity.class).setup());
		options.findViewById(R.id.help_button).performClick();
		next(options, SelectControllerActivity.class).get().findViewById(R.id.controllerV2).performClick();
		options.onBackPressed();
		ActivityController<JoystickActivity> flight = next(options, JoystickActivity.class);
		short[] wave = flight.get().flightController.samples;
		int head = 0;
		// Counts the leading samples equal to the first one, which is the head's length; the wave
		// must hold a different sample later or the index runs past the end.
		while (wave[head] == wave[0])
			head++;
		// controller_v2's head is 2.0 ms high (v1: 1.6 ms, 140 samples): 88 frames of 2 channels.
		assertEquals(176, head);
		close(flight);
	}

	@Test
	public void backStartsStoredModesFlightScreen() {
		Prefs.putInt("ctrlMode", 1); // two hands, direction 1, chosen in the gallery before
		Prefs.putInt("ctrlModeDir", 1);
		// The direction extra, as the mode gallery's start button passes it to a flight screen.
		Intent twoHands = new Intent(RuntimeEnvironment.getApplication(), GestureTwoHandsActivity.class)
				.putExtra("com.silverlit.smartlinkrc.gamemodedir", 1);
		OptionActivity options = optionsFromFlight(Robolectric.buildActivity(GestureTwoHandsActivity.class, twoHands).setup());
		options.onBackPressed();
		// Back starts the flight screen of the stored mode and direction, mode 1 and direction 1
		// here.
		Intent back = shadowOf(options).getNextStartedActivity();
		assertEquals(GestureTwoHandsActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("com.silverlit.smartlinkrc.gamemodedir", -1));
		assertTrue(options.isFinishing());
		// Opened from the title, back only closes Options.
		OptionActivity fromTitle = optionsFromTitle();
		fromTitle.onBackPressed();
		assertNull(shadowOf(fromTitle).getNextStartedActivity());
		assertTrue(fromTitle.isFinishing());
	}

	@Test
	public void advancedSensitivityOnlyForGestureModes() {
		Prefs.putInt("ctrlMode", 0); // joystick, chosen in the gallery before
		OptionActivity options = optionsFromTitle();
		View toggle = options.findViewById(R.id.optionSens_toggle);
		// In joystick mode the advanced toggle is disabled and a drag on the sensitivity view
		// stores nothing, so sensLevel keeps its -9 default.
		assertFalse(toggle.isEnabled());
		drag(options.findViewById(R.id.optionSens), 20, 16, 10, 0, 20);
		assertEquals(-9, Prefs.getInt("sensLevel", -9));
		// The mode gallery, opened from Options, picks single hand; back on Options it is redrawn.
		options.findViewById(R.id.throttle_curve_set).performClick();
		Intent galleryIntent = shadowOf(options).getNextStartedActivity();
		assertEquals(ControlSelectionActivity.class.getName(), galleryIntent.getComponent().getClassName());
		Prefs.putInt("ctrlMode", 2); // what a tap on single hand in the gallery stores
		// Options rereads the mode on the gallery's result even when it is cancelled, so the
		// toggle is enabled now.
		shadowOf(options).receiveResult(galleryIntent, Activity.RESULT_CANCELED, null);
		assertTrue(toggle.isEnabled());
		// Twenty moves of 15 px to the left from x 290 end at x -10, past the left end, and store
		// level 0 for single hand.
		drag(options.findViewById(R.id.optionSens), 290, 16, -15, 0, 20);
		assertEquals(0, Prefs.getInt("singleAdvSensL", -9));
		toggle.performClick();
		assertEquals(AdvSensitivityActivity.class.getName(),
				shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}
}
