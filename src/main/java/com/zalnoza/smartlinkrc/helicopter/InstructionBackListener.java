/*
 * Closes the instruction page and reopens the instruction list when its back control is tapped.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Intent;
import android.view.View;

final class InstructionBackListener implements View.OnClickListener {
	final InstructionActvitiy instructionActivity;
	InstructionBackListener(InstructionActvitiy instructionActivity) {
		this.instructionActivity = instructionActivity;
	}

	@Override
	public final void onClick(View view) {
		// Finishing before starting the list keeps this page out of the back stack.
		instructionActivity.finish();
		Intent intent = new Intent(instructionActivity,HelpInstructionActivity.class);
		instructionActivity.startActivity(intent);
	}
}
