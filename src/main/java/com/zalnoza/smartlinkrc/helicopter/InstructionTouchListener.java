/*
 * Consumes every touch on the instruction list without acting on it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.MotionEvent;
import android.view.View;

final class InstructionTouchListener implements View.OnTouchListener {
	final HelpInstructionActivity helpInstructionActivity;

	InstructionTouchListener(HelpInstructionActivity helpInstructionActivity) {
		this.helpInstructionActivity = helpInstructionActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning true stops the view's own touch handling, including click detection, for every
		// event.
		return true;
	}
}
