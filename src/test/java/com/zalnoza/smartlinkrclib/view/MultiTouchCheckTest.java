/*
 * Robolectric tests of the multi-touch check screen. open builds the activity, takes its
 * MultiTouchView and lays it out at 300 by 300, so the touch points sit at 50 and 250. touch sends
 * synthetic events through the activity, and markers draws the view into a canvas that records
 * only where the marker bitmap lands. Each test then compares those recorded corners with where
 * the fingers are.
 */
package com.zalnoza.smartlinkrclib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalnoza.smartlinkrc.helicopter.Screens;
import com.zalnoza.smartlinkrclib.activity.MultiTouchCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The multi-touch check screen (nothing in the app starts it, so it is built directly). */
@RunWith(RobolectricTestRunner.class)
public class MultiTouchCheckTest {
	private MultiTouchCheckActivity screen;
	private MultiTouchView view;

	private MultiTouchView open() {
		screen = Robolectric.buildActivity(MultiTouchCheckActivity.class).setup().get();
		// The content frame's first child is the activity's layout, whose first child is the view
		// under test.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		view = (MultiTouchView) layout.getChildAt(0);
		view.layout(0, 0, 300, 300); // the points sit at 1/6 and 5/6 of this size
		return view;
	}

	/** Sends one touch event to the screen; {@code fingers} holds x, y per finger, by pointer id. */
	private void touch(int action, float... fingers) {
		screen.dispatchTouchEvent(Screens.event(action, fingers));
	}

	/** Top-left corners of the markers the view draws. */
	private List<PointF> markers() {
		List<PointF> drawn = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Identity comparison, so any other bitmap the view draws is ignored.
				if (bitmap == view.markerBitmap) drawn.add(new PointF(left, top));
			}
		});
		return drawn;
	}

	@Test
	public void pressOnATouchPointDrawsItsMarker() {
		open();
		int half = view.markerBitmap.getWidth() / 2;
		assertEquals(0, markers().size());
		// Clears earlier invalidations, so the check below sees only the one caused by this touch.
		shadowOf(view).clearWasInvalidated();
		touch(MotionEvent.ACTION_DOWN, 52, 248); // on the point at (50, 250)
		assertTrue(shadowOf(view).wasInvalidated());
		// The marker is centred on the finger, so its corner is the finger position minus half a
		// marker.
		assertEquals(List.of(new PointF(52 - half, 248 - half)), markers());
		touch(MotionEvent.ACTION_UP, 52, 248);
		assertEquals(0, markers().size());
	}

	/**
	 * Hit box of half a marker on each side; a held point is not taken by another finger and keeps
	 * its own finger's position; a lift frees only the lifting finger's point.
	 */
	@Test
	public void fingersTakeFreePointsInTheirBoxAndLetGoOnLift() {
		open();
		int half = view.markerBitmap.getWidth() / 2;
		// Exactly half a marker to the right lies on the box edge and counts as outside.
		touch(MotionEvent.ACTION_DOWN, 250 + half, 50); // just outside the point at (250, 50)
		assertEquals(0, markers().size());
		touch(MotionEvent.ACTION_UP, 250 + half, 50);
		touch(MotionEvent.ACTION_DOWN, 250 + half - 1, 50 - half + 1); // just inside
		// Pointer 1 lands on the point's centre, but the point is already held, so the marker
		// stays on finger 0: (250+half-1-half, 50-half+1-half) gives (249, 50-2·half+1).
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250 + half - 1, 50 - half + 1, 250, 50);
		assertEquals(List.of(new PointF(250 - 1, 50 - 2 * half + 1)), markers());
		// Pointer 2 lands on the free point at (50, 250), so a second marker appears.
		touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250 + half - 1, 50 - half + 1, 250, 50, 50, 250);
		assertEquals(2, markers().size());
		// No index bits means pointer index 0 lifts, which frees only its point; the one marker
		// left is pointer 2's at (50, 250).
		touch(MotionEvent.ACTION_POINTER_UP, 250 + half - 1, 50 - half + 1, 250, 50, 50, 250);
		assertEquals(List.of(new PointF(50 - half, 250 - half)), markers());
	}
}
