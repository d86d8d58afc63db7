/*
 * Handles taps on the help screen's buttons. It reads each button's Integer tag, records a page
 * view, then opens the tutorial or instruction screen with a fade transition.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final HelpActivity helpActivity;

	HelpClickListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag(); // button id
		// The exact-class check skips views whose tag is null or not an Integer. Tags other than 1
		// and 2 do nothing.
		if (tag != null && tag.getClass() == Integer.class) {
			switch ((Integer)tag) {
				case 1:
					// handle button Tutorial
					AnalyticsTracker.trackPageView("/HelpTutorialActivity");
					Intent tutorialIntent = new Intent(helpActivity, HelpTutorialActivity.class);
					helpActivity.startActivity(tutorialIntent);
					helpActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 2:
					// handle button Instruction
					AnalyticsTracker.trackPageView("/HelpInstructionActivity");
					Intent instructionIntent = new Intent(helpActivity, HelpInstructionActivity.class);
					helpActivity.startActivity(instructionIntent);
					helpActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:
					break;
			}
		}
	}
}
