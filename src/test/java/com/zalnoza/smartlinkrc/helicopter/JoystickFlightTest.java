/*
 * Flies JoystickActivity from the mode gallery's route with ctrlMode 0. Touches go to the screen's
 * control panel at points taken from its layout preset or its views. The resulting frame is polled
 * through awaitField, whose meanwhile hook keeps feeding input while it waits. The tests cover
 * throttle range, light, channel toggle, leaving the screen with the music volume restored, a trim
 * tap, and a trim long press that a cancel ends.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.landatia.audio.AudioController;
import com.landatia.audio.Frames;
import com.landatia.components.view.TrimView;
import com.zalnoza.smartlinkrc.helicopter.controls.ActionButton;
import com.zalnoza.smartlinkrc.helicopter.controls.ChannelToggle;
import com.zalnoza.smartlinkrc.helicopter.controls.TouchButton;
import com.zalnoza.smartlinkrc.helicopter.layout.ControlLayout;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Flying in joystick mode, reached from the mode gallery's start button. */
@RunWith(RobolectricTestRunner.class)
public class JoystickFlightTest {

	/**
	 * Polls (up to 2 s) the frame last written until the field passes, running meanwhile before each
	 * look (a finger on a stick keeps reporting its place; sending cut at idle by HeadsetPollTask
	 * comes back within a second once the throttle is up).
	 */
	static void awaitField(AudioController c, String name, IntPredicate ok, Runnable meanwhile) throws InterruptedException {
		// The final value is read again after the loop, so that a failure message shows the last
		// value seen.
		for (int i = 0; i < 200 && !ok.test(Frames.field(c, name)); i++) {
			meanwhile.run();
			Thread.sleep(10);
		}
		int value = Frames.field(c, name);
		assertTrue(name + " = " + value, ok.test(value));
	}

	static void touch(View view, int action, float x, float y) {
		// The coordinates are relative to the view that receives the event, and downTime,
		// eventTime and metaState are all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Clicks the button inside the panel's first child of the given class. */
	static void click(ViewGroup panel, Class<?> type) {
		// Matches the exact class only, so a subclass of the given type is not clicked.
		for (int i = 0; i < panel.getChildCount(); i++)
			if (type == panel.getChildAt(i).getClass()) {
				((ViewGroup) panel.getChildAt(i)).getChildAt(0).performClick();
				return;
			}
		throw new AssertionError(type + " not on the panel");
	}

	@Test
	public void flyingInJoystickMode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Volume 5 is set before the screen opens. The screen raises it to max, and closing it
		// brings 5 back, as the last check shows.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		ActivityController<JoystickActivity> flight = fly(JoystickActivity.class, "ctrlMode", 0);
		JoystickActivity screen = flight.get();
		AudioController c = screen.flightController;
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		ViewGroup panel = (ViewGroup) screen.backgroundLayout.getChildAt(0);
		// The throttle stick's centre comes from the layout preset for the screen's gameDirection,
		// as fractions of the panel.
		PointF stick = ControlLayout.presets[screen.gameDirection].throttleCenter;
		float x = panel.getWidth() * stick.x, y = panel.getHeight() * stick.y;
		touch(panel, MotionEvent.ACTION_DOWN, x, y);
		// pushed past the top: full throttle (the knob's float position may truncate one step)
		awaitField(c, "Roter", r -> r >= c.roterMax - 1, () -> touch(panel, MotionEvent.ACTION_MOVE, x, y - 100));
		// pulled past the bottom: idle
		awaitField(c, "Roter", r -> r == c.roterMin, () -> touch(panel, MotionEvent.ACTION_MOVE, x, y + 100));
		touch(panel, MotionEvent.ACTION_UP, x, y + 100);

		click(panel, TouchButton.class);
		awaitField(c, "HeadLight", light -> light == 1, () -> { });
		click(panel, ChannelToggle.class);
		awaitField(c, "ID", id -> id == 2, () -> { });
		// The toggle saves channel B as planeChannel 1.
		assertEquals("the toggle keeps channel B", 1, app.getSharedPreferences("RCHelicopter", 0).getInt("planeChannel", 0));

		click(panel, ActionButton.class);
		// The ActionButton finishes the screen, and close() then tears it down and restores the
		// volume.
		assertTrue(screen.isFinishing());
		close(flight);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** A tap on the trim's left button image (plus_btn) lowers the trim, and the frame follows at once. */
	@Test
	public void tapOnATrimButtonImageReachesTheFrame() throws Exception {
		ActivityController<JoystickActivity> flight = fly(JoystickActivity.class, "ctrlMode", 0);
		ViewGroup panel = (ViewGroup) flight.get().backgroundLayout.getChildAt(0);
		// Child 4 of the trim's first child is the left button image. Its window location is taken
		// relative to the panel's, because touch() dispatches to the panel.
		View image = ((ViewGroup) find(panel, TrimView.class).getChildAt(0)).getChildAt(4);
		int[] at = new int[2], origin = new int[2];
		image.getLocationInWindow(at);
		panel.getLocationInWindow(origin);
		float x = at[0] - origin[0] + image.getWidth() / 2f, y = at[1] - origin[1] + image.getHeight() / 2f;
		AudioController c = flight.get().flightController;
		int pitch = Frames.field(c, "Pitch");
		touch(panel, MotionEvent.ACTION_DOWN, x, y);
		touch(panel, MotionEvent.ACTION_UP, x, y);
		// idle(0) runs the work that the tap posted, before the frame is polled.
		idle(0);
		awaitField(c, "Pitch", p -> p < pitch, () -> { });
		close(flight);
	}

	/** A long press right of the trim's band steps the trim until a parent cancels the gesture. */
	@Test
	public void trimLongPressStopsWhenTheGestureIsCancelled() {
		ActivityController<JoystickActivity> flight = fly(JoystickActivity.class, "ctrlMode", 0);
		ViewGroup panel = (ViewGroup) flight.get().backgroundLayout.getChildAt(0);
		ViewGroup trim = (ViewGroup) find(panel, TrimView.class).getChildAt(0);
		// The thumb's left margin is its position, and child 3 is the plus button that the long
		// press holds.
		View thumb = trim.getChildAt(2), plus = trim.getChildAt(3);
		float x = panel.getWidth() * 0.75f, y = panel.getHeight() * 0.05f; // right of the plus button
		int start = ((ViewGroup.MarginLayoutParams) thumb.getLayoutParams()).leftMargin;
		touch(panel, MotionEvent.ACTION_DOWN, x, y);
		// 600 ms of main looper time lets the repeat step the thumb past its start.
		idle(600);
		int held = ((ViewGroup.MarginLayoutParams) thumb.getLayoutParams()).leftMargin;
		assertTrue(plus.isPressed() && held > start);
		touch(panel, MotionEvent.ACTION_CANCEL, x, y);
		idle(600);
		assertFalse(plus.isPressed());
		// A margin unchanged after 600 more ms shows that the repeat stopped at the cancel.
		assertEquals(held, ((ViewGroup.MarginLayoutParams) thumb.getLayoutParams()).leftMargin);
		// A new press is accepted, so the cancel left the trim ready rather than stuck.
		touch(panel, MotionEvent.ACTION_DOWN, x, y); // the next press is taken
		assertTrue(plus.isPressed());
		close(flight);
	}
}
