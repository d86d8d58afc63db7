/*
 * Records the gallery item and view that are currently selected in ControlSelectionActivity2, so
 * that ControlSelection2ModeRunnable can act on them after a touch ends.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.View;
import android.widget.AdapterView;

final class ControlSelection2ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ControlSelectionActivity2 activity;

	ControlSelection2ItemSelectedListener(final ControlSelectionActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		activity.selectedPosition = position;
		activity.selectedView = v;
	}

	/**
	 * With nothing selected, the last recorded position and view stay in place.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
