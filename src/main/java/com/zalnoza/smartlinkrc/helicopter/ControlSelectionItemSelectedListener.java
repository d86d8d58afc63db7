/*
 * Records the selected gallery position and view of ControlSelectionActivity, so that
 * ControlSelectionModeRunnable can apply that item's mode after a touch ends.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;
import android.widget.AdapterView;

final class ControlSelectionItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ControlSelectionActivity activity;

	ControlSelectionItemSelectedListener(final ControlSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		activity.selectedPosition = position;
		activity.selectedView = v;
	}

	/**
	 * With nothing selected, the last recorded values stay.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
