/*
 * Opens one instruction page for a tapped button on the instruction list, passing which page to
 * show as the "ViewID" extra.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class InstructionClickListener implements View.OnClickListener {
	final HelpInstructionActivity helpInstructionActivity;

	InstructionClickListener(HelpInstructionActivity helpInstructionActivity) {
		this.helpInstructionActivity = helpInstructionActivity;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag(); // button id
		// The page view is recorded for any Integer tag, even one outside 1 to 6 that opens
		// nothing.
		if (tag != null && tag.getClass() == Integer.class) {
			AnalyticsTracker.trackPageView("/InstructionActivity");
			Intent intent = new Intent(helpInstructionActivity, InstructionActvitiy.class);
			// Each tag maps to ViewID one lower, so tag 4 sends ViewID 3. All six cases start the
			// same activity with the same fade transition.
			switch ((Integer)tag) {
				case 1:
					intent.putExtra("ViewID", 0);
					helpInstructionActivity.startActivity(intent);
					helpInstructionActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 2:
					intent.putExtra("ViewID", 1);
					helpInstructionActivity.startActivity(intent);
					helpInstructionActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 3:
					intent.putExtra("ViewID", 2);
					helpInstructionActivity.startActivity(intent);
					helpInstructionActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 4:
					intent.putExtra("ViewID", 3);
					helpInstructionActivity.startActivity(intent);
					helpInstructionActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 5:
					intent.putExtra("ViewID", 4);
					helpInstructionActivity.startActivity(intent);
					helpInstructionActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 6:
					intent.putExtra("ViewID", 5);
					helpInstructionActivity.startActivity(intent);
					helpInstructionActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:
					break;
			}
		}
	}
}
