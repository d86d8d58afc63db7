/*
 * With StickState.active set, the title's Play opens the signal test screen; its button stores two
 * prefs and opens the mode gallery, and a flight screen built afterwards starts its samples at
 * Short.MIN_VALUE.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnoza.smartlinkrc.helicopter.control.StickState;
import com.zalnoza.smartlinkrclib.settings.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The signal test screen that a test build's title opens instead of the mode gallery. */
@RunWith(RobolectricTestRunner.class)
public class TestReverseSignalActivityTest {
	@Test
	public void buttonStoresItsPairForTheFlightScreen() {
		store("controllerVersion", 1);
		// active is static, so the finally resets it for the other tests run in the same JVM.
		StickState.active = true; // the test build's flag
		try {
			TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
			TestReverseSignalActivity test = press(title, 1, TestReverseSignalActivity.class).get();
			test.findViewById(R.id.btnControl14).performClick();
			// The defaults are the opposite values, so a pref left unstored fails.
			assertFalse(Prefs.getBoolean("SIGNAL_REVERSE", true));
			assertTrue(Prefs.getBoolean("SIANAL_SIZE", false));
			next(test, ControlSelectionActivity2.class);
			// A flight screen of the test build sends the signal unreversed: its head level is low.
			ActivityController<JoystickActivity> flight = Robolectric.buildActivity(JoystickActivity.class).setup();
			assertEquals(Short.MIN_VALUE, flight.get().flightController.samples[0]);
			// finish marks the screen finishing before close takes it through pause, stop and
			// destroy.
			flight.get().finish();
			close(flight);
		} finally {
			StickState.active = false;
		}
	}
}
