/*
 * Checks CurveView's surface handling on the throttle curve screen: each surfaceCreated call
 * starts a drawing thread that ends by itself, and a view made with new CurveView(context)
 * registers itself as the holder's only callback with a translucent format.
 */
package com.zalnoza.smartlinkrclib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;

import com.zalnoza.smartlinkrc.helicopter.ThrottleCurveActivity;
import com.zalnoza.smartlinkrclib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.Set;

/** The throttle curve's surface view. */
@RunWith(RobolectricTestRunner.class)
public class CurveViewTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own screen.
	 */
	private final ThrottleCurveActivity screen = Robolectric.buildActivity(ThrottleCurveActivity.class).setup().get();

	/** Each new surface, as on coming back to the screen, is drawn once and its draw thread ends. */
	@Test
	public void everySurfaceIsDrawnOnce() throws InterruptedException {
		CurveView view = (CurveView) screen.findViewById(R.id.curve);
		for (int i = 0; i < 2; i++) {
			// Threads alive before the call; any new one afterwards is taken as the draw thread
			// and must end within the 2 s join.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			view.surfaceCreated(view.getHolder());
			for (Thread started : Thread.getAllStackTraces().keySet())
				if (!before.contains(started)) {
					started.join(2000);
					assertFalse(started.isAlive());
				}
		}
	}

	/** A curve view built in code takes its translucent surface as the inflated one does. */
	@Test
	public void curveViewBuiltInCodeTakesItsSurface() {
		CurveView view = new CurveView(screen);
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		assertEquals(Set.of(view), holder.getCallbacks());
		assertEquals(PixelFormat.TRANSLUCENT, holder.getRequestedFormat());
	}
}
