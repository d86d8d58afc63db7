/*
 * Checks that a started LevelScrollListener with no listener attached reports a drag as handled,
 * after a down and an opening scroll.
 */
package com.zalnoza.smartlinkrclib.view;

import static com.zalnoza.smartlinkrc.helicopter.Screens.event;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelScrollListenerTest {
	/** Without a listener, a drag across steps is still taken. */
	@Test
	public void dragWithoutListenerChangesStep() {
		LevelScrollListener scroll = new LevelScrollListener();
		scroll.start();
		MotionEvent e = event(MotionEvent.ACTION_MOVE, 100, 100);
		scroll.onDown(e);
		scroll.onScroll(e, e, 0, 0); // a gesture's first scroll is skipped
		// GestureDetector gives distance as previous minus current position, so -100 is a 100 px
		// move to the right.
		assertTrue(scroll.onScroll(e, e, -100, 0)); // from level 0 to 45, step 4
	}
}
