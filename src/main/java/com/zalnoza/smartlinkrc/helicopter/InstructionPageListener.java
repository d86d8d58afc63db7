/*
 * Two instances, one per direction, share the activity's viewFlipper and pageIndex. Both values
 * change together in the same branch, which keeps the index in step with the shown child.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;
import android.widget.Button;

/**
 * Next or previous page of the chapter: steps pageIndex by one within the chapter's pages, hides
 * previous on the first page and next on the last, then updates the text and the blinking view.
 */
final class InstructionPageListener implements View.OnClickListener {
	final InstructionActvitiy activity;
	private final boolean next;

	InstructionPageListener(InstructionActvitiy activity, boolean next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public final void onClick(View view) {
		// lastPage comes from the flipper's child count. With one child it is 0, so every click
		// returns early.
		int lastPage = activity.viewFlipper.getChildCount() - 1;
		if (next && activity.pageIndex < lastPage) {
			activity.pageIndex++;
			activity.viewFlipper.showNext();
		} else if (!next && activity.pageIndex > 0) {
			activity.pageIndex--;
			activity.viewFlipper.showPrevious();
		} else {
			// Clicks past either end change nothing. This stops the flipper from wrapping round
			// and keeps the index within 0..lastPage.
			return;
		}
		activity.previousButton.setVisibility(activity.pageIndex == 0 ? Button.INVISIBLE : Button.VISIBLE);
		activity.nextButton.setVisibility(activity.pageIndex == lastPage ? Button.INVISIBLE : Button.VISIBLE);
		activity.updateText(activity.viewId, activity.pageIndex);
		activity.flashPage(activity.viewId, activity.pageIndex);
	}
}
