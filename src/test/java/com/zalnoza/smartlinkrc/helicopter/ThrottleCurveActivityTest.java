/*
 * Checks the throttle curve screen: btnReset moves the stored curveLevel down and btnDefault moves
 * it up, both held within 1 to 5, a vertical drag on the curve picks a level, and the next flight
 * screen's SensitivitySettings turns the stored level into its curve factor.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.CurveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The throttle curve screen: its level, 1 to 5, stored and used for the sticks. */
@RunWith(RobolectricTestRunner.class)
public class ThrottleCurveActivityTest {
	@Test
	public void curveLevelReachesTheSticks() {
		store("controllerVersion", 1);
		OptionActivity options = optionsFromTitle();
		options.findViewById(R.id.option_set_set).performClick();
		ThrottleCurveActivity curve = next(options, ThrottleCurveActivity.class).get();
		curve.findViewById(R.id.btnReset).performClick();
		// Two presses bring the level to 1, whose factor is 1.4, as SensitivitySettingsTest also
		// shows.
		curve.findViewById(R.id.btnReset).performClick();
		curve.findViewById(R.id.btnClose).performClick();
		assertTrue(curve.isFinishing());
		// The next flight screen loads the level for its sticks: level 1 is the steepest curve.
		ActivityController<JoystickActivity> flight = Robolectric.buildActivity(JoystickActivity.class).setup();
		assertEquals(1.4f, SensitivitySettings.getInstance(flight.get()).getCurveFactor(), 0);
		flight.get().finish();
		close(flight);
	}

	@Test
	public void curveLevelStaysWithinOneToFive() {
		ThrottleCurveActivity curve = Robolectric.buildActivity(ThrottleCurveActivity.class).setup().get();
		// Four presses end at 1; the five btnDefault presses after that end at 5, one more than 1
		// to 5 needs, which checks the upper hold.
		for (int i = 0; i < 4; i++)
			curve.findViewById(R.id.btnReset).performClick();
		assertEquals(1, Prefs.getInt("curveLevel", -9));
		for (int i = 0; i < 5; i++)
			curve.findViewById(R.id.btnDefault).performClick();
		assertEquals(5, Prefs.getInt("curveLevel", -9));
		// Dragging the curve past either end snaps to the nearest level.
		CurveView view = find(curve.getWindow().getDecorView(), CurveView.class);
		// From y 300 up to y -100 stores 1; from y 100 down to y 500 stores 5; from y 100 up 80 px
		// to y 20 stores 3.
		drag(view, 100, 300, 0, -40, 10);
		assertEquals(1, Prefs.getInt("curveLevel", -9));
		drag(view, 100, 100, 0, 40, 10);
		assertEquals(5, Prefs.getInt("curveLevel", -9));
		drag(view, 100, 100, 0, -8, 10);
		assertEquals(3, Prefs.getInt("curveLevel", -9));
	}
}
