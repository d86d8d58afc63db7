/*
 * Checks two rules of the flight screens without driving the UI: the static axis-to-channel
 * scaling, and when a JoystickActivity sends. For the second, the test stops the screen's own poll
 * timer and runs HeadsetPollTask by hand. It reads the private static sending flag of
 * AudioController by reflection, so each poll's effect can be asserted in step.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.landatia.audio.AudioController;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules the flight screens rest on: axis scaling, and what gates the signal. */
@RunWith(RobolectricTestRunner.class)
public class GameplayRulesTest {

	@Test
	public void scaleToChannelMapsTheAxisOntoZeroToMax() {
		// The cases fit (v + 1) / 2 * max, truncated and held to 0..max. For example, 0.5 gives
		// 1.5 / 2 * 31 = 23.25, so 23, and 0 gives 15.5, so 15.
		assertEquals(0, GameplayActivity.scaleToChannel(-3, 31));
		assertEquals(7, GameplayActivity.scaleToChannel(-0.5f, 31));
		assertEquals(15, GameplayActivity.scaleToChannel(0, 31));
		assertEquals(23, GameplayActivity.scaleToChannel(0.5f, 31));
		assertEquals(31, GameplayActivity.scaleToChannel(3, 31));
	}

	static boolean sending() throws Exception {
		// The flag is static, so getBoolean takes null as its target.
		Field sending = AudioController.class.getDeclaredField("sending");
		sending.setAccessible(true);
		return sending.getBoolean(null);
	}

	@Test
	public void headsetAndIdleThrottleGateTheSignal() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		store("controllerVersion", 1);
		ActivityController<JoystickActivity> flight = Robolectric.buildActivity(JoystickActivity.class, new Intent(app, JoystickActivity.class)).setup();
		JoystickActivity screen = flight.get();
		// The screen's 1 s poll is stopped so that the test steps HeadsetPollTask itself.
		Field timer = GameplayActivity.class.getDeclaredField("refreshTimer");
		timer.setAccessible(true);
		((Timer) timer.get(screen)).cancel();
		// run() is called on the test thread, so each call is exactly one poll.
		HeadsetPollTask poll = new HeadsetPollTask(screen);

		// A headset must be reported in before the first poll can turn sending on.
		plug(1);
		screen.throttleValue = 10;
		poll.run();
		assertTrue(sending() && screen.connected);
		// At idle throttle three polls keep sending, the fourth cuts it; throttle up brings it back.
		screen.throttleValue = screen.flightController.roterMin;
		for (int i = 0; i < 3; i++) {
			poll.run();
			assertTrue(sending() && screen.connected);
		}
		poll.run();
		assertFalse(sending() || screen.connected);
		screen.throttleValue = 10;
		// A single poll with the throttle up is enough to resume.
		poll.run();
		assertTrue(sending() && screen.connected);

		// Unplugging the headset stops the signal at once.
		plug(0);
		// No poll runs between unplugging and this check, so the cut does not wait for the poll.
		assertFalse(sending() || screen.connected);
		close(flight); // leaves output stopped for the next test
	}
}
