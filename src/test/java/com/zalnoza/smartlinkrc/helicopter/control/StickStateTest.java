/*
 * Plain JUnit check, without Robolectric, of StickState.update, which takes four stick values,
 * rounds them to steps and returns true only when some step changed. While roll sits at its bottom
 * step, roll is inactive and the other values count as step 0, so moving them then reports
 * nothing.
 */
package com.zalnoza.smartlinkrc.helicopter.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** StickState reports a change only when a stick crosses into another step. */
public class StickStateTest {

	@Test
	public void updateReportsOnlyNewSteps() {
		StickState state = new StickState();
		// roll at its bottom step: pitch and yaw are not taken, so nothing changed
		assertFalse(state.update(-1, 0.5f, 0.5f, 0));
		assertFalse(state.isRollActive());
		assertTrue(state.update(0, 0, 0, 0));
		assertTrue(state.isRollActive());
		// 31 roll steps: 0 and 0.02 both round to step 16
		assertFalse(state.update(0.02f, 0, 0, 0));
		// 16 steps up, 15 down: 0.5 and 0.52 give step 8, -1 and (clamped) -2 give step -15
		assertTrue(state.update(0, 0.5f, 0, 0));
		assertFalse(state.update(0, 0.52f, 0, 0));
		assertTrue(state.update(0, 0.5f, 0, -1));
		assertFalse(state.update(0, 0.5f, 0, -2));
		// back at the bottom roll step, pitch and yaw fall back to step 0
		assertTrue(state.update(-1, 0.5f, 0, -1));
		assertFalse(state.update(-1, 0, 0, -1));
	}
}
