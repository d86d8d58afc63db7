/*
 * Checks how SensitivitySettings turns stored levels into stick factors: the advanced left and
 * right levels, read per mode argument, and the throttle curve level, read through the singleton
 * after loadCurveLevel. Each test calls Prefs.init itself, as no screen is built here.
 */
package com.zalnoza.smartlinkrc.helicopter.control;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalnoza.smartlinkrclib.settings.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The factors the flight screens take from the stored levels. */
@RunWith(RobolectricTestRunner.class)
public class SensitivitySettingsTest {
	@Test
	public void advancedLevelsMapToFactors() {
		Context context = RuntimeEnvironment.getApplication();
		Prefs.init(context);
		// Nothing stored, or a mode other than single (1) or two hands (2): level 5.
		assertEquals(2.4f, SensitivitySettings.getLeftSensitivity(1, context), 0);
		assertEquals(2.4f, SensitivitySettings.getRightSensitivity(0, context), 0);
		// Levels 0 to 10 climb from 1.2 to 4.4, and level 11 gives 2.0, as level 4 does.
		float[] factors = { 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.4f, 2.8f, 3.2f, 3.6f, 4.0f, 4.4f, 2.0f };
		for (int level = 0; level <= 11; level++) {
			// All four keys get the same level, so either mode and side reads it.
			for (String key : new String[] { "singleAdvSensL", "singleAdvSensR", "twoAdvSensL", "twoAdvSensR" })
				Prefs.putInt(key, level);
			for (int mode = 1; mode <= 2; mode++) {
				assertEquals("level " + level, factors[level], SensitivitySettings.getLeftSensitivity(mode, context), 0);
				assertEquals("level " + level, factors[level], SensitivitySettings.getRightSensitivity(mode, context), 0);
			}
		}
	}

	@Test
	public void curveLevelsMapToFactors() {
		Context context = RuntimeEnvironment.getApplication();
		Prefs.init(context);
		SensitivitySettings settings = SensitivitySettings.getInstance(context);
		// Levels 1 to 5 fall from 1.4 to 0.8; 0 and 6 give 1.0, as level 3 does.
		float[] factors = { 1.0f, 1.4f, 1.2f, 1.0f, 0.9f, 0.8f, 1.0f };
		for (int level = 0; level <= 6; level++) {
			Prefs.putInt("curveLevel", level);
			// Reloaded after each write so getCurveFactor reflects the new level.
			settings.loadCurveLevel();
			assertEquals("level " + level, factors[level], settings.getCurveFactor(), 0);
		}
	}
}
