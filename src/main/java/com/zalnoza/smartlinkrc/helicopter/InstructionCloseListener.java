/*
 * Finishes the InstructionActvitiy it holds on any click. It ignores which view was clicked.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;

/**
 * Closes the instruction screen.
 */
final class InstructionCloseListener implements View.OnClickListener {
	final InstructionActvitiy instructionActivity;

	InstructionCloseListener(InstructionActvitiy instructionActivity) {
		this.instructionActivity = instructionActivity;
	}

	@Override
	public final void onClick(View view) {
		// finish() ends the activity, so the screen that started it shows again.
		instructionActivity.finish();
	}
}
