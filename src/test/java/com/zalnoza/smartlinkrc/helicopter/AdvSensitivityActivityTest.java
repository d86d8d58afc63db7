/*
 * Sets single-hand mode, opens advanced sensitivity from the options screen's toggle and drags
 * each side's control. It then checks the levels stored in Prefs, the cleared basic level and the
 * factors that SensitivitySettings reads back, and returns to the options.
 */
package com.zalnoza.smartlinkrc.helicopter;

import static com.zalnoza.smartlinkrc.helicopter.Screens.*;
import static org.junit.Assert.assertEquals;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;
import com.zalnoza.smartlinkrclib.settings.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Advanced sensitivity: a level per hand for the stored gesture mode. */
@RunWith(RobolectricTestRunner.class)
public class AdvSensitivityActivityTest {
	@Test
	public void levelsStoredAndReadForTheMode() {
		store("ctrlMode", 2); // single hand, chosen in the gallery before
		OptionActivity options = optionsFromTitle();
		options.findViewById(R.id.optionSens_toggle).performClick();
		AdvSensitivityActivity adv = next(options, AdvSensitivityActivity.class).get();
		// The left drag and the right drag go in opposite directions and end at the top and the
		// bottom of the range: 10 and 0.
		drag(adv.findViewById(R.id.advSensLeft), 16, 16, 0, 15, 20);
		drag(adv.findViewById(R.id.advSensRight), 16, 16, 0, -15, 20);
		assertEquals(10, Prefs.getInt("singleAdvSensL", -9));
		assertEquals(0, Prefs.getInt("singleAdvSensR", -9));
		// Setting advanced levels leaves the basic sensitivity level at -1.
		assertEquals(-1, Prefs.getInt("sensLevel", -9));
		// Levels 10 and 0 read back as 4.4 and 1.2, the same mapping that the gesture flight tests
		// rely on.
		assertEquals(4.4f, SensitivitySettings.getLeftSensitivity(1, adv), 0);
		assertEquals(1.2f, SensitivitySettings.getRightSensitivity(1, adv), 0);
		adv.findViewById(R.id.advSensReturn).performClick();
		next(adv, OptionActivity.class);
	}
}
