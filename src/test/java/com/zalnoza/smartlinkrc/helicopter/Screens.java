/*
 * Navigation, touch and looper helpers that the screen tests share. store seeds prefs as an
 * earlier visit would; press and next follow the intent a screen started and build that screen
 * with setup; fly chains these from the mode gallery to a flight screen ready for touches, and
 * close takes it down again. Time on the main looper moves only through idle, while await waits on
 * wall-clock time.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnoza.smartlinkrclib.settings.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Test helpers shared by the screen tests: the app's navigation, views, touches, flight screens. */
public final class Screens {
	private Screens() {
	}

	/** Runs the main looper's tasks due within {@code ms} (0: those due now). */
	static void idle(long ms) {
		// Delayed tasks posted to the main looper run when this moves the shadow clock past their
		// time; StartPathTest waits 300 ms for the splash and 4000 ms for the warning this way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Polls (up to 2 s) until the condition holds. */
	public static void await(String what, BooleanSupplier condition) {
		// Checks the condition before the deadline test and parks 5 ms between checks on real
		// time, so a condition already true passes at once and one still false after 2 s fails
		// with what.
		for (long end = System.currentTimeMillis() + 2000; !condition.getAsBoolean(); LockSupport.parkNanos(5_000_000))
			assertTrue(what, System.currentTimeMillis() < end);
	}

	/** Prefs stored on an earlier visit, as key, value pairs. */
	static void store(Object... pairs) {
		// Init comes first so the puts work even as a test's first step. pairs alternate String
		// and Integer; an odd count throws ArrayIndexOutOfBoundsException, a wrong type
		// ClassCastException, and no pairs store nothing.
		Prefs.init(RuntimeEnvironment.getApplication());
		for (int i = 0; i < pairs.length; i += 2)
			Prefs.putInt((String) pairs[i], (Integer) pairs[i + 1]);
	}

	/** Builds the screen {@code from} started last, with its intent, checking that it is a {@code type}. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each next on the same
		// screen sees the start after the one before.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static View tagged(Activity screen, int tag) {
		// findViewWithTag matches by equals, so the boxed int finds views tagged with that
		// Integer: 1 to 3 on the title, 0 for the gallery's start button.
		return screen.getWindow().getDecorView().findViewWithTag(tag);
	}

	/** Clicks the view tagged {@code tag} and builds the {@code type} screen it starts. */
	static <T extends Activity> ActivityController<T> press(Activity from, int tag, Class<T> type) {
		tagged(from, tag).performClick();
		return next(from, type);
	}

	static OptionActivity optionsFromTitle() {
		return press(Robolectric.buildActivity(TitleActivity.class).setup().get(), 2, OptionActivity.class).get();
	}

	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first in child order, the given view first; null when nothing under view is a
		// type.
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A finger down at (x, y), moved steps times by (dx, dy), then lifted. */
	static void drag(View view, float x, float y, float dx, float dy, int steps) {
		// Events go 10 ms apart from the current uptime; for example steps 10 and dy -15 move y to
		// y - 150, and the lift comes 10 ms after the last move at that point.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 10, MotionEvent.ACTION_UP, x + dx * steps, y + dy * steps, 0));
	}

	/** A touch event; {@code fingers} holds x, y per finger, by pointer id. */
	public static MotionEvent event(int action, float... fingers) {
		// A trailing odd value is dropped and pointer ids follow the pairs' order; action is
		// passed as given, so any pointer index in it comes from the caller.
		int n = fingers.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[2 * i];
			coords[i].y = fingers[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static void plug(int state) {
		// state 1 is the plugged-in value that fly sends; idle(0) lets the registered receivers
		// run.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		idle(0);
	}

	/**
	 * With a controller chosen and {@code storedPrefs} (key, value pairs) stored on an earlier visit,
	 * opens the flight screen from the mode gallery's start button, plugs the headset in and draws
	 * the screen once, as a device does before the first touch (the sticks size themselves then).
	 */
	static <T extends GameplayActivity> ActivityController<T> fly(Class<T> type, Object... storedPrefs) {
		store("controllerVersion", 1);
		store(storedPrefs);
		// Tag 0 is the gallery's start button.
		ActivityController<T> flight = press(Robolectric.buildActivity(ControlSelectionActivity2.class).setup().get(), 0, type);
		plug(1);
		View window = flight.get().getWindow().getDecorView();
		// The window must already have a nonzero size from setup, as createBitmap rejects a zero
		// width or height.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		return flight;
	}

	/** Destroys a flight screen as the user leaves it and waits for its audio output to stop. */
	static void close(ActivityController<? extends GameplayActivity> flight) {
		flight.pause().stop().destroy();
		// Read after destroy, so the wait covers the track the destroyed screen used.
		AudioTrack track = flight.get().flightController.audioTrack;
		await("output stops", () -> track.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
	}
}
