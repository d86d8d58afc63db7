/*
 * Robolectric tests of JoystickView, driven by synthetic MotionEvents from Screens.event, both
 * inside a HelicopterView panel and on its own. Each view is laid out and drawn once through show
 * before any touch, so sizes and drawn frames exist when hits are tested. The tests check that a
 * cancel zeroes the stick and frees its pointer, that a down near the anchor of a stick with no
 * touch area is accepted, and that drawing survives a swap to an image set with fewer base frames.
 */
package com.zalnoza.smartlinkrclib.view;

import static com.zalnoza.smartlinkrc.helicopter.Screens.event;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.smartlinkrc.helicopter.controls.HelicopterView;
import com.zalnoza.smartlinkrclib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The joystick: held, let go and drawn, in the joystick screen's stick panel or on its own. */
@RunWith(RobolectricTestRunner.class)
public class JoystickViewTest {
	/**
	 * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
	 * activity as the views' Context.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

	/** Lays the view out at w x h and draws it once, as a device does before the first touch. */
	private static void show(View view, int w, int h) {
		// Layout has to come before draw, because the draw works from the bounds set here.
		view.layout(0, 0, w, h);
		view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	/** The joystick screen's panel (layout 0): a gesture cancelled on the yaw stick lets it go. */
	@Test
	public void cancelledGestureReleasesTheStick() {
		HelicopterView panel = new HelicopterView(screen, 0, 320, 470);
		screen.setContentView(panel);
		// Lets the queued layout pass run, so getWidth and getHeight below return the panel's real
		// size and not zero.
		shadowOf(Looper.getMainLooper()).idle();
		show(panel, panel.getWidth(), panel.getHeight());
		JoystickView yaw = (JoystickView) panel.getChildAt(1);
		float x = panel.getWidth() * 0.25f, y = panel.getHeight() * 0.6f; // the yaw stick's centre
		panel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		panel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 10, y));
		assertTrue(yaw.getNormalizedX() > 0);
		panel.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, x + 10, y));
		// A delta of 0 demands exactly zero.
		assertEquals(0, yaw.getNormalizedX(), 0);
		assertEquals(-1, yaw.activePointer); // the next finger down is taken
	}

	/** A resizable stick without a touch area is taken within the radius of its drawn frames. */
	@Test
	public void resizableStickIsHitWithinItsFrames() {
		// The anchor is at 0.5 of 960 by 640, which is (480, 320).
		JoystickView stick = new JoystickView(screen, null, new int[] {R.drawable.knob_dark}, new int[] {R.drawable.yw_right_knob1}, 0.5f, 0.5f, 0, 960, 640, false);
		show(stick, 960, 640); // frames at their own size
		// The move below goes 10 px further right, to 498, so the normalized X must come out
		// positive.
		stick.onTouchEvent(event(MotionEvent.ACTION_DOWN, 488, 320)); // 8 px right of the anchor
		stick.onTouchEvent(event(MotionEvent.ACTION_MOVE, 498, 320));
		assertTrue(stick.getNormalizedX() > 0);
	}

	/** A frame index past the replacement set's one base frame is drawn as that frame. */
	@Test
	public void frameIndexFitsTheSwappedImageSet() {
		int[] bases = {R.drawable.knob_dark, R.drawable.knob_dark, R.drawable.knob_dark};
		JoystickView stick = new JoystickView(screen, bases, new int[] {R.drawable.yw_right_knob1}, 0.5f, 0.5f, 0);
		// Index 2 is valid for the three base frames above.
		stick.setFrameIndex(2);
		stick.swapImageSet(0, screen);
		show(stick, 320, 200);
		// There is no assertion: the test passes if drawing after this swap throws nothing.
		stick.swapImageSet(1, screen);
		show(stick, 320, 200);
	}
}
