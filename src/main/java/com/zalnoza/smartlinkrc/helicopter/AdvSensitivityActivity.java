/*
 * Shows the adv_sensitivity layout and passes this activity to AdvSensitivityReturnListener, which
 * handles the return button.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.os.Bundle;

/**
 * Advanced sensitivity for the gesture modes: the layout's AdvSensSetLeft and AdvSensSetRight
 * store the per-mode levels themselves; the return button goes back to Options.
 */
public class AdvSensitivityActivity extends AnalysisActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById runs. Otherwise no button is found, and
		// setOnClickListener is then called on null.
		setContentView(R.layout.adv_sensitivity);
		findViewById(R.id.advSensReturn).setOnClickListener(new AdvSensitivityReturnListener(this));
	}
}
